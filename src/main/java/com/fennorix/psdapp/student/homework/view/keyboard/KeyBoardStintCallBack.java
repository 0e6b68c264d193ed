/*
 * Declares a single callback that receives a key's text as a string.
 */
package com.fennorix.psdapp.student.homework.view.keyboard;

public interface KeyBoardStintCallBack {
    public void onKeyText(String text);
}
