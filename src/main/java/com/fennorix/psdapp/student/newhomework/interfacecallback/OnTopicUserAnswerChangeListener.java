/*
 * Receives a question id and its user answer as a string; RadioFragment sends a JSON list.
 */
package com.fennorix.psdapp.student.newhomework.interfacecallback;

public interface OnTopicUserAnswerChangeListener {
    void onAnswerChanged(String questionId, String userAnswer);
}
