/*
 * Receives key presses from the keyboard; the implementer applies text edits, field moves, hiding
 * and style switches.
 */
package com.fennorix.psdapp.student.homework.view.keyboard;

/**
 * 类名称:KeyBoardCallBack<br>
 * 类描述: 点击键盘的回调接口<br>
 */
public abstract  interface KeyBoardCallBack {

    void onInput(String text);
    
    void onDelete();

    void onClear();

    void onPrevious();

    void onHide();

    void onToggleStyle();

    void onNext();

}
