package com.fennorix.psdapp.student.homework.viewinterface;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.Speech;

import java.util.List;

/**
 * Screen contract for a student's homework detail: speeches, item state, submit results, toasts
 * and the various error messages.
 */
public interface HomeworkDetailOfStudentView extends IBaseView {
    /**
     * 显示speech文件
     */
    void showSpeeches(List<Speech> speeches);


    /**
     * 设置 作业zujuane列表的可见性
     */
    void setItemState(boolean txVisibility, int score);

    /**
     * 显示提交作业结果
     */
    void showSubmitResult(boolean success, Object[] datas, String errMsg);

    /**
     * 获取作业id
     */
    String getHomeworkId();

    /**
     * 显示Toast消息
     */
    void showToast(String msg);

    /**
     * Ends the screen, so callers holding only this interface can close it.
     */
    void finish();

    void showUploadError(String smg);

    void showSaveError(String msg);

    /**
     * 网络错误
     */
    void showNetworkError(String s);

    /**
     * 空界面点击提示信息
     */
    void showEmptyHint(String msg);

    /**
     * Tells the other screens that a homework was corrected (teacher side).
     */
    default void postEduEvents() {
    }
}
