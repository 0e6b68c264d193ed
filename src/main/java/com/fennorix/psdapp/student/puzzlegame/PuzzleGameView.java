/*
 * Callbacks PuzzleGamePresenter uses to push game list, stamina and page states to a screen.
 */
package com.fennorix.psdapp.student.puzzlegame;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface PuzzleGameView extends IBaseView {
    void showGameList(List<PuzzleGame> datas);

    void showError();

    void setGameCurrency(int c);

    void showEmpty();

    void showLoading();
}
