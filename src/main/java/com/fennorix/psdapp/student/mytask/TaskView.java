/*
 * States a task page can switch to: content, error, loading or empty.
 */
package com.fennorix.psdapp.student.mytask;

public interface TaskView {
    void showContent();

    void showError();

    void showLoading();

    void showEmpty();
}
