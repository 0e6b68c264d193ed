/*
 * Two no-argument, no-result click callbacks: primary and secondary.
 */
package com.fennorix.psdapp.student.keyboardwidget.interfaces;

/**
 * 子键盘的基本点击输入
 */

public interface CommonClickListener {
    void onPrimaryClick();

    void onSecondaryClick();
}
