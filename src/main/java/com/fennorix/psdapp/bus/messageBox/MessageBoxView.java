/*
 * Callbacks that MessageBoxPresenter drives: ChatMessage lists go through the inherited list
 * methods, NewChatMessage and PrivateLetter lists through fillData1 and fillData2, and failures
 * through ErrorData.
 */
package com.fennorix.psdapp.bus.messageBox;

import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.cbusiness.message.NewChatMessage;
import com.fennorix.psdapp.busFront.chat.PrivateLetter;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;

import java.util.List;

public interface MessageBoxView extends ISimpleListView<ChatMessage> {
	void onReload();

	void ErrorData();

	void fillData1(List<NewChatMessage> data);

	void fillData2(List<PrivateLetter> data);
}
