/*
 * Callback pair that OptQuestonAdapter fires on a tap, before it changes any selection.
 */
package com.fennorix.psdapp.student.homework;

public interface OptQuestionOnClickListener {
    public void onSelected();
    public void onDeselected();
}
