package com.fennorix.psdapp.student.homework;

import com.fennorix.android.mvp.IBaseView;

/**
 * 类名称：KnowledgeView<br>
 * 类描述：错题作业挑战作业中心
 */
public interface KnowledgeView extends IBaseView {

    /**
     * 薄弱知识点查询成功
     *
     * @param questionIds
     */
    public void onKnowledgeLoaded(String[] questionIds);

    /**
     * 薄弱知识点查询失败
     *
     * @param msg
     */
    public void onKnowledgeError(String msg);


}
