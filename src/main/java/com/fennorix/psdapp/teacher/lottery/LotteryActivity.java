/*
 * Hosts the lottery screen: it finds the LotteryView in its layout, has LotteryPresenter fetch the
 * prize pool on creation and forwards the presenter's results to the view. Button clicks come back
 * through the view's listener. A click in any state other than STATE_LOTTERY_FINISH asks the
 * presenter for a draw, while a click after the spin shows a success toast and closes the screen.
 */
package com.fennorix.psdapp.teacher.lottery;

import android.os.Bundle;
import android.view.View;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

import java.util.List;

public class LotteryActivity extends BaseActivity implements TeacherLotteryView {

    private LotteryView lotteryView;
    private LotteryPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        lotteryView = (LotteryView) findViewById(R.id.lottery_view);
        presenter = new LotteryPresenter(this);
        lotteryView.setmLotteryViewListener(new LotteryView.LotteryViewListener() {
            @Override
            public void onStateChanged(int state) {
                // state reaches STATE_LOTTERY_FINISH only after a spin has shown all its steps, so
                // the click after the spin claims the prize and leaves.
                if (state == LotteryView.STATE_LOTTERY_FINISH) {
                    showToast("领取成功");
                    finish();
                } else {
                    presenter.requestLotteryResult();
                }
            }

            @Override
            public void onLoadFailed() {
                showToast("获取抽奖内容失败");
            }
        });

        presenter.loadLotteryGoods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLotteryList(List<Lottery> prizes) {
        lotteryView.setLotteryData(prizes);
        lotteryView.setVisibility(View.VISIBLE);
    }

    @Override
    public void startLottery(int poolNum) {
        lotteryView.startLottery(poolNum);
    }

    @Override
    public void enableLotteryButton() {
        lotteryView.setLotteryButtonEnable(true);
    }
}
