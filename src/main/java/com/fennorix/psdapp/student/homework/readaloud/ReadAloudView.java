package com.fennorix.psdapp.student.homework.readaloud;

import com.fennorix.psdapp.cbusiness.common.base.LoadingView;

import java.util.List;

/**
 * Description 朗读文章列表视图
 */
public interface ReadAloudView extends LoadingView {

    /**
     * 刷新列表
     */
    void setArticles(List<ReadAloud> articles);

    /**
     * 加载更多增加列表
     */
    void addArticles(List<ReadAloud> articles);
}
