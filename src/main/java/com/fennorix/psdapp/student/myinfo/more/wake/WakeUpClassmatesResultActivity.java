/*
 * Screen listing the classmates this user has woken, with a header for wake cards and this week's
 * counts. onCreate builds a presenter bound to this activity and loads the list; the presenter
 * answers with showResults or showEmpty, then clearResults when rows are pending, which starts a
 * one-second Handler loop. On each tick, updateCountdowns walks the presenter's pending list by
 * reference, shortens each row's remaining time, drops rows that have expired and redraws the
 * adapter. The card counts are redrawn from the WakeUserInfoConstant singleton whenever the
 * presenter, the exchange dialog, an event or a returning activity signals a change.
 */
package com.fennorix.psdapp.student.myinfo.more.wake;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennorix.android.mvp.WeakRefHandler;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import eightbitlab.com.blurview.BlurView;

import java.util.Iterator;
import java.util.List;

/**
 * 查看被我唤醒的同学的界面
 */
public class WakeUpClassmatesResultActivity extends BaseLoadingActivity implements Handler.Callback,
        View.OnClickListener, WakeClassmatesView.WakeUpClassmatesResultView {

    @BindView(R.id.rl_wake_classmate)
    RelativeLayout mRlWakeClassmate;

    @BindView(R.id.tv_wake_classmate)
    HKFontTextView mTvWakeClassmate;

    @BindView(R.id.tv_wake_card_count)
    HKFontTextView mTvWakeCard;

    @BindView(R.id.page_state)
    PageStateView mPageState;
    @BindView(R.id.ll_wake)
    LinearLayout mLLWake;


    private WakeUpClassmateResultAdapter classmateAdapter;

    private WakeUpClassmatesPresenter presenter;

    private IntegralDialog integralDialog;
    private ChangeWakeCardDialog changeWakeCardDialog;

    //定时器，用来定时更新界面上的剩余时间
    private WeakRefHandler refreshHandler;

    private View noWakeView;
    private View classmateListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring is wrapped so that a failure there is only logged and does not stop
        // the screen from building.
        try {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_FFEA6E));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_wake_up_classmates);

        presenter = new WakeUpClassmatesPresenter(this);

        findViewById(R.id.tv_wake_classmate).setOnClickListener(this);
        findViewById(R.id.iv_wake_add).setOnClickListener(this);

        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // The error page's retry button reloads the whole list.
                presenter.loadWakeClassmates();
            }

            @Override
            public void onSkip() {

            }
        });
        setPageStateView(mPageState, mLLWake);

        presenter.loadWakeClassmates();

        initChangeWakeCardDialog();
    }


    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // The dialog is built and blurred over the root layout only on the first click, then
        // reused until back() discards it.
        if (integralDialog == null) {
            integralDialog = new IntegralDialog(this, 29);
            BlurView blurView = (BlurView) integralDialog.findViewById(R.id.blurView);
            RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
            setupBlur(root, blurView);
        }
        integralDialog.show();
    }

    public void initChangeWakeCardDialog() {
        changeWakeCardDialog = new ChangeWakeCardDialog(this);
        BlurView blurView = (BlurView) changeWakeCardDialog.findViewById(R.id.blurView);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.root);
        setupBlur(rl, blurView);
        // A completed exchange redraws the card count from the singleton; loading and finishing
        // map onto this activity's loading dialog.
        changeWakeCardDialog.setChangeListener(new ChangeWakeCardDialog.CommodityChangeListener() {
            @Override
            public void onExchanged() {
                refreshWakeCardCount();
            }

            @Override
            public void onLoading(String msg) {
                showLoadingDialog(msg);
            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void showEmpty() {
        // The placeholder is inflated and added only while its view is absent from the hierarchy,
        // so repeated empty results reuse the same one.
        if (findViewById(R.id.iv_no_wake) == null) {
            noWakeView = LayoutInflater.from(this).inflate(R.layout.no_wake_classmate, null);
            mRlWakeClassmate.addView(noWakeView);
        }
        if (noWakeView != null) {
            noWakeView.setVisibility(View.VISIBLE);
        }

        if (classmateListView != null) {
            classmateListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showResults(List<WakeUpClassmate> classmates) {

        // The presence of tv_wake_count shows that the list layout was already added; the adapter
        // is created only on that first inflation, and later calls just pass data through setData.
        if (findViewById(R.id.tv_wake_count) == null) {
            classmateListView = LayoutInflater.from(this).inflate(R.layout.wake_classmate_list, null);
            mRlWakeClassmate.addView(classmateListView);

            classmateAdapter = new WakeUpClassmateResultAdapter(this, classmates);
            ListView lvResult = (ListView) classmateListView.findViewById(R.id.lv_wake);
            lvResult.setAdapter(classmateAdapter);
        }
        if (classmateListView != null) {
            classmateListView.setVisibility(View.VISIBLE);
        }

        if (noWakeView != null) {
            noWakeView.setVisibility(View.GONE);
        }

        classmateAdapter.setData(classmates);
    }

    @Override
    public void clearResults() {
        startCountdown();
    }

    public void startCountdown() {
        //启动定时器
        if (refreshHandler == null) {
            refreshHandler = new WeakRefHandler(this);
        }
        // Both message codes are cleared so that a reload never leaves two tick chains running;
        // the first tick uses code 0 and each following tick uses code 100.
        refreshHandler.removeMessages(0);
        refreshHandler.removeMessages(100);
        refreshHandler.sendEmptyMessageDelayed(0, 1000);
    }


    @Override
    public void showAdError() {
        // The presenter calls this after it has stored the wake info in the singleton.
        refreshWakeCardCount();
    }

    @Override
    public void onResultsLoaded() {

    }

    @SuppressLint("SetTextI18n")
    public void refreshWakeCardCount() {
        WakeUserInfoConstant uConst = WakeUserInfoConstant.getInstance();

        mTvWakeCard.setText(uConst.getWakeupCardNumStr());
        // This view belongs to the list layout, so it is missing until showResults has inflated
        // it, and the weekly text is skipped until then.
        TextView tvWakeCount = (TextView) findViewById(R.id.tv_wake_count);
        if (tvWakeCount != null) {
            tvWakeCount.setText("本周唤醒" + uConst.getTimesStr() + "次 成功" + uConst.getSuccessTimesStr() + "次");
        }
    }

    @Override
    public void back(View v) {
        super.back(v);
        if (integralDialog != null) {
            integralDialog.dismiss();
            integralDialog = null;
        }

        noWakeView = null;
        classmateListView = null;

        // With the presenter null, updateCountdowns returns false and the next tick ends the loop.
        presenter = null;

        if (refreshHandler != null) {
            refreshHandler.removeMessages(100);
            refreshHandler = null;
        }
    }

    public void onEventMainThread(EduEvent event) {
        switch (event.getCode()) {
            // Event code 12071 only redraws the card count; all other codes are ignored.
            case 12071:
                refreshWakeCardCount();
                break;

            default:

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wake_classmate: {
                startActivityForResultByClass(WakeUpClassmateActivity.class, 2000);
                break;
            }
            case R.id.iv_wake_add: {
                changeWakeCardDialog.loadAndShow("wakeup");
                break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        //刷新页面上的倒计时效果
        boolean isSuccess = updateCountdowns();
        // The next tick is queued only when updateCountdowns reports an update, so false ends the
        // loop.
        if (isSuccess) {
            refreshHandler.sendEmptyMessageDelayed(100, 1000);
        }
        return false;
    }


    //刷新所有的倒计时
    public boolean updateCountdowns() {
        boolean isSuccess = false;

        if (presenter != null) {
            List<Integer> indexes = presenter.getPendingIndexes();
            if (!Util.isEmpty(indexes)) {
                Iterator<Integer> iterator = indexes.iterator();
                Integer nextIndex = null;

                List<WakeUpClassmate> resultClassmates = classmateAdapter.getData();
                // More positions than rows, for example 3 against 2, means the list changed;
                // nothing is touched and false stops the ticking until clearResults starts it
                // again.
                if (indexes.size() > classmateAdapter.getData().size()) {
                    //有数据变动
                } else {
                    //则更新几条数据的显示
                    WakeUpClassmate classmate = null;
                    while (iterator.hasNext()) {
                        nextIndex = iterator.next();
                        classmate = resultClassmates.get(nextIndex);

                        if (classmate.isRemainWakeTime()) {
                            classmate.consumeRemainMills();
                        } else {
                            // Removing through the iterator edits the presenter's own list, so an
                            // expired row is never visited again.
                            iterator.remove();
                        }
                    }
                    //通知数据被更新了
                    classmateAdapter.notifyDataSetChanged();

                    // The result is true even if this pass removed the last position; the next
                    // tick then sees an empty list and returns false, ending the loop one second
                    // later.
                    isSuccess = true;
                }
            }
        }
        return isSuccess;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result 3000 from the screen opened with request 2000 reloads the list, and only
        // while back() has not yet cleared the presenter.
        if(requestCode == 2000&& resultCode == 3000 && presenter != null) {
            presenter.loadWakeClassmates();
            refreshWakeCardCount();
        }
    }
}
