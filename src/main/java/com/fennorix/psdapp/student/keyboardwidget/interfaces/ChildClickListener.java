/*
 * ChineseChildKeyBoardView passes true; ChineseKeyBoardView's handler ignores the flag.
 */
package com.fennorix.psdapp.student.keyboardwidget.interfaces;

//  子键盘返回
public interface ChildClickListener {
    void onChildBack(boolean isToLetter);
}
