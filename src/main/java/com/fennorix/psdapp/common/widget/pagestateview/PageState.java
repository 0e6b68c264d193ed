package com.fennorix.psdapp.common.widget.pagestateview;

/**
 * 页面加载状态
 */

public enum PageState {
    /**
     * 加载中
     */
    STATE_LOADING,
    /**
     * 暂无数据
     */
    STATE_EMPTY,
    /**
     * 加载错误
     */
    STATE_ERROR,
    /**
     * 网络异常
     */
    STATE_NET_ERROR,

    /**
     * 加载成功
     */
    STATE_SUCCESS,
    /**
     * 暂无点卡消息
     */
    STATE_NO_CARD_RECORD,
    /**
     * 暂无作业
     */
    STATE_NO_HOMEWORK,
    /**
     * 暂无评论
     */
    STATE_NO_COMMENT,
    /**
     * 暂无本界面消息
     */
    STATE_NO_MESSAGE,
    /**
     * 暂无作业内容
     */
    STATE_NO_HOMEWORK_CONTENT
}
