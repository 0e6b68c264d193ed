package com.fennorix.psdapp.student.newhomework;

import java.io.Serializable;

/**
 * 选择题的一个选项: 序号, 内容和按作答状态生成的页面片段
 */
public abstract class BaseOption implements Serializable {
    protected int index;//选项序号, 从0开始
    protected String content = "";//选项内容
    protected String html = "";//选项的页面片段

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public String getContent() {
        return content;
    }

    public String getHtml() {
        return html;
    }

    /**
     * 生成选项的页面片段
     *
     * @param selectType "more" 为多选
     * @param isReport   报告模式
     */
    public abstract void createHtml(String selectType, boolean isReport);
}
