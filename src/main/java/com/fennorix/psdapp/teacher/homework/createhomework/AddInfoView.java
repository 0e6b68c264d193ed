/*
 * Contract the homework form screen fulfils so its presenter can read the input and close it.
 */
package com.fennorix.psdapp.teacher.homework.createhomework;

import com.fennorix.android.mvp.IBaseView;

public interface AddInfoView extends IBaseView{
    void closeWithResult();
    String getImageUrls();
    String getHomeworkTitle();
    String getContent();
    void enableSubmit();
}
