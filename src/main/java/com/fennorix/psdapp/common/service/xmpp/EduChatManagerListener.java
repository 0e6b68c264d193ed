package com.fennorix.psdapp.common.service.xmpp;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.cbusiness.chat.ChatActivity;
import com.fennorix.psdapp.cbusiness.chat.ChatSession;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.receiver.BhMsgUnreadDbUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.litepal.crud.DataSupport;

public class EduChatManagerListener implements ChatManagerListener {
	private Context context = null;

	public EduChatManagerListener(Context context) {
		this.context = context;
	}

	@Override
	public void chatCreated(Chat chat, boolean able) {
		chat.addMessageListener(new MessageListener() {

			@Override
			public void processMessage(Chat chat, Message message) {
				try {
					handleMessage(chat, message);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void handleMessage(Chat chat1, Message message) {
		boolean flag = false;// 是否提示
		Log.debug("Message", "收到消息,来自：" + message.getFrom() + " 内容："
				+ message.getBody());
		try {
			if (message.getError() != null) {
				return;
			}

			ChatMessage msg = parseMessage(message.getBody());
			if (!Util.isEmpty(msg.getSenderId())) {
				if (msg.getReceiverId().equals(msg.getSenderId())
						&& msg.getSessionType() != ChatSession.SESSION_TYPE_NOTICE) {
					Log.warn("EduChatManagerListener", "消息发送者和接受者为同一人");
					return;
				}
			}

			if (Util.isEmpty(msg.getReceiverId())) {
				msg.setReceiverId(Token.getUserId());
			}
			msg.setTime(System.currentTimeMillis());
			// 没有发送者的消息按系统消息处理
			if (Util.isEmpty(msg.getSenderId())) {
				msg.setSessionType(ChatSession.SESSION_TYPE_SYS);
			}
			msg.setUserId(Token.getUserId());

			// 只处理已知类型的消息
			switch (msg.getType()) {
			case 100000:
				msg.setViewType(0);
				flag = true;
				break;
			case 100001:
				msg.setViewType(2);
				flag = true;
				break;

			case 100002:
				msg.setViewType(6);
				flag = true;
				break;
			default:
				break;
			}
			if (flag) {
				ChatSession session = findOrCreateSession(msg);
				session.setLastMsgTime(msg.getTime());
				session.setNewMsgNum(session.getNewMsgNum() + 1);
				session.setSessionId(msg.getSessionId());
				session.setSessionName(msg.getSessionName());
				session.setSessionType(msg.getSessionType());
				session.setSubContent(msg.getContent());
				session.update(session.getId());

				 System.out.println(session.getId()+" 会话ID:"+session.getSessionId()+" 会话类型:" +session.getSessionType()+ " 会话名称"+ session.getSessionName()+ "新消息数量:" + session.getNewMsgNum());
				msg.save();
				addUnreadNotice(session.getSessionId()); // 会话提醒
				Intent intent = new Intent();
				if (msg.getChannel() == 1) {
					intent.setAction("com.edu.action.broadcast.activity");
				} else {
					intent.setAction("com.edu.action.broadcast.session");
				}
				intent.putExtra("EXTRA_SESSIONMSG_OBJ", msg);
				context.sendOrderedBroadcast(intent, null);
				updateBottomBarNotice(msg);// 提示单独记录
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消息提醒
	 * 
	 * @param sessionId
	 */
	public void addUnreadNotice(String sessionId) {
		// 当前正在该会话的聊天界面时不提醒
		if (ABAppUtil.isTopActivity(context,
				"com.fennorix.psdapp.cbusiness.chat.ChatActivity")) {
			if (ChatActivity.currentSessionId.equals(sessionId)) {
				return;
			}
		}
		BhMsgUnreadDbUtil
				.addUnreadBySender(Long.valueOf(Token.getUserId()).longValue(),
						Long.valueOf(sessionId).longValue(),
						12);
	}

	// 查询会话,不存在时创建
	private ChatSession findOrCreateSession(ChatMessage msg) {
		if (Util.isEmpty(msg.getSessionId())&&Util.isEmpty(msg.getSenderId())){
			msg.setSessionId("SESSION_TYPE_SYS");
		} 
		List<ChatSession> sessions = DataSupport
				.where(" sessionId = ? and userId = ? ", msg.getSessionId(),
						Token.getUserId()).limit(1).offset(0)
				.find(ChatSession.class);
		ChatSession tmpSession = null;
		if (sessions != null && sessions.size() > 0) {
			tmpSession = sessions.get(0);
		} else {
			tmpSession = new ChatSession();
			tmpSession.setUserId(Token.getUserId());
			tmpSession.setLastMsgTime(msg.getTime());
			tmpSession.setSubContent(msg.getContent());
			switch (msg.getType()) {
			case 100000:
				tmpSession.setSessionId(msg.getSessionId());
				tmpSession.setSessionName(msg.getSessionName());
				tmpSession.setSessionType(msg.getSessionType());
				break;
			case 100001:
				tmpSession.setSessionId(msg.getSessionId());
				tmpSession.setSessionName(msg.getSessionName());
				tmpSession.setSessionType(msg.getSessionType());
				break;
			case 100002:
				tmpSession.setSessionId(msg.getSessionId());
				tmpSession.setSessionName(msg.getSessionName());
				tmpSession.setSessionType(msg.getSessionType());
				break;
			default:
				break;
			}
			tmpSession.save();
		}
		return tmpSession;
	}

	private ChatMessage parseMessage(String messageBody) {
		ChatMessage msg = null;
		try {
			if (messageBody == null || "".equals(messageBody)) {
				msg = new ChatMessage();
			} else {
				Type objType = new TypeToken<ChatMessage>() {
				}.getType();
				Gson gson = new Gson();
				msg = (ChatMessage) gson.fromJson(messageBody, objType);
			}
		} catch (Exception e) {
			Log.error("Message", "返回的数据无法解析:" + messageBody);
			msg = new ChatMessage();
		}
		msg.setJson(messageBody);
		return msg;
	}

	// 更新 底部 消息提醒,不触发广播,只做记录。
	private void updateBottomBarNotice(ChatMessage msg) {
		List<BottomBarNotice> oldNotices = DataSupport
				.where(" messageType= ? and userId = ? ", "" + msg.getType(),
						Token.getUserId()).find(BottomBarNotice.class);
		BottomBarNotice oldNotice = null;
		if (oldNotices != null && oldNotices.size() > 0) {
			oldNotice = oldNotices.get(0);
		} else {
			oldNotice = new BottomBarNotice();
			oldNotice.setMessageType(msg.getType());
			oldNotice.save();
		}
		oldNotice.setUserId(Token.getUserId());
		oldNotice.setlTime(System.currentTimeMillis());
		oldNotice.setNewConunt(1);
		oldNotice.update(oldNotice.getId());
	}
}
