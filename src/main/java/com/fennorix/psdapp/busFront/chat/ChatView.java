/*
 * Display callbacks for ChatPresenter: fill replaces the message list, append adds to it, and
 * sendTextOver follows a successful text or voice send.
 */
package com.fennorix.psdapp.busFront.chat;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.entity.ChatMessage;

import java.util.List;

public interface ChatView extends IBaseView {

	void fill(List<ChatMessage> data);

	void append(ChatMessage message);

	void append(List<ChatMessage> data);

	@Override
	void onProgress(int bytesWritten, int totalSize);

	void sendTextOver();

}
