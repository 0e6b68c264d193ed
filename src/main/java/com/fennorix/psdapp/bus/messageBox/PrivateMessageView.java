/*
 * List view contract for ChatContent items, adding a reload callback that takes one ChatContent.
 */
package com.fennorix.psdapp.bus.messageBox;

import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.busFront.chat.ChatContent;

public interface PrivateMessageView  extends ISimpleListView<ChatContent> {
	void onReload(ChatContent chatData);
}
