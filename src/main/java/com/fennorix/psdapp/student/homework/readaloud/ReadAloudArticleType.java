/*
 * Lists the article categories of the read-aloud list, each with the integer code that
 * ReadAloudPresenter sends as the articleType filter.
 */
package com.fennorix.psdapp.student.homework.readaloud;

/**
 * Description 拓展阅读文章类型
 */
public enum ReadAloudArticleType {
    ARTICLE_KEPU(22501),
    ARTICLE_MANBU(22502),
    ARTICLE_GUSHI(22503),
    ARTICLE_JINGDIAN(22504),
    ARTICE_BANDU(22505),
    ARTICE_GXSD(22506);
    private int sessionCode;

    /**
     * @param sessionCode 会话码
     */
    ReadAloudArticleType(int sessionCode) {
        this.sessionCode = sessionCode;
    }

    public int getSessionCode() {
        return sessionCode;
    }
}
