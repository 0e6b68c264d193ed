/*
 * Hosts a LotteryView and connects it to a LotteryPresenter. onCreate attaches the view's
 * listener, then asks the presenter for lottery data, which arrives in showLotteryData and makes
 * the view visible. Each result the view reports either closes the screen on status 1003 or asks
 * the presenter for a draw. The draw status goes back to the view through showDrawResult.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.os.Bundle;
import android.view.View;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.iview.homework.teacher.LotteryPageView;
import com.fennorix.psdapp.bean.homework.teacher.Lottery;
import com.fennorix.psdapp.presenter.homework.LotteryPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.homework.teacher.LotteryView;

import java.util.List;

public class LotteryActivity extends BaseActivity implements LotteryPageView {

    private LotteryPresenter presenter;

    private LotteryView lotteryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);

        lotteryView = (LotteryView) findViewById(R.id.lottery_view);

        presenter = new LotteryPresenter(this);
        // The listener is attached before loading starts, so any result or error the view raises
        // passes through it.
        lotteryView.setmLotteryViewListener(new LotteryView.LotteryViewListener() {
            @Override
            public void onResult(int status) {

                // Status 1003 shows "领取成功" and closes the screen; any other status starts a new
                // draw request through the presenter.
                if(status==1003){
                    showMessage("领取成功");
                    LotteryActivity.this.finish();
                }else{
                    presenter.requestDraw();
                }
            }

            @Override
            public void onError() {
                showMessage("获取抽奖内容失败");
            }
        });
        presenter.loadLotteryData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void showLotteryData(List<Lottery> uList) {
        lotteryView.setLotteryData(uList);
        lotteryView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDrawResult(int status) {
        lotteryView.setDrawResult(status);
    }

    /**
     * The presenter calls this to turn the view's lottery button back on.
     */
    @Override
    public void enableLotteryButton() {
        lotteryView.setLotteryButtonEnable(true);
    }
}
