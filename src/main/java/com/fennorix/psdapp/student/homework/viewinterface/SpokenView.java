/*
 * View contract for a spoken list screen. The implementer supplies a spoken id and the list of
 * selected ids. It is told to show the list or an error message, or to hide loading.
 */
package com.fennorix.psdapp.student.homework.viewinterface;

import com.fennorix.psdapp.cbusiness.common.base.LoadingView;
import com.fennorix.psdapp.student.homework.bean.Spoken;

import java.util.List;

/**
 * 功能：口语 获取口语信息
 */

public interface SpokenView extends LoadingView {

    String getSpokenId();

    List<String> getSelectedIds();

    /**
     * 功能：展示口语列表
     *
     * @param spokenList
     */
    void showSpokenList(List<Spoken> spokenList);

    /**
     * 功能：展示错误提示
     *
     * @param errorMessage
     */
    void showErrorMessage(String errorMessage);

    /**
     * 功能：隐藏
     */
    void hideLoading();
}
