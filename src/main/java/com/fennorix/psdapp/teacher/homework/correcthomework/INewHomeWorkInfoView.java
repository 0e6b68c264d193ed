/*
 * Callbacks for a homework answer screen: a submit tip with a score and points, the answers with
 * their images and raw JSON, a result message, a score label with an icon, a progress visibility,
 * and an error resource.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.ImageUrl;
import com.fennorix.psdapp.student.homework.bean.Answer;

import java.util.List;

public interface INewHomeWorkInfoView extends IBaseView {
    void showSubmitTip(String score, int point);

    void showAnswers(List<Answer> answerList, List<ImageUrl> imageUrlList, String json);

    void showResult(boolean success, String message);

    void showScore(String scoreName, int drawableResId);

    void showProgress(int visibility);

    void showError(int errorResId);

}
