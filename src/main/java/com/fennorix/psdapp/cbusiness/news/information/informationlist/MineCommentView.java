package com.fennorix.psdapp.cbusiness.news.information.informationlist;

public interface MineCommentView {
}
