/*
 * ChineseKeyBoardView implements this to switch to the Chinese symbol or pinyin panel.
 */
package com.fennorix.psdapp.student.keyboardwidget.interfaces;

//  输入中文符号和拼音
public interface BritishClickListener {
    void onSymbolClick();

    void onPinYinClick();
}
