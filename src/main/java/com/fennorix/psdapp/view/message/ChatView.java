/*
 * Chat screen callbacks: an initial list, more messages, one added message, and send success and
 * send end as separate signals.
 */
package com.fennorix.psdapp.view.message;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;

import java.util.List;

/**
 * 聊天界面
 */
public interface ChatView extends IBaseView {

	void showMessages(List<ChatMessage> messages);

	void showMoreMessages(List<ChatMessage> messages);

	void addMessage(ChatMessage message);

	void onSendSuccess();

	void onSendFinish();
}
