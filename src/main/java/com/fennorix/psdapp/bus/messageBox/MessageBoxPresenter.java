/*
 * Loads message-box data for the signed-in user from the server and hands parsed lists to a
 * MessageBoxView. Each load method builds RequestParams from ResBox.createRequest and Token, posts
 * them through BusinessClient, and supplies a fresh anonymous FastHttpResponseHandler. That
 * handler turns the response's list of maps into beans inside onResponse and keeps them in a field
 * of its own, so concurrent loads never share a list. onFinish then passes that field to the
 * matching fillData, fillData1 or fillData2 callback, which therefore receives null whenever no
 * successful response was parsed. Two further methods post read marks and ignore the reply.
 */
package com.fennorix.psdapp.bus.messageBox;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.message.NewChatMessage;
import com.fennorix.psdapp.busFront.chat.PrivateLetter;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class MessageBoxPresenter extends BasePresenter {
	/**
	 * Kept as a MessageBoxView so the handlers can call ErrorData, fillData1 and fillData2, which
	 * the plain view given to super does not expose.
	 */
	private MessageBoxView view=null;
	public MessageBoxPresenter(MessageBoxView view)
	{
		super(view);
		this.view = view;
	}
	
	/**
	 * Requests page `page` of classified messages of the given main type and subtype. Every parsed
	 * NewChatMessage is stamped with that page number, and the list reaches the view only through
	 * fillData1.
	 */
	public void LoadMessageData(final int page,final int maintype,String messageType)
	{
		
		RequestParams params = ResBox.createRequest();
		//家长获取子女消息
		if(Token.getUserIdentity()==3)
			params.put("receiverUserID",Token.getMainUserId());
		else
			params.put("receiverUserID", Token.getUserId());
		//消息大类型
		params.put("mainType", maintype);
		//消息具体子类型
		params.put("messageType",messageType);
		params.put("currPage", page);
		params.put("token", Token.getTokenJson());
		Log.i("JSON", ResBox.loadMessageClassify()+"?receiverUserID="+Token.getUserId()+"&mainType="+maintype+"&currPage="+page);
		BusinessClient.post(ResBox.loadMessageClassify(),params,new FastHttpResponseHandler() {

			// Stays null until a successful response is parsed, so that is what onFinish passes on
			// after a failed request or an unsuccessful result.
			private List<NewChatMessage> data1=null;
			
			@Override
			public void onResponse(Response response) {
				if(!response.isSucceed())
				{
					// An unsuccessful result both flags the view with ErrorData and shows a toast,
					// and data1 is left null for onFinish.
					MessageBoxPresenter.this.view.ErrorData();
					MessageBoxPresenter.this.view.showToastMessage("数据加载失败");
					return;
				}
				// Values arrive as Object, so each field goes through a Util conversion:
				// fromUserid becomes an integer, while every other field becomes a string.
				List<Map<String, Object>> list=(List<Map<String, Object>>) response.getObject("list");
				data1=new ArrayList(list.size());
				for(Map<String, Object> map:list)
				{
					NewChatMessage chatMessage=new NewChatMessage();
					chatMessage.setFromUserid(Util.toInteger(map.get("fromUserid")));
					chatMessage.setIsRead(Util.toString(map.get("isRead")));
					chatMessage.setMessageContent(Util.toString(map.get("messageContent")));
					chatMessage.setMessageID(Util.toString(map.get("messageID")));
					chatMessage.setMessageTiltle(Util.toString(map.get("messageTiltle")));
					chatMessage.setMessageType(Util.toString(map.get("messageType")));
					chatMessage.setObjectID(Util.toString(map.get("objectID")));
					chatMessage.setReceiveName(Util.toString(map.get("receiveName")));
					chatMessage.setReceiverUserID(Util.toString(map.get("receiverUserID")));
					chatMessage.setSentName(Util.toString(map.get("sentName")));
					chatMessage.setSentTime(Util.toString(map.get("sentTime")));
					chatMessage.setUrl(Util.toString(map.get("url")));
					chatMessage.setPage(page);
					data1.add(chatMessage);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Hands the view null straight away, without waiting for onFinish.
				MessageBoxPresenter.this.view.fillData1(null);
			}			
			@Override
			public void onFinish() {
				super.onFinish();
				// Delivers data1 as onResponse left it: a list, possibly empty, or null if nothing
				// was parsed.
				MessageBoxPresenter.this.view.fillData1(data1);
			}
		});
	}
	
	
	/**
	 * Loads one page of private letters for the current user. Unlike the other loads, an
	 * unsuccessful result only shows a toast and never calls ErrorData; fillData2 in onFinish then
	 * receives the still-null data2.
	 */
	public void loadmyMailBoxData(final int page)
	{
		
		RequestParams params = ResBox.createRequest();
		params.put("userId", Token.getUserId());
		params.put("currPage", page);
		BusinessClient.post(ResBox.loadmyMailBox(),params,new FastHttpResponseHandler() {

			private List<PrivateLetter> data2=null;
			
			@Override
			public void onResponse(Response response) {
				if(!response.isSucceed())
				{
					MessageBoxPresenter.this.view.showToastMessage("数据加载失败");
					return;
				}
				
				// Values here are already strings, so each PrivateLetter field takes the raw map
				// value with no conversion, and a missing key gives null.
				List<Map<String, String>> list=response.getListData("myMailBoxList");
				data2=new ArrayList(list.size());
				for(Map<String, String> map:list)
				{
					PrivateLetter letter=new PrivateLetter();
					letter.setContent(map.get("content"));
					letter.setCreateTime(map.get("createTime"));
					letter.setIsNoRead(map.get("isNoRead"));
					letter.setMailBoxId(map.get("mailBoxId"));
					letter.setReceiverId(map.get("receiverId"));
					letter.setReceiverName(map.get("receiverName"));
					letter.setReplyNum(map.get("replyNum"));
					letter.setSenderId(map.get("senderId"));
					letter.setSenderName(map.get("senderName"));
					letter.setPage(page);
					data2.add(letter);
				}
		
			}
			@Override
			public void onFinish() {
				super.onFinish();
				MessageBoxPresenter.this.view.fillData2(data2);
			}
		});
	}
	
	
	
	
	/**
	 * Loads page `page` of the message box, filtered by userType, into ChatMessage beans for
	 * fillData. Unlike the other loads, the handler is constructed with the view.
	 */
	public void loadData(final int page,int userType)
	{
		final RequestParams params = ResBox.createRequest();
		params.put("userId", Token.getUserId());
		params.put("page", page);
		params.put("type", userType);
		Log.d("aaaa",ResBox.loadMessageBox()+"?userId="+Token.getUserId()+"&page=1?type=0");
		BusinessClient.post(ResBox.loadMessageBox(),params,new FastHttpResponseHandler(view) {
			private List<ChatMessage> data=null;		
			@Override
			public void onResponse(Response response) {
				Log.d("aaaa",response.getJson());
				if(!response.isSucceed())
				{
					MessageBoxPresenter.this.view.ErrorData();
					MessageBoxPresenter.this.view.showToastMessage("加载消息盒子失败:"+response.getResCode());
					return;
				}
				List<Map<String, String>> list=response.getListData("list");
				Log.d("aaaa",list.toString());
				data=new ArrayList<ChatMessage>(list.size());
				for(Map<String, String> map:list)
				{
					// 跳过类型为 507301 的消息
					if(Util.toInteger(map.get("messageType"))==507301)
						continue;
					// messageType, sentTime and isRead are converted to int, long and int. sendNum
					// and readNum stay strings, and the remaining fields are copied as-is.
					ChatMessage chatMessage=new ChatMessage();
					chatMessage.setUid(map.get("messageID"));
					chatMessage.setSenderId(map.get("fromUserid"));
					chatMessage.setSenderName(map.get("fromUserName"));
					chatMessage.setReceiverId(map.get("receiverUserID"));
					chatMessage.setReceiverName(map.get("receiverUserName"));
					chatMessage.setTitle(map.get("messageTiltle"));
					chatMessage.setContent(map.get("messageContent"));
					chatMessage.setObjectId(map.get("objectID"));
					chatMessage.setType(Util.toInteger(map.get("messageType")));
					chatMessage.setTime(Util.toLong(map.get("sentTime")));
					chatMessage.setSendNum(Util.toString(map.get("sendNum")));
					chatMessage.setReadNum(Util.toString(map.get("readNum")));
					chatMessage.setIsRead(Util.toInteger(map.get("isRead")));
					chatMessage.setPage(page);
					data.add(chatMessage);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On failure the view is only marked with ErrorData; data stays null for onFinish.
				MessageBoxPresenter.this.view.ErrorData();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				MessageBoxPresenter.this.view.fillData(data);
			}
		});
	}
	
	
	/**
	 * 更新消息盒子
	 * @param messageId
	 */
	public void readMessage(String messageId)
	{
		// Posts a read mark for one message as the current user. The reply is ignored and the view
		// is never told the outcome.
		RequestParams params =ResBox.createRequest();
		params.put("messageId",messageId);
		params.put("userId", Token.getUserId());
		BusinessClient.post(ResBox.markReadMessage(), params, new FastHttpResponseHandler() {
			@Override
			public void onResponse(Response response) {
			}
		});
	}
	
	
	/**
	 * 已经看过 私信
	 * @param mailBoxId
	 */
	public void readPrivateMessage(String mailBoxId)
	{
		// Same pattern for a private letter, with the token JSON added. The empty onResponse means
		// the outcome never reaches the view.
		RequestParams params =ResBox.createRequest();
		params.put("userId", Token.getUserId());
		params.put("token",Token.getTokenJson());
		params.put("mailBoxId", mailBoxId);
		BusinessClient.post(ResBox.readPrivateMessage(), params, new FastHttpResponseHandler() {
			@Override
			public void onResponse(Response response) {
			}
		});
	}
	
	
	
	
}
