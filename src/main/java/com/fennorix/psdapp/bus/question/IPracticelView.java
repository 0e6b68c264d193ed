package com.fennorix.psdapp.bus.question;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.HomeWorkFinish;

import java.util.List;

/**
 * Practice question view: one callback carries the whole loaded question, and loadfail carries no
 * details.
 */
public interface IPracticelView extends IBaseView {
    /**
     * @param titile  标题
     * @param content 内容
     * @param type    组建类型
     * @param answer  答案
     */
    void laodsucceed(String titile, String content, String[] type, String answer, List<HomeWorkFinish> finishList);

    /**
     * 数据加载失败
     */
    void loadfail();
}
