/*
 * Copies a ChatMessage's fields into a ChatMessages object and serializes it to JSON with Gson,
 * returning null if any step throws.
 */
package com.fennorix.psdapp.common.util;

import com.google.gson.Gson;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;

/**
 * Description:聊天消息Util
 */
public class ChatMessageUtil {

    public static String chatMessageToJson(ChatMessage chatMessage) {
        String jsonMessage = null;
        try {
            ChatMessages chatMessages = new ChatMessages();
            chatMessages.setContent(chatMessage.getContent());
            chatMessages.setType(chatMessage.getType());
            chatMessages.setSessionType(chatMessage.getSessionType());
            chatMessages.setcUrl(chatMessage.getcUrl());
            chatMessages.setTime(chatMessage.getTime());
            chatMessages.setReceiverId(chatMessage.getReceiverId());
            chatMessages.setReceiverName(chatMessage.getReceiverName());
            chatMessages.setSenderId(chatMessage.getSenderId());
            chatMessages.setSenderName(chatMessage.getSenderName());
            // Session id and name come from the sender's id and name, not from any session field
            // of the source message.
            chatMessages.setSessionId(chatMessage.getSenderId());
            chatMessages.setSessionName(chatMessage.getSenderName());
            Gson gson = new Gson();
             String ss = gson.toJson(chatMessages);
            return ss;
        } catch (Exception e) {
            e.printStackTrace();
            return jsonMessage;
        }
    }


}
