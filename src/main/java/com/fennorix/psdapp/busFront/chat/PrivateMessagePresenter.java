/*
 * Handles the server calls for one conversation. loadmailBoxList posts the mailbox id, user id and
 * page number. It maps each "mailBoxList" entry into a ChatContent and hands the list to
 * view.fillData when the request finishes. senderMailBox posts a new message; on success it builds
 * a ChatContent locally and passes it to view.onReload. A failure in either call shows a toast.
 */
package com.fennorix.psdapp.busFront.chat;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.bus.messageBox.PrivateMessageView;
import com.fennorix.psdapp.common.http.ResBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PrivateMessagePresenter extends BasePresenter {
	PrivateMessageView view;
	public PrivateMessagePresenter(PrivateMessageView view){
		super(view);
		this.view=view;
	}
	
	/**
	 * 发送信息
	 * @param receiverId 接收信息id
	 * @param content	内容
	 * @param mailBoxId	会话id
	 */
	public void senderMailBox(String receiverId,String content,String mailBoxId){
		RequestParams params=new RequestParams();
		params.put("senderId", Token.getUserId());
		params.put("receiverId", receiverId);
		params.put("content", content);
		params.put("mailBoxId", mailBoxId);
		// After a successful send, the server's copy is not fetched; the view gets a locally built
		// copy instead.
		BusinessClient.post(ResBox.sendPrivateMessage(),params,
							new FastHttpResponseHandler(view){
			@Override
			public void onResponse(Response response) {
				if(!response.isSucceed()){
					PrivateMessagePresenter.this.view.showToastMessage("数据加载失败");
				}else{
					ChatContent chatContent=new ChatContent();
					chatContent.setContent(content);
					// Only content, time and sender id are set, and the time is the device clock.
					// Because the sender id is the current user's, the adapter shows this message
					// with the own-message layout.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					chatContent.setCreateTime(format.format(new Date()));
					chatContent.setSenderId(Token.getUserId());
					PrivateMessagePresenter.this.view.onReload(chatContent);
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * 加载各会话详细信息
	 * @param page
	 * @param mailBoxId 会话id
	 */
	public void loadmailBoxList(int page,int mailBoxId){
		RequestParams params=ResBox.createRequest();
		params.put("mailBoxId", mailBoxId);
		params.put("userId", Token.getUserId());
		params.put("currPage", page);
		BusinessClient.post(ResBox.loadmailBoxList(), params,
							new FastHttpResponseHandler(){
			// Stays null if the request fails, so fillData then receives null, which the activity
			// treats as an empty page.
			private List<ChatContent> chatList=null;
			@Override
			public void onResponse(Response response) {
				if(!response.isSucceed()){
					PrivateMessagePresenter.this.view.showToastMessage("数据加载失败");
				}else{
					List<Map<String,String>> list=response.getListData("mailBoxList");
					chatList=new ArrayList<>(list.size());
					// Each map's string values are copied field by field; a key missing from a map
					// leaves that field null.
					for(Map<String,String> map:list){
						ChatContent chatContent=new ChatContent();
						chatContent.setContent(map.get("content"));
						chatContent.setCreateTime(map.get("createTime"));
						chatContent.setMailBoxId(map.get("mailBoxId"));
						chatContent.setMailBoxMessageId(map.get("mailBoxMessageId"));
						chatContent.setReceiverId(map.get("receiverId"));
						chatContent.setReceiverName(map.get("receiverName"));
						chatContent.setReceiverRead(map.get("receiverRead"));
						chatContent.setSenderId(map.get("senderId"));
						chatContent.setSenderName(map.get("senderName"));
						chatList.add(chatContent);
					}
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// fillData is called from onFinish rather than onResponse, so the view hears back
				// whether the load succeeded or failed.
				PrivateMessagePresenter.this.view.fillData(chatList);
			}
		});
	}
	
}
