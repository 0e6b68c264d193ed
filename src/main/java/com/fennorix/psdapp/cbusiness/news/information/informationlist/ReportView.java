/*
 * The one callback ReportPresenter needs beyond IBaseView: told when a reply delete succeeds.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import com.fennorix.android.mvp.IBaseView;

public interface ReportView extends IBaseView {

    void onDeleteSuccess();

}
