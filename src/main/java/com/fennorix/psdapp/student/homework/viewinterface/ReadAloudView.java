/*
 * View contract for a read-aloud list: the first result is shown with showReadAloudList, and later
 * pages are added with appendReadAloudList. It also inherits LoadingView.
 */
package com.fennorix.psdapp.student.homework.viewinterface;

import com.fennorix.psdapp.cbusiness.common.base.LoadingView;
import com.fennorix.psdapp.student.homework.bean.ReadAloud;

import java.util.List;

public interface ReadAloudView extends LoadingView {

    /**
     * 功能：展示列表
     *
     * @param readAloudList
     */
    void showReadAloudList(List<ReadAloud> readAloudList);

    /**
     * 功能：追加加载到的单词
     *
     * @param moreReadAloudInfo
     */
    void appendReadAloudList(List<ReadAloud> moreReadAloudInfo);
}
