/*
 * Declares what the preview presenter needs from its screen beyond the loading states: showing
 * previews and the name, and supplying the homework id.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import com.fennorix.psdapp.cbusiness.common.base.LoadingView;
import com.fennorix.psdapp.student.homework.bean.SpokenHomeworkPreview;

import java.util.List;

public interface SpokenHomeworkPreviewView extends LoadingView {
    void showPreviews(List<SpokenHomeworkPreview> previews);

    void showName(String name);

    String getHomeworkId();
}
