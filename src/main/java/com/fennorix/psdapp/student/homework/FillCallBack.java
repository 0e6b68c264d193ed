/*
 * Callback pair for answers being filled in or cleared, keyed by the current question string.
 */
package com.fennorix.psdapp.student.homework;

/**
 * 填空题接口
 *
 */
public interface FillCallBack  {
    void onAnswerFilled(String currQuestion);
    void onAnswerCleared(String currQuestion);
}
