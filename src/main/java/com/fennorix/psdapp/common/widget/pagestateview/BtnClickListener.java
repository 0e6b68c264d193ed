package com.fennorix.psdapp.common.widget.pagestateview;

/**
 * 按钮点击事件
 */
public interface BtnClickListener {

    /**
     * 重试
     */
    void onRefresh();

    /**
     * 跳过
     */
    void onSkip();
}
