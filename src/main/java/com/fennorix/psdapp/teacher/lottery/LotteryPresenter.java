/*
 * Talks to the server for the lottery screen: one GET fetches the prize pool and one POST draws a
 * prize, and both send the common request parameters plus a fixed pool code. Results go back to
 * the TeacherLotteryView as the pool list, as the drawn goods id that starts the spin, or as a
 * toast on failure.
 */
package com.fennorix.psdapp.teacher.lottery;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

public class LotteryPresenter extends BasePresenter {

    private final String LIST = "list";
    private final String POOL_NUMBER = "poolCode";
    private final String POOL_VALUE = "pos-assign-homework";

    private TeacherLotteryView view;

    public LotteryPresenter(TeacherLotteryView view) {
        super(view);
        this.view = view;
    }

    public void loadLotteryGoods() {
        RequestParams requestParams = ResBox.commonRequestParams();
        requestParams.put(POOL_NUMBER, POOL_VALUE);
        ApiHttpClient.get(ResBox.getInstance().getLotteryGoodsContent(), requestParams, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                List<Lottery> pool = res.getAsList(LIST, Lottery.class);

                // Only a pool of exactly nine entries is accepted, one per wheel cell. lotteryPos
                // is numbered 1 to 9 in list order, and LotteryView turns it back into cell index
                // lotteryPos - 1.
                if (pool != null && pool.size() == 9) {
                    for (int i = 0; i < pool.size(); i++) {
                        pool.get(i).setLotteryPos(i+1);
                    }
                    view.showLotteryList(pool);
                } else {
                    view.showToast("获取抽奖池内容错误");
                }
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                view.showToast("获取抽奖池内容错误");
            }
        });
    }

    public void requestLotteryResult() {
        RequestParams requestParams = ResBox.commonRequestParams();
        requestParams.put(POOL_NUMBER, POOL_VALUE);
        ApiHttpClient.post(ResBox.getInstance().arrangeFineHomeworkSuccessLottery(), requestParams, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                // goodsId names a prize, not a cell; LotteryView looks up the matching prize to
                // find where to stop.
                int poolNum = res.getInt("goodsId");
                view.startLottery(poolNum);
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                view.showToast(res.getResMsg());
                // The button was disabled when it was clicked, so it has to be enabled again here
                // for the user to retry.
                view.enableLotteryButton();
            }
        });
    }

}
