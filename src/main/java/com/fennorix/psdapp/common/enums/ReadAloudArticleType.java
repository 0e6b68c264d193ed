/*
 * Five read-aloud article categories, each tied to a fixed integer code; ReadAloudActivity picks
 * one from its filter and passes it to the presenter.
 */
package com.fennorix.psdapp.common.enums;

public enum ReadAloudArticleType {
	ARTICLE_KEPU(22501), ARTICLE_MANBU(22502), ARTICLE_GUSHI(22503), ARTICLE_JINGDIAN(22504), ARTICE_BANDU(22505);
	private int sessionCode;
	private ReadAloudArticleType(int sessionCode) {
		this.sessionCode = sessionCode;
	}
	public int getSessionCode() {
		return sessionCode;
	}
}
