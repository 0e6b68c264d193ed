/*
 * Contract the presenter drives: showChapters takes the root rows first and the full tree second,
 * and showVersionLoadError also covers failures of the chapter request.
 */
package com.fennorix.psdapp.teacher.homework.chapterselect;

import com.fennorix.android.mvp.IBaseView;

import java.util.ArrayList;

/**
 * 选择章节对应的接口
 */

public interface IChapterView<T> extends IBaseView{
    /**
     * 显示章节
     */
    void showChapters(ArrayList<T>... chapters);

    /**
     * 显示版本列表
     */
    void showVersions(ArrayList<SubVersion> versions);

    void showVersionLoadError();
}
