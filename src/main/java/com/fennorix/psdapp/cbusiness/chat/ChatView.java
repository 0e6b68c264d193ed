/*
 * Callbacks ChatPresenter uses to show single messages, first and older pages, upload progress,
 * and successful HTTP text sends.
 */
package com.fennorix.psdapp.cbusiness.chat;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;

import java.util.List;

public interface ChatView extends IBaseView {
	void showMessage(ChatMessage message);
	void showMessages(List<ChatMessage> messages);
	void showOlderMessages(List<ChatMessage> messages);
	@Override
	void onStateChanged(int bytesWritten, int totalSize);
	void onSendSuccess();
}
