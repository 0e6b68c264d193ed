/*
 * Callback through which a loaded notice is delivered, or its absence reported, to the view.
 */
package com.fennorix.psdapp.cbusiness.message;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.NoticeDetail;

public interface NotifivationDetailCallBack extends IBaseView {
    void showDetail(NoticeDetail noticeDetail);

    void onDetailEmpty();
}
