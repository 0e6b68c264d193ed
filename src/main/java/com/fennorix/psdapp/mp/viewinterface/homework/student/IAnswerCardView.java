/*
 * Empty marker view contract for an answer card; adds nothing to IBaseView.
 */
package com.fennorix.psdapp.mp.viewinterface.homework.student;

import com.fennorix.android.mvp.IBaseView;

public interface IAnswerCardView extends IBaseView {
}
