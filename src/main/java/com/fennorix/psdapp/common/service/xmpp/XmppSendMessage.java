/*
 * Sends a chat message over XMPP. The message is turned into a JSON string and sent as the body of
 * a chat opened to the receiver's address on the configured XMPP host. A send failure is shown
 * through the caller's view. The class also hands out one shared listener that ignores every
 * packet.
 */
package com.fennorix.psdapp.common.service.xmpp;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.ChatMessageUtil;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

public class XmppSendMessage {
	
	/**
	 * Created by the first getNoOpListener() call and returned on every later call.
	 */
	private static PacketListener noOpListener = null;
	
	public static PacketListener getNoOpListener(){
		if(noOpListener == null){
			noOpListener = new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
				}
			};
		}
		return noOpListener;
	}
	
	public static void sendMessage(ChatMessage chatMessage,IBaseView mView){
		String st = ChatMessageUtil.chatMessageToJson(chatMessage);
		// A null or empty JSON string sends nothing and shows no toast.
		if(st != null && !"".equals(st)){
			try {
				// The address is the receiver id, '@' and the host, so receiver 42 on host h gives
				// 42@h. No listener is attached to the chat here.
				Chat chat = XmppConnectionManager.getInstance().getConnection().getChatManager().createChat(chatMessage.getReceiverId() + "@" + ResBox.getInstance().getXmppHost(), null);
				chat.sendMessage(st);
			} catch(Exception e) {
				mView.showToastMessage("发送消息失败");
				e.printStackTrace();
			}
		}
		
	}
}
