/*
 * One no-argument callback; ChineseChildEnglishKeyBoardView uses it to hide all vowel panels.
 */
package com.fennorix.psdapp.student.keyboardwidget.interfaces;

public interface PinYinSelectClickListener {
    void onPinYinSelected();
}
