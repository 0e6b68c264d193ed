/*
 * Fetches the game list and the player's stamina for the signed-in user and reports results to a
 * PuzzleGameView. Each request sends the common parameters plus userId; its start shows loading
 * and a failure shows the error page. A non-empty game list gets a blank PuzzleGame appended
 * before display; the view treats that entry as the last-row placeholder.
 */
package com.fennorix.psdapp.student.puzzlegame;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

public class PuzzleGamePresenter extends BasePresenter {
    private Context context;
    private PuzzleGameView view;

    public PuzzleGamePresenter(Context context, PuzzleGameView view) {
        super(context, view);
        this.context = context;
        this.view = view;
    }

    /**
     * 加载游戏
     */
    public void loadGameList2() {
        // The same parameter set is built for both requests: the shared base map plus the main
        // user's id.
        OKRequestParams requestParams = ResBox.commonMapRequestParams();
        requestParams.put("userId", Token.getMainUserId());
        OkHttp3Utils.get(
                context,
                ResBox.getInstance().loadGameList(),
                requestParams,
                new OkHttpDefaultHttpResponseHander() {
                    public void onStart() {
                        view.showLoading();
                    }

                    public void onRequestFail(HttpResponse response) {
                        view.showError();
                    }

                    public void onRequestSuccess(HttpResponse response) {
                        Log.debug("游戏列表", response.getJson());
                        // Games are read from the response's "list" array.
                        List<PuzzleGame> games = response.getAsList("list", PuzzleGame.class);
                        // An empty or missing list goes to the empty state without adding the
                        // placeholder, so the view never shows a placeholder on its own.
                        if (Util.isEmpty(games)) {
                            view.showEmpty();
                            return;
                        }
                        // This blank entry is what makes the activity's last row a placeholder;
                        // removing it would make the adapter draw the last real game as the
                        // coming-soon tile.
                        games.add(new PuzzleGame());
                        view.showGameList(games);
                    }
                });
    }

    /**
     * 获得游戏体力
     */
    public void loadGameCurrency() {
        OKRequestParams requestParams = ResBox.commonMapRequestParams();
        requestParams.put("userId", Token.getMainUserId());
        OkHttp3Utils.get(
                context,
                ResBox.getInstance().getGameCurrency(),
                requestParams,
                new OkHttpDefaultHttpResponseHander() {
                    public void onStart() {
                        // This request also switches the shared state view to loading and, on
                        // failure, to error, so a stamina failure hides the list too.
                        view.showLoading();
                    }

                    public void onRequestFail(HttpResponse response) {
                        view.showError();
                    }

                    public void onRequestSuccess(HttpResponse response) {
                        Log.debug("游戏体力", response.getJson());
                        // The stamina count is read as an integer from the "gameCurrency" field.
                        int c = response.getInt("gameCurrency");
                        view.setGameCurrency(c);
                    }
                });
    }
}
