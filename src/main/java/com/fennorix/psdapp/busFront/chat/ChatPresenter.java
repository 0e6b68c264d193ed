/*
 * Drives one chat screen. It reads stored messages for the current session and user from the local
 * LitePal database in pages, listens for new-message broadcasts while registered, and sends text,
 * voice and image messages. Each send builds a ChatMessage, appends it to the ChatView at once,
 * posts it to the server, saves it locally, and then updates the session summary row on a
 * background thread. Voice and image messages are built only after the file upload returns a
 * resource id, so they reach the view later than text. startReceiverChatMessage and
 * stopReceiverChatMessage must be called in pairs.
 */
package com.fennorix.psdapp.busFront.chat;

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
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ImageUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.entity.ChatMessage;
import com.fennorix.psdapp.entity.ChatSession;
import com.fennorix.psdapp.service.FileResourceClient;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.litepal.crud.DataSupport;

public class ChatPresenter  extends BasePresenter {

	private ChatView view = null;
	private ChatSession session=null;
	private SessionMsgReceiver sessionMsgReceiver = null;

	/**
	 * Copied from the session at construction. The receiver match, the paging query and the unread
	 * reset all key on this value, while the send paths read session.getSessionId() directly.
	 */
	private String sessionId = null;


	public ChatPresenter(Context context,ChatView view,ChatSession session){
		super(context,view);
		this.view = view;
		this.session = session;
		this.sessionId = session.getSessionId();
		// One receiver instance is kept per presenter, so the later unregister call gets the same
		// object that was registered.
		sessionMsgReceiver = new SessionMsgReceiver();
	}


	public void loadData(){
		this.loadData(1);
	}


	/**
	 * Loads one page of 50 messages, with pages counted from 1. The query sorts newest first and
	 * skips (page-1)*50 rows. For example, page 3 gives offset 100, which is the 101st to 150th
	 * newest rows. Reversing the list puts them oldest first for display. Page 1 replaces the list
	 * through fill, and later pages go through append. Any exception is logged, and the view is
	 * left unchanged.
	 */
	public void loadData(int page) {
		int runNum=50;
		try{
			List<ChatMessage> data = DataSupport.where(" sessionId = ? and  userId = ?" , sessionId , Token.getUserId())
					.order("time desc").offset((page-1)*runNum).limit(runNum).find(ChatMessage.class);
			Collections.reverse(data);
			if(page==1){
				view.fill(data);
			}else{
				view.append(data);
			}
		}catch(Exception e){
			Log.e("ChatPresenter",e.getMessage(),e);
		}

	}

	public  void  startReceiverChatMessage(){
		 /*动态注册接收消息广播*/
		IntentFilter filter = new IntentFilter();
		// Priority 100 puts this receiver ahead of lower-priority receivers of the same ordered
		// broadcast, which is what lets it abort the broadcast below.
		filter.setPriority(100);
		filter.addAction("com.edu.action.broadcast.session");
		context.registerReceiver(sessionMsgReceiver, filter);
	}


	public  void  stopReceiverChatMessage(){
		// Android throws IllegalArgumentException if this receiver is not currently registered, so
		// call this only after startReceiverChatMessage.
		context.unregisterReceiver(sessionMsgReceiver);
	}

	/**
	 * 收到新消息
	 */
	public class SessionMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				ChatMessage msg = (ChatMessage)intent.getSerializableExtra("EXTRA_SESSIONMSG_OBJ");
				// A message belongs here when either its sessionId or its senderId equals the
				// current session id. The unread count of the current session is reset after every
				// broadcast that reaches this receiver, whether it matched or not.
				if(msg != null && (sessionId.equals(msg.getSessionId()) || sessionId.equals(msg.getSenderId()))) {
					String activityName="";
					try{
						// Reads the class name of the top activity in the foreground task. If the
						// lookup throws, the name stays empty and the broadcast is not aborted.
						ActivityManager manager = (ActivityManager) ChatPresenter.this.context.getSystemService(Context.ACTIVITY_SERVICE);
						ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
						ComponentName cn = info.topActivity;
						activityName = cn.getClassName();
					}catch (Exception e){
						e.printStackTrace();
					}
					// Aborting only when the chat activity is in front stops lower-priority
					// receivers from also handling a message that is already shown here.
					if("com.fennorix.psdapp.busFront.chat.ChatActivity".equals(activityName)) {
						//取消广播通知
						abortBroadcast();
					}

					//追加消息
					view.append(msg);
				}
				//重置当前会话未读消息数量
				resetNewMsgNum(sessionId);

			}catch(Exception e){
				e.printStackTrace();
			}
		}


	}




	/**
	 * Empty content only shows a toast. Otherwise the message gets a millisecond id and a random
	 * uid and is shown before the server replies. It is then posted with isClear true, so a
	 * successful reply calls sendTextOver. It is saved locally right after the post starts,
	 * whatever the server later answers.
	 */
	public void sendTextMsg(String content){
		if(Util.isEmpty(content)){
			view.showToastMessage("请输入要发送的内容");
			return;
		}
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setId(System.currentTimeMillis());
		chatMessage.setUid(UUID.randomUUID().toString());
		chatMessage.setViewType(1);
		chatMessage.setContent(content);
		chatMessage.setTime(System.currentTimeMillis());
		// 发送人
		chatMessage.setSenderId(Token.getUserId());
		chatMessage.setSenderName(Token.getTrueName());
		chatMessage.setViewType(1);
		chatMessage.setUserId(Token.getUserId());
		chatMessage.setSessionId(session.getSessionId());
		chatMessage.setSessionType(session.getSessionType());
		chatMessage.setType(100000);
		chatMessage.setTime(System.currentTimeMillis());
		// 接受人id
		chatMessage.setReceiverId(session.getSessionId());
		chatMessage.setReceiverName(session.getSessionName());
		view.append(chatMessage);
		sendChatMessage(chatMessage);
		// 将消息保存
			chatMessage.save();
		saveChatSession(chatMessage);

	}

	/**
	 * 发送语音
	 */
	public void sendSecord(final int seconds, String filePath) {
		// Uploads the recorded file first. If the upload response fails, only a toast is shown and
		// nothing is added or saved. The returned resource id becomes objectId, and the URL ResBox
		// builds from it becomes cUrl. The content carries the duration, so 12 seconds gives
		// "[对讲]:12".
		FileResourceClient.uploadToMp3FileService(context,
				new FastHttpResponseHandler() {
					@Override
					public void onResponse(Response response) {
						if(!response.isSucceed()) {
							view.showToastMessage("消息发送失败." + response.getResMsg());
							return;
						}
						String resUuid = response.getString("ids");

						ChatMessage message = new ChatMessage();
						message.setId(System.currentTimeMillis());
						message.setUid(UUID.randomUUID().toString());
						message.setContent("[对讲]:"+seconds);
						message.setTime(System.currentTimeMillis());
						// 发送人
						message.setSenderId(Token.getUserId());
						message.setSenderName(Token.getTrueName());
						message.setViewType(7);
						//语音Url
						message.setcUrl(ResBox.getImageUrl(resUuid));
						Log.i("MP3",ResBox.getImageUrl(resUuid));
						//语音资源id
						message.setObjectId(resUuid);
						message.setSessionId(session.getSessionId());
						message.setSessionType(session.getSessionType());
						message.setType(100002);
						message.setUserId(Token.getUserId());
						message.setTime(System.currentTimeMillis());


						// 接受人id
						message.setReceiverId(session.getSessionId());
						message.setReceiverName(session.getSessionName());

						view.append(message);

						sendChatMessage(message);
						// 将消息保存
						message.save();

						saveChatSession(message);
					}
				}, filePath);
	}


	/**
	 * 发送图片
	 */
	public void sendImageFromUri(Uri uri) {
		// Resolves the content Uri to a file path and hands it to the String overload.
		String filePath = ImageUtil.getImgPath(context,uri);
		sendImageFromUri(filePath);
	}

	/**
	 * As with voice, the message is built only after a successful upload. It is posted with
	 * isClear false, so a successful send does not call sendTextOver. Upload progress is forwarded
	 * to the view as it arrives.
	 */
	public void sendImageFromUri(String filePath) {
		FileResourceClient.uploadToFileService(context,
				new FastHttpResponseHandler() {
					@Override
					public void onResponse(Response response) {
						 System.out.println("发送图片返回:"+response.getJson());
						if(!response.isSucceed()) {
							view.showToastMessage("消息发送失败." + response.getResMsg());
							return;
						}
						String resUuid = response.getString("ids");

						ChatMessage message = new ChatMessage();
						message.setId(System.currentTimeMillis());
						message.setUid(UUID.randomUUID().toString());
						message.setContent("[图片]");
						message.setTime(System.currentTimeMillis());
						// 发送人
						message.setSenderId(Token.getUserId());
						message.setSenderName(Token.getTrueName());
						message.setViewType(3);
						//图片Uri
						message.setcUrl(ResBox.getImageUrl(resUuid));
						//图片资源id
						message.setObjectId(resUuid);

						message.setUserId(Token.getUserId());
						message.setSessionId(session.getSessionId());
						message.setSessionType(session.getSessionType());
						message.setType(100001);
						message.setTime(System.currentTimeMillis());


						// 接受人id
						message.setReceiverId(session.getSessionId());
						message.setReceiverName(session.getSessionName());

						view.append(message);

						sendChatMessageOption(message,false);
						// 将消息保存
						message.save();

						saveChatSession(message);
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						view.onProgress(bytesWritten, totalSize);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
						error.printStackTrace();
						// Reporting 100 of 100 tells the view the upload has ended, even though it
						// failed.
						view.onProgress(100, 100);
						view.showToastMessage("图片发送失败");
					}
				}, filePath);
	}

	/**
	 * 发送消息
	 * @param message
	 */
	private void sendChatMessage(ChatMessage message){
		sendChatMessageOption(message,true);
	}
	/**
	 * Posts the message fields to the send endpoint. The reply first cancels the loading dialog.
	 * On failure it only shows a toast, and the copy already shown and saved stays as it is.
	 * isClear decides whether success calls sendTextOver.
	 */
	private void sendChatMessageOption(final ChatMessage message, final  boolean isClear){
		RequestParams params = ResBox.createRequest();
		params.put("from", Token.getUserId());
		params.put("to", message.getReceiverId());
		params.put("content", message.getContent());
		params.put("url", message.getcUrl());
		params.put("objectId", message.getObjectId());
		params.put("messageType",message.getType());
		params.put("sessionType",message.getSessionType());

		BusinessClient.post(ResBox.sendMessage(), params,
				new FastHttpResponseHandler(view) {
					@Override
					public void onResponse(Response response) {
						view.cancelLoadingDialog();
						if(!response.isSucceed()) {
                            view.showToastMessage("发送消息失败");
                        } else {
							if(isClear){
								view.sendTextOver();
							}
						}
					}
				});
	}

	/**
	 * 保存(更新)会话信息
	 */
	private void saveChatSession(final ChatMessage message){
		 // Upserts the summary row for this session and user off the main thread. The first
		 // matching row is updated by its id, and otherwise a new row is saved. It records the
		 // last content, time and sender, and sets the unread count to 0. The row is looked up by
		 // session.getSessionId() but written with the message's receiver id, which every send
		 // path sets to that same session id.
		 new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				List<ChatSession> list = DataSupport.where(" sessionId = ?  and userId = ? " , session.getSessionId() ,Token.getUserId() ).limit(1).offset(0).find(ChatSession.class);
				ChatSession temp = null;
				boolean isExist = true;
				if(list == null || list.isEmpty()){
					isExist = false;
				}
				if(isExist){
					temp = list.get(0);
				}else{
				   temp = new ChatSession();
				}

				// A row whose id is -1 is handled as new, so it is saved instead of updated.
				if(temp.getId() == -1){
					isExist = false;
				}
				temp.setUserId(Token.getUserId());
				temp.setSessionId(message.getReceiverId());
				temp.setSessionType(message.getSessionType());
				temp.setSessionName(message.getReceiverName());
				temp.setSubContent(message.getContent());
				temp.setLastMsgTime(message.getTime());
				// 发送人ID
				temp.setLastSendUserId(message.getSenderId());
				// 当前会话未读消息数量
				temp.setNewMsgNum(0);
				if(isExist){
					temp.update(temp.getId());
				}else{
					temp.save();
				}
				return null;
			}
		}.execute();
	}
	/**
	 * 重置会话新消息数量
	 */
	public void resetNewMsgNum(final String sessionId) {
		// Sets newMsgNum to 0 on every ChatSession row for the given session and the current user,
		// on a background thread. If no row matches, nothing changes.
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				ContentValues sqlArgs = new ContentValues();
				sqlArgs.put("newMsgNum",0);
				DataSupport.updateAll(ChatSession.class, sqlArgs, " sessionId = ?  and userId = ? " ,sessionId , Token.getUserId());
				return null;
			}
		}.execute();
	}
}
