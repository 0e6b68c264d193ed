/*
 * Drives one chat screen: it pages this session's stored messages for the current user out of the
 * local LitePal database and builds outgoing text, voice and image messages. Each new message is
 * shown in the view at once. It then goes over XMPP when the connection is authenticated and the
 * session is a friend chat, and is posted to the HTTP send-message endpoint otherwise. Every sent
 * message is saved locally and copied into its session row on a background task, so the session
 * list shows the latest text and time. Voice and image sends upload their file first and build the
 * message only in the upload callback. An inner receiver, active between registerReceiver and
 * unregisterReceiver, adds incoming broadcast messages for this session to the view and clears the
 * session's unread count.
 */
package com.fennorix.psdapp.presenter.message;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.ImageUtil;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.view.message.ChatView;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.cbusiness.chat.ChatSession;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.FileResourceClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.service.xmpp.XmppConnectionManager;
import com.fennorix.psdapp.common.service.xmpp.XmppSendMessage;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import cz.msebera.android.httpclient.Header;
import org.jivesoftware.smack.Connection;
import org.litepal.crud.DataSupport;

/**
 * 聊天业务处理
 */
public class ChatPresenter extends BasePresenter{
    private ChatView view = null;
    /**
     * Session this presenter is bound to; its id and type decide which stored and incoming
     * messages belong here and where outgoing messages go.
     */
    private ChatSession session = null;
    private SessionMsgReceiver receiver = null;
    /**
     * Copied from the session once in the constructor, then used in the page queries and in
     * receiver matching.
     */
    private String sessionId = null;

    public ChatPresenter(Context context,ChatView view,ChatSession session){
        super(context,view);
        this.view = view;
        this.session = session;
        this.sessionId = session.getSessionId();
        // The receiver is created here but only gets broadcasts after registerReceiver is called.
        this.receiver = new SessionMsgReceiver();
    }

    public void loadFirstPage(){
        loadPage(1);
    }

    /**
     * Pages are 1-based with 50 messages each, so page 3 skips (3 - 1) * 50 = 100 rows. Rows come
     * newest first, so each page is the next older block, and the list is then reversed so the
     * view gets it oldest to newest.
     */
    public void loadPage(int page){
        try {
            List<ChatMessage> list = DataSupport.where(" sessionId = ? and  userId = ?", sessionId, Token.getUserId())
                    .order("time desc").offset((page - 1) * 50).limit(50).find(ChatMessage.class);
            Collections.reverse(list);
            // Page 1 goes to showMessages; later pages, which hold older messages, go to
            // showMoreMessages.
            if(page==1){
                view.showMessages(list);
            }else{
                view.showMoreMessages(list);
            }
        } catch (Exception e) {
            // A query failure is only logged, and the view is left as it was.
            Log.e("ChatPresenter", e.getMessage(),e);
        }
    }

    /**
     * 注册广播接收器
     */
    public void registerReceiver(){
        // Listens for the session broadcast action at priority 100; for an ordered broadcast, this
        // ranks the receiver ahead of lower-priority ones and lets it abort the broadcast.
        IntentFilter intentFilter = new IntentFilter();
        //设置优先级
        intentFilter.setPriority(100);
        intentFilter.addAction("com.edu.action.broadcast.session");
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * 取消注册广播接收器
     */
    public void unregisterReceiver(){
        // Must follow a matching registerReceiver, because Android throws IllegalArgumentException
        // for a receiver that is not registered.
        context.unregisterReceiver(receiver);
    }

    /**
     * 发送文本消息
     * @param content
     */
    public void sendTextMessage(String content){
        // Empty input only raises a toast; no message is built, saved or sent.
        if(StringUtils.isEmpty(content)){
            view.showToastMessage("请输入要发送的内容");
            return;
        }
        ChatMessage msg = new ChatMessage();
        // The id is the current time in milliseconds, and the random uid below tells apart
        // messages built in the same millisecond.
        msg.setId(System.currentTimeMillis());
        msg.setUid(UUID.randomUUID().toString());
        msg.setViewType(1);
        msg.setContent(content);
        msg.setTime(System.currentTimeMillis());
        msg.setSenderId(Token.getUserId());
        msg.setSenderName(Token.getTrueName());
        msg.setViewType(1);
        msg.setUserId(Token.getUserId());
        msg.setSessionId(session.getSessionId());
        msg.setSessionType(session.getSessionType());
        // Type 100000 marks text, while voice uses 100002 and images 100001; postMessage sends
        // this value as messageType.
        msg.setType(100000);
        msg.setTime(System.currentTimeMillis());
        // The session id doubles as the receiver id, and updateSession later writes it back as the
        // session id.
        msg.setReceiverId(session.getSessionId());
        msg.setReceiverName(session.getSessionName());
        // The message is shown before it is sent, so it stays in the view even if delivery then
        // fails.
        view.addMessage(msg);
        Connection connection = XmppConnectionManager.getInstance().getConnection();
        // Only friend sessions with an authenticated, connected XMPP link go over XMPP. Every
        // other case, including a dropped link, falls back to the HTTP post.
        if(connection.isAuthenticated() && connection.isConnected() && session.getSessionType()==ChatSession.SESSION_TYPE_FRIEND){
            XmppSendMessage.sendMessage(msg, view);
        }else{
            // Text sends pass true, so a successful HTTP post calls onSendSuccess; voice and image
            // sends pass false.
            dispatchMessage(msg,true);
        }
        // Saving and the session update do not depend on any outcome reported to the send
        // callbacks.
        msg.save();
        updateSession(msg);
    }

    /**
     * 发送语音消息
     * @param duration
     * @param path
     */
    public void sendVoiceMessage(final int duration, String path){
        // Uploads the recorded file at path first. The message is built only from the upload's
        // response, so a failed upload leaves nothing shown or saved.
        FileResourceClient.uploadToMp3FileService(context, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if(!response.isSucceed()){
                    view.showToastMessage("消息发送失败." + response.getResMsg());
                }else{
                    // The path returned by the upload becomes the objectId and, after the mp3 play
                    // base address, the playable cUrl.
                    String filePath = response.getString("path");
                    ChatMessage msg = new ChatMessage();
                    msg.setId(System.currentTimeMillis());
                    msg.setUid(UUID.randomUUID().toString());
                    // The content is a fixed label followed by the duration, and that text is what
                    // updateSession stores as the session preview.
                    msg.setContent("[对讲]:"+duration);
                    msg.setTime(System.currentTimeMillis());
                    msg.setSenderId(Token.getUserId());
                    msg.setSenderName(Token.getTrueName());
                    msg.setViewType(7);
                    msg.setcUrl(ResBox.getInstance().playMp3()+filePath);
                    msg.setObjectId(filePath);
                    msg.setSessionId(session.getSessionId());
                    msg.setSessionType(session.getSessionType());
                    msg.setType(100002);
                    msg.setUserId(Token.getUserId());
                    msg.setTime(System.currentTimeMillis());
                    msg.setReceiverId(session.getSessionId());
                    msg.setReceiverName(session.getSessionName());
                    view.addMessage(msg);
                    Connection connection = XmppConnectionManager.getInstance().getConnection();
                    if(connection.isAuthenticated() && connection.isConnected() && session.getSessionType()==ChatSession.SESSION_TYPE_FRIEND){
                        XmppSendMessage.sendMessage(msg, view);
                    }else{
                        dispatchMessage(msg,false);
                    }
                    msg.save();
                    updateSession(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                // The base handler runs first, then the user is told the voice send failed.
                super.onFailure(statusCode, headers, response, error);
                view.showToastMessage("语音发送失败");
            }

        }, path);
    }

    /**
     * 发送图片
     * @param uri
     */
    public void sendImage(Uri uri){
        // Resolves the content Uri to a file path and hands it to sendImageFile.
        String filePath = ImageUtil.getImgPath(context, uri);
        sendImageFile(filePath);
    }

    /**
     * 发送图片文件
     * @param path
     */
    public void sendImageFile(String path){
        // Follows the same flow as the voice send, but also forwards upload progress to the view.
        FileResourceClient.uploadToFileService(context, new FastHttpResponseHandler(){

            @Override
            public void onResponse(Response response) {
                System.out.println("发送图片返回:"+response.getJson());
                if(!response.isSucceed()){
                    view.showToastMessage("消息发送失败." + response.getResMsg());
                }else{
                    String filePath = response.getString("path");
                    ChatMessage msg = new ChatMessage();
                    msg.setId(System.currentTimeMillis());
                    msg.setUid(UUID.randomUUID().toString());
                    msg.setContent("[图片]");
                    msg.setTime(System.currentTimeMillis());
                    msg.setSenderId(Token.getUserId());
                    msg.setSenderName(Token.getTrueName());
                    msg.setViewType(3);
                    // The display URL is built by appCompressResource from the uploaded path,
                    // while objectId keeps the raw path.
                    msg.setcUrl(ResBox.getInstance().appCompressResource(filePath, 800));
                    msg.setObjectId(filePath);
                    msg.setUserId(Token.getUserId());
                    msg.setSessionId(session.getSessionId());
                    msg.setSessionType(session.getSessionType());
                    msg.setType(100001);
                    msg.setTime(System.currentTimeMillis());
                    msg.setReceiverId(session.getSessionId());
                    msg.setReceiverName(session.getSessionName());
                    view.addMessage(msg);
                    Connection connection = XmppConnectionManager.getInstance().getConnection();
                    if(connection.isAuthenticated() && connection.isConnected() && session.getSessionType()==ChatSession.SESSION_TYPE_FRIEND){
                        XmppSendMessage.sendMessage(msg, view);
                    }else{
                        dispatchMessage(msg,false);
                    }
                    msg.save();
                    updateSession(msg);
                }
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                view.updateProgress(bytesWritten, totalSize);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                error.printStackTrace();
                // Reports full progress so any progress display reaches its end before the failure
                // toast.
                view.updateProgress(100,100);
                view.showToastMessage("图片发送失败");
            }
        }, path);
    }

    /**
     * 处理发送的消息
     * @param msg
     * @param flag 是否显示上传成功提示
     */
    private void dispatchMessage(final ChatMessage msg,final boolean flag){
        // Only forwards to postMessage, passing flag through unchanged.
        postMessage(msg, flag);
    }
    
    /**
     * 发送消息到服务器
     * @param msg 消息
     * @param flag 是否显示上传成功提示
     */
    private void postMessage(ChatMessage msg, final boolean flag){
        // Starts from the shared common parameters and adds the message fields. Text sends never
        // set url or objectId in this class.
        RequestParams params = ResBox.commonRequestParams();
        params.put("from", Token.getUserId());
        params.put("to", msg.getReceiverId());
        params.put("content", msg.getContent());
        params.put("url",msg.getcUrl());
        params.put("objectId", msg.getObjectId());
        params.put("messageType", msg.getType());
        params.put("sessionType", msg.getSessionType());
        ApiHttpClient.post(context, ResBox.getInstance().sendMessage(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                if(flag){
                    // Because only text sends pass true, onSendSuccess fires only for text
                    // messages.
                    view.onSendSuccess();
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.showToastMessage("发送消息失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onSendFinish runs after both success and failure, so the view can end its
                // sending state either way.
                view.onSendFinish();
            }
        });
    }

    /**
     * 更新会话列表
     * @param msg
     */
    private void updateSession(final ChatMessage msg){
        // Upserts the session row off the main thread. It finds the row for this session and user,
        // copies the message's receiver, type, name, content, time and sender into it, and zeroes
        // the unread count. It then updates that row by id or saves a new one.
        new AsyncTask<String,String,String>(){

            @Override
            protected String doInBackground(String... params) {
                List<ChatSession> list = DataSupport.where(" sessionId = ?  and userId = ? ", session.getSessionId(), Token.getUserId()).limit(1).offset(0).find(ChatSession.class);
                boolean exists = false;
                if(list!=null && !list.isEmpty()){
                    exists = true;
                }
                // This local variable shadows the presenter's session field, so the setters below
                // change only the database copy.
                ChatSession session = null;
                if(exists){
                    session = list.get(0);
                }else{
                    session = new ChatSession();
                }
                // A row whose id is -1 counts as not stored, so it is saved rather than updated.
                if(session.getId() == -1){
                    exists = false;
                }
                session.setUserId(Token.getUserId());
                session.setSessionId(msg.getReceiverId());
                session.setSessionType(msg.getSessionType());
                session.setSessionName(msg.getReceiverName());
                session.setSubContent(msg.getContent());
                session.setLastMsgTime(msg.getTime());
                session.setLastSendUserId(msg.getSenderId());
                // The user sent this message, so no unread messages are left in the session.
                session.setNewMsgNum(0);
                if(exists){
                    session.update(session.getId());
                }else{
                    session.save();
                }
                return null;
            }
        }.execute();
    }


    /**
     * 清除未读标记
     */
    public void clearUnread(final String sessionId){
        // Sets newMsgNum to 0 on a background thread for every row that matches the given session
        // id and the current user.
        new AsyncTask<String,String,String>(){
            @Override
            protected String doInBackground(String... params) {
                ContentValues values = new ContentValues();
                values.put("newMsgNum", 0);
                DataSupport.updateAll(ChatSession.class, values, " sessionId = ?  and userId = ? ", sessionId, Token.getUserId());
                return null;
            }
        }.execute();
    }

    /**
     * 会话消息接收器
     *
     */
    public class SessionMsgReceiver extends BroadcastReceiver {

        /**
         * A message in the extra is shown only if its session id or sender id equals this session
         * id and its session type matches. For example, a message whose senderId equals this
         * session id matches even when its own sessionId differs.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                ChatMessage sessionMsg = (ChatMessage) intent.getSerializableExtra("EXTRA_SESSIONMSG_OBJ");
                if(sessionMsg!=null){
                    if(sessionId.equals(sessionMsg.getSessionId()) ||
                            sessionId.equals(sessionMsg.getSenderId())){
                        if(sessionMsg.getSessionType()==session.getSessionType()){
                            //当前聊天界面在前台时，不再继续传递广播
                            String className = "";
                            try{
                                ActivityManager am = (ActivityManager)ChatPresenter.this.context.getSystemService(Context.ACTIVITY_SERVICE);
                                // Reads the class of the top activity in the running task; any
                                // failure leaves className empty, so the broadcast keeps going.
                                ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                                className = cn.getClassName();
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            // When the chat activity is on top, the ordered broadcast stops here
                            // and lower-priority receivers do not get it. The message is added to
                            // the view either way.
                            if("com.fennorix.psdapp.busFront.chat.ChatActivity".equals(className)){
                                abortBroadcast();
                            }
                            view.addMessage(sessionMsg);
                        }
                    }
                }
                // The unread count is cleared on every broadcast received, even when the message
                // belongs to another session or no message is attached.
                clearUnread(sessionId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
