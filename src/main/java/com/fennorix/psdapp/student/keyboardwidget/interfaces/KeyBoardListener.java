/*
 * The keyboard views pass this down to their child keyboards to report each key action.
 */
package com.fennorix.psdapp.student.keyboardwidget.interfaces;

/**
 * 键盘的基本点击输入
 */

public interface KeyBoardListener {
    void onTextInput(String text);

    void onDelete();

    void onClose();

    void onConfirm();
}
