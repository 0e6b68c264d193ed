package com.fennorix.psdapp.student.homework.viewinterface;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.ReadingQuestion;

/**
 * 文件： DoReadingView
 * 功能： 做阅读
 */
public interface DoReadingView extends IBaseView {

    /**
     * 功能：展示阅读题目
     *
     * @param readingQuestion
     * @param isLastPage
     */
    void showReadingQuestion(ReadingQuestion readingQuestion, boolean isLastPage);

    /**
     * 功能：提示错误信息
     *
     * @param errorTips
     */
    void showErrorMessage(String errorTips);

    /**
     * 功能：显示正在提交
     */
    void showSubmitting();

    /**
     * 功能：隐藏正在提交
     */
    void hideSubmitting();

    /**
     * 功能：展示空页面
     */
    void showEmptyState();

    /**
     * 功能：展示无网络
     */
    void showNetworkError();
}
