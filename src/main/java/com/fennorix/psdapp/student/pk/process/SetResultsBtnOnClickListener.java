/*
 * Actions PkResultsView forwards from its result buttons and parsing link.
 */
package com.fennorix.psdapp.student.pk.process;

public interface SetResultsBtnOnClickListener {
    void onNextClick();
    void onRetryClick();
    void onParseClick();
}
