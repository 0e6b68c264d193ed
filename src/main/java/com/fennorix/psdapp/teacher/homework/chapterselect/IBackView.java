/*
 * Receives the leaf the user picked, or null when that leaf is deselected.
 */
package com.fennorix.psdapp.teacher.homework.chapterselect;

/**
 * 章节选择后执行的回调
 */

public interface IBackView {
    void onChapterSelected(Element element);
}
