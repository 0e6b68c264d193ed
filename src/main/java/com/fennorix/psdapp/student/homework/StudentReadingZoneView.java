/*
 * Screen callbacks for loading, for showing a loaded ReadAloud article, or for an error;
 * StudentReadingZoneActivity implements them.
 */
package com.fennorix.psdapp.student.homework;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.readaloud.ReadAloud;

public interface StudentReadingZoneView extends IBaseView {
    void showLoading();

    void showArticle(ReadAloud data);

    void showError();
}
