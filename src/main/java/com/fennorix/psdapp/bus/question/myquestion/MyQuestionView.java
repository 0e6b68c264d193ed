/*
 * Callbacks through which MyQuestionPresenter hands its view a parsed page, reports an empty page,
 * or reports a failed request.
 */
package com.fennorix.psdapp.bus.question.myquestion;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.entity.Question;

import java.util.List;

public interface MyQuestionView extends IBaseView {
    /**
     * 加载最后一页
     */
    public abstract  void loadfinal();
    /**
     * 加载失败
     */
    public abstract  void loadfila();

    /**
     * 填充数据
     */
    public  void fillData( List<Question> questiondata);

}
