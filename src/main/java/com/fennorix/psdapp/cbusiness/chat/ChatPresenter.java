/*
 * Drives one chat screen. It pages stored ChatMessage rows for the current session and user into a
 * ChatView, builds outgoing text, voice and image messages, and listens for incoming session
 * broadcasts. Every send follows the same path: build the message, show it in the view at once,
 * then deliver it. Delivery goes over XMPP for friend sessions with a live authenticated
 * connection, or over an HTTP post otherwise; the message is then saved and the stored ChatSession
 * row refreshed on a background task. Voice and image messages are built only after their file
 * upload returns a path. Calls to registerReceiver and unregisterReceiver must come in pairs.
 */
package com.fennorix.psdapp.cbusiness.chat;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.ImageUtil;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.FileResourceClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.service.xmpp.XmppConnectionManager;
import com.fennorix.psdapp.common.service.xmpp.XmppSendMessage;

import cz.msebera.android.httpclient.Header;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.jivesoftware.smack.Connection;
import org.litepal.crud.DataSupport;

public class ChatPresenter extends BasePresenter {


    private ChatView view = null;

    private ChatSession session = null;

    private SessionMsgReceiver msgReceiver = null;

    /**
     * Copied from the session at construction; the broadcast receiver uses it to filter incoming
     * messages and to reset unread counts.
     */
    private String sessionId = null;

    public ChatPresenter(Context context, ChatView view, ChatSession session) {
        super(context, view);
        this.view = view;
        this.session = session;
        this.sessionId = session.getSessionId();

        // Only created here; it receives nothing until registerReceiver is called.
        msgReceiver = new SessionMsgReceiver();
    }

    /**
     * 加载第一页
     * 这里是数据库中分页加载
     */
    public void loadFirstPage() {
        loadPage(1);
    }

    public void loadPage(int pageNo) {

        try {
            // Pages of 50 are read newest first, so page 1 uses offset 0 and page 3 uses offset
            // 100, returning the 101st to 150th newest rows for this session and user.
            List<ChatMessage> msgList = DataSupport.where(" sessionId = ? and  userId = ?",
                    this.sessionId, Token.getUserId())
                    .order("time desc").offset((pageNo - 1) * 50).limit(50).find(ChatMessage.class);
            // Reversing puts each page in oldest-to-newest order before it reaches the view.
            Collections.reverse(msgList);//将列表倒序一下
            // Only page 1 goes to showMessages; every later page goes to showOlderMessages.
            if (pageNo == 1) {
                this.view.showMessages(msgList);
            } else {
                this.view.showOlderMessages(msgList);
            }

        } catch (Exception ex) {
            // A failed query is only logged, and the view gets no call.
            Log.errorWithThrowable("ChatPresenter", ex.getMessage(), ex);
        }

    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // Priority 100 makes this receiver run before lower-priority receivers of the ordered
        // broadcast, so its abortBroadcast can stop them.
        filter.setPriority(100);
        filter.addAction("com.edu.action.broadcast.session");
        this.context.registerReceiver(msgReceiver, filter);
    }

    public void unregisterReceiver() {
        // Android throws IllegalArgumentException if the receiver is not currently registered, so
        // call this only after registerReceiver.
        this.context.unregisterReceiver(msgReceiver);
    }

    public void sendTextMessage(String content) {

        // Empty input gets a toast, and no message is built, shown or saved.
        if (Util.isEmpty(content)) {
            this.view.showToast("请输入要发送的内容");
            return;
        }


        final ChatMessage message = new ChatMessage();
        // The id comes from the clock and the uid from a random UUID at the moment of sending.
        // Type 100000 with view type 1 is used here for text, beside 100001/3 for images and
        // 100002/7 for voice in this class.
        message.setId(System.currentTimeMillis());
        message.setUid(UUID.randomUUID().toString());
        message.setViewType(1);
        message.setContent(content);
        message.setTime(System.currentTimeMillis());
        message.setSenderId(Token.getUserId());
        message.setSenderName(Token.getTrueName());
        message.setViewType(1);
        message.setUserId(Token.getUserId());

        message.setSessionId(session.getSessionId());
        message.setSessionType(session.getSessionType());
        message.setType(100000);
        message.setTime(System.currentTimeMillis());
        message.setReceiverId(this.session.getSessionId());
        message.setReceiverName(this.session.getSessionName());

        // The message is shown before delivery is attempted, so it appears even if sending later
        // fails.
        this.view.showMessage(message);
        //这里判断一下是否连接到了 XMPP 服务器如果是公众号直接走http接口
        Connection connection = XmppConnectionManager.getInstance().getConnection();

        // XMPP is used only when all three conditions hold. Every other session type, and a friend
        // session with a dropped connection, goes through HTTP, where true asks for onSendSuccess
        // on success.
        if (connection.isAuthenticated() && connection.isConnected() && this.session.getSessionType() == ChatSession.SESSION_TYPE_FRIEND) {
            //给SessionID 或者UserID 发送消息
            XmppSendMessage.sendMessage(message, this.view);
        } else {
            //走http接口发送消息

            postMessage(message, true);
        }
        // Saving and refreshing the session run right after the send is started, not after it
        // completes, so the stored row exists whatever the delivery outcome.
        message.save();
        updateSession(message);
    }

    /**
     * 适用于语音消息
     */
    public void sendVoiceMessage(final int totalTime, String path) {

        // The message is built only inside the upload callback, because its URL and objectId come
        // from the "path" field of the upload response.
        FileResourceClient.uploadToMp3FileService(this.context, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                // An unsuccessful response shows the server message in a toast, and nothing is
                // shown or stored.
                if (!response.isSucceed()) {
                    ChatPresenter.this.view.showToast("消息发送失败." + response.getResMsg());
                } else {
                    String objectId = response.getString("path");
                    final ChatMessage message = new ChatMessage();
                    message.setId(System.currentTimeMillis());
                    message.setUid(UUID.randomUUID().toString());
                    // The content is a label plus totalTime, and it also becomes the session
                    // preview text; the playback URL is the playMp3 prefix followed by the
                    // uploaded path.
                    message.setContent("[对讲]:" + totalTime);
                    message.setTime(System.currentTimeMillis());
                    message.setSenderId(Token.getUserId());
                    message.setSenderName(Token.getTrueName());
                    message.setViewType(7);
                    message.setcUrl(ResBox.getInstance().playMp3() + objectId);
                    message.setObjectId(objectId);

                    message.setSessionId(ChatPresenter.this.session.getSessionId());
                    message.setSessionType(ChatPresenter.this.session.getSessionType());
                    message.setType(100002);
                    message.setUserId(Token.getUserId());
                    message.setTime(System.currentTimeMillis());
                    message.setReceiverId(ChatPresenter.this.session.getSessionId());
                    message.setReceiverName(ChatPresenter.this.session.getSessionName());

                    ChatPresenter.this.view.showMessage(message);
                    //这里判断一下是否连接到了 XMPP 服务器
                    Connection connection = XmppConnectionManager.getInstance().getConnection();
                    // The delivery choice matches text sends, but the HTTP path passes false, so
                    // onSendSuccess is not raised.
                    if (connection.isAuthenticated() && connection.isConnected() && ChatPresenter.this.session.getSessionType() == ChatSession.SESSION_TYPE_FRIEND) {
                        //给SessionID 或者UserID 发送消息
                        XmppSendMessage.sendMessage(message, ChatPresenter.this.view);
                    } else {
                        //走http接口发送消息
                        postMessage(message, false);
                    }
                    message.save();
                    updateSession(message);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // After the base handler runs, a transport failure shows a toast; no message is
                // shown or saved.
                super.onFailure(statusCode, headers, responseBody, error);
                ChatPresenter.this.view.showToast("语音发送失败");
            }
        }, path);
    }


    public void sendImageMessage(Uri uri) {
        //将选中的图片发送给服务器
        String path = ImageUtil.getImgPath(this.context, uri);
        uploadAndSendImage(path);
    }


    public void uploadAndSendImage(String filePath) {
        FileResourceClient.uploadToFileService(this.context, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                System.out.println("发送图片返回:" + response.getJson());
                if (!response.isSucceed()) {
                    ChatPresenter.this.view.showToast("消息发送失败." + response.getResMsg());
                } else {
                    String objectId = response.getString("path");
                    final ChatMessage message = new ChatMessage();
                    message.setId(System.currentTimeMillis());
                    message.setUid(UUID.randomUUID().toString());
                    message.setContent("[图片]");
                    message.setTime(System.currentTimeMillis());
                    message.setSenderId(Token.getUserId());
                    message.setSenderName(Token.getTrueName());
                    message.setViewType(3);
                    // The display URL asks ResBox for a compressed resource with the argument 800,
                    // while objectId keeps the raw uploaded path that the HTTP post sends.
                    message.setcUrl(ResBox.getInstance().appCompressResource(objectId, 800));
                    message.setObjectId(objectId);
                    message.setUserId(Token.getUserId());

                    message.setSessionId(ChatPresenter.this.session.getSessionId());
                    message.setSessionType(ChatPresenter.this.session.getSessionType());
                    message.setType(100001);
                    message.setTime(System.currentTimeMillis());
                    message.setReceiverId(ChatPresenter.this.session.getSessionId());
                    message.setReceiverName(ChatPresenter.this.session.getSessionName());

                    ChatPresenter.this.view.showMessage(message);
                    //这里判断一下是否连接到了 XMPP 服务器
                    Connection connection = XmppConnectionManager.getInstance().getConnection();
                    if (connection.isAuthenticated() && connection.isConnected() && ChatPresenter.this.session.getSessionType() == ChatSession.SESSION_TYPE_FRIEND) {
                        //给SessionID 或者UserID 发送消息
                        XmppSendMessage.sendMessage(message, ChatPresenter.this.view);
                    } else {
                        //走http接口发送消息
                        postMessage(message, false);
                    }
                    message.save();
                    updateSession(message);
                }
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // Upload progress is forwarded to the view as raw byte counts.
                ChatPresenter.this.view.onStateChanged(bytesWritten, totalSize);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                // Reporting 100 of 100 tells the view the upload phase is over before the failure
                // toast.
                ChatPresenter.this.view.onStateChanged(100, 100);
                ChatPresenter.this.view.showToast("图片发送失败");
            }
        }, filePath);
    }

    /**
     * 发送消息给服务器
     */
    private void postMessage(ChatMessage message, boolean isSuccessHint) {
        // Plain delegation, so all three send kinds share sendMessageRequest.
        sendMessageRequest(message, isSuccessHint);
    }


    /**
     * 发送消息 :当XMPP的连接不可用的时候，这里直接发送消息
     */
    private void sendMessageRequest(ChatMessage message, final boolean isSuccessHint) {
        // The numeric type and session type are sent as strings through Util.toString, beside
        // sender, receiver, content, URL and objectId.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("from", Token.getUserId());
        params.put("to", message.getReceiverId());
        params.put("content", message.getContent());
        params.put("url", message.getcUrl());
        params.put("objectId", message.getObjectId());
        params.put("messageType", Util.toString(message.getType()));
        params.put("sessionType", Util.toString(message.getSessionType()));

        OkHttp3Utils.post(this.context, ResBox.getInstance().sendMessage(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                // Only text sends pass true here, so voice and image sends never trigger
                // onSendSuccess.
                if (isSuccessHint) {
                    ChatPresenter.this.view.onSendSuccess();
                }
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                super.onRequestFail(httpResponse);
                ChatPresenter.this.view.showToast("发送消息失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the loading dialog is dismissed
                // either way.
                ChatPresenter.this.view.dismissLoadingDialog();
            }

        });

    }

    /**
     * 更新会话列表
     * 根据会话ID 来进行更新会话列列表
     */
    private void updateSession(final ChatMessage msg) {
        // Runs on an AsyncTask so the lookup and write stay off the main thread; nothing is
        // returned to the UI.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                boolean isExists = false;
                // The lookup matches the presenter's session id and the current user, and reads at
                // most one row.
                List<ChatSession> list = DataSupport.where(" sessionId = ?  and userId = ? ", ChatPresenter.this.session.getSessionId(), Token.getUserId()).limit(1).offset(0).find(ChatSession.class);
                if (list != null && !list.isEmpty()) {
                    //证明已经存在SessionID的
                    isExists = true;
                }
                ChatSession session = null;

                if (isExists) {//更新消息列表
                    session = list.get(0);
                } else {
                    session = new ChatSession();
                }
                // This check decides the write. A row loaded from the database takes the update
                // path when its id is not -1, while a new ChatSession keeps the field default -1
                // and is saved instead.
                if (session.getId() != -1) {
                    isExists = true;
                } else {
                    isExists = false;
                }
                session.setUserId(Token.getUserId());
                // The row is refreshed from the outgoing message, so the session list shows its
                // content as the preview and its time as the last activity.
                session.setSessionId(msg.getReceiverId());
                session.setSessionType(msg.getSessionType());
                session.setSessionName(msg.getReceiverName());
                session.setSubContent(msg.getContent());
                session.setLastMsgTime(msg.getTime());
                session.setLastSendUserId(msg.getSenderId());
                // The unread count is set to 0 because the user has just sent into this session.
                session.setNewMsgNum(0);

                if (isExists) {
                    session.update(session.getId());
                } else {
                    session.save();
                }
                return null;
            }
        }.execute();
    }

    public class SessionMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ChatMessage msg = (ChatMessage) intent.getSerializableExtra("EXTRA_SESSIONMSG_OBJ");
                // A message is shown only if its sessionId or senderId equals this session's id
                // and its session type matches; a null extra or another session is ignored for
                // display. The unread reset below still runs for every broadcast, always with this
                // presenter's sessionId.
                if (msg != null && (sessionId.equals(msg.getSessionId()) || sessionId.equals(msg.getSenderId())) && msg.getSessionType() == ChatPresenter.this.session.getSessionType()) {
                    String activityName = null;
                    try {
                        // The class name of the top activity of the most recent task decides
                        // whether the broadcast is consumed. Any failure here leaves the name
                        // empty, so the broadcast is not aborted.
                        ActivityManager manager = (ActivityManager) ChatPresenter.this.context.getSystemService(Context.ACTIVITY_SERVICE);
                        // 获取正在运行的activity列表
                        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
                        ActivityManager.RunningTaskInfo info = list.get(0);
                        // 得到栈顶activity的类名
                        activityName = info.topActivity.getClassName();

                    } catch (Exception e) {
                        e.printStackTrace();
                        activityName = "";
                    }

                    if ("com.fennorix.psdapp.cbusiness.chat.ChatActivity".equals(activityName)) {
                        // Aborting stops lower-priority receivers of the ordered broadcast from
                        // handling a message that is already on screen.
                        this.abortBroadcast();
                    }

                    ChatPresenter.this.view.showMessage(msg);
                }
                //当消息更新后这里需要刷新一下消息的未读状态
                resetUnreadCount(sessionId);

            } catch (Exception ex) {
                // Any exception from filtering, display or the reset is printed and swallowed, so
                // onReceive never throws.
                ex.printStackTrace();
            }

        }
    }

    /**
     * 重置会话中的未读数量
     */
    public void resetUnreadCount(final String sessionId) {

        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {


                // Sets newMsgNum to 0 on every ChatSession row matching the given session id and
                // the current user; if no row matches, nothing changes.
                ContentValues values = new ContentValues();
                values.put("newMsgNum", 0);

                DataSupport.updateAll(ChatSession.class, values, " sessionId = ?  and userId = ? ", sessionId, Token.getUserId());


                return null;
            }
        }.execute();
    }
}
