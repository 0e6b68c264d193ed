/*
 * View side of notice loading: receives one page of notices, or learns which page failed to load.
 */
package com.fennorix.psdapp.cbusiness.message;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.NoticeMessage;

import java.util.List;

public interface SchoolNoticeView extends IBaseView {
    void showNotices(List<NoticeMessage> messages, int page);
    void onLoadFail(int page);
}
