/*
 * Three edit callbacks; insert and delete carry text, clear carries none.
 */
package com.fennorix.psdapp.student.keyboardwidget.interfaces;

/**
 * EditText输入的回调事件
 */

public interface InputEditListener {
    void onTextInput(String text); //  输入某个字符
    void onTextDelete(String text); //  删除某个字符
    void onInputClear();    //  清除所有字符
}
