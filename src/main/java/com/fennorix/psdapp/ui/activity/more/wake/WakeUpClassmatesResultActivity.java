/*
 * Shows this week's wake results for classmates, with a per-classmate countdown refreshed once a
 * second, and opens the screen for waking another classmate. onCreate asks WakePresenter for
 * results, and the presenter answers through showWakeList or showNoWake. Each of these inflates
 * its own child into mRlWakeClassmate once and hides the other. onPracticeClick starts a Handler
 * tick chain: handleMessage calls checkRemainingTimes, which counts down the rows at the
 * presenter's countdown positions until none are left. Card and wake counts are redrawn from
 * WakeUserInfoConstant after panel changes, after event 12071, or after a 3000 result from
 * WakeUpClassmateActivity.
 */
package com.fennorix.psdapp.ui.activity.more.wake;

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

import butterknife.Bind;

import com.fennorix.android.mvp.CallbackHandler;
import com.fennorix.android.util.CollectionUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.more.wake.WakeUpClassmate;
import com.fennorix.psdapp.bean.more.wake.WakeUserInfoConstant;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.contract.more.wake.WakeContract;
import com.fennorix.psdapp.presenter.more.wake.WakePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.ui.adapter.more.wake.WakeResultAdapter;
import com.fennorix.psdapp.ui.view.WakeAddPanel;
import com.fennorix.psdapp.ui.view.common.EmptyDataView;
import com.fennorix.psdapp.ui.view.common.HKFontTextView;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;

import eightbitlab.com.blurview.BlurView;

import java.util.Iterator;
import java.util.List;

public class WakeUpClassmatesResultActivity extends BaseLoadingActivity implements Handler.Callback,View.OnClickListener ,WakeContract.ResultView  {
    @Bind(R.id.rl_wake_classmate)
    RelativeLayout mRlWakeClassmate;
    @Bind(R.id.tv_wake_classmate)
    HKFontTextView mTvWakeClassmate;
    @Bind(R.id.tv_wake_card_count)
    HKFontTextView mTvWakeCard;
    @Bind(R.id.load_view)
    EmptyDataView mEmptyDataView;
    @Bind(R.id.ll_wake)
    LinearLayout mLLWake;
    private WakePresenter presenter;
    private View noWakeView;
    private View wakeListView;
    private WakeResultAdapter wakeResultAdapter;
    private  AchieveDialog achieveDialog;
    private WakeAddPanel wakeAddPanel;
    /**
     * Created on the first startRefreshTimer. back removes its pending ticks and drops it.
     */
    private CallbackHandler refreshHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wake_up_classmates);
        presenter=new WakePresenter(this);
        findViewById(R.id.tv_wake_classmate).setOnClickListener(this);
        findViewById(R.id.iv_wake_add).setOnClickListener(this);
        mEmptyDataView.setBindView(mLLWake);
        mEmptyDataView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only asks the presenter to reload; the list or placeholder is redrawn when
                // the presenter calls back.
                presenter.loadWakeResult();
            }
        });
        bindEmptyDataView(mEmptyDataView,mLLWake);
        presenter.loadWakeResult();
        initWakePanel();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        if(achieveDialog==null) {
            achieveDialog=new AchieveDialog(this, 100);
            BlurView blurView=(BlurView)achieveDialog.findViewById(R.id.blurView);
            RelativeLayout root=(RelativeLayout)findViewById(R.id.root);
            setupBlur(root,blurView);
        }
        achieveDialog.show();
    }

    public void initWakePanel() {
        wakeAddPanel = new WakeAddPanel(this);
        BlurView panelBlurView = (BlurView) wakeAddPanel.findViewById(R.id.blurView);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        setupBlur(root, panelBlurView);
        wakeAddPanel.setCallback(new WakeAddPanel.Callback() {
            @Override
            public void onWakeCardChanged() {
                refreshCountText();
            }

            @Override
            public void onMessage(String msg) {
                showMessage(msg);
            }

            @Override
            public void onDismiss() {
                dismissWakePanel();
            }
        });
    }
    @Override
    public void showNoWake() {
        // The iv_no_wake id inside the inflated layout shows whether the placeholder has already
        // been added, so it is inflated only once.
        if(findViewById(R.id.iv_no_wake)==null) {
            noWakeView = LayoutInflater.from(this).inflate(R.layout.no_wake_classmate, null);
            mRlWakeClassmate.addView(noWakeView);
        }
        noWakeView.setVisibility(View.VISIBLE);
        if(wakeListView!=null) wakeListView.setVisibility(View.GONE);
    }

    @Override
    public void showWakeList(List<WakeUpClassmate> list) {
        // The presence of tv_wake_count shows that the list layout has been inflated. The adapter
        // and its ListView are set up only on that first call, and every call passes the new list
        // through setData.
        if(findViewById(R.id.tv_wake_count)==null){
            wakeListView = LayoutInflater.from(this).inflate(R.layout.wake_classmate_list, null);
            mRlWakeClassmate.addView(wakeListView);
            wakeResultAdapter=new WakeResultAdapter(this,list);
            ListView listView=(ListView)wakeListView.findViewById(R.id.lv_wake);
            listView.setAdapter(wakeResultAdapter);
        }
        wakeListView.setVisibility(View.VISIBLE);
        if(noWakeView!=null) noWakeView.setVisibility(View.GONE);
        wakeResultAdapter.setData(list);
    }

    @Override
    public void onPracticeClick() {
        startRefreshTimer();
    }

    public void startRefreshTimer() {
        // Each call restarts the tick chain, dropping any pending tick, so only one chain exists.
        if(refreshHandler==null){
            refreshHandler=new CallbackHandler(this);
        }
        refreshHandler.removeMessages(0);
        refreshHandler.removeMessages(100);
        // The first tick uses what 0 and later ticks use what 100. handleMessage does not check
        // what, so it treats both the same way.
        refreshHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onPanelRefresh() {
        refreshCountText();
    }

    @Override
    public void onPanelCancel() {

    }

    public void refreshCountText(){
        WakeUserInfoConstant wakeUserInfoConstant=WakeUserInfoConstant.getInstance();
        mTvWakeCard.setText(wakeUserInfoConstant.getWakeupCardNumStr());
        // tv_wake_count exists only after showWakeList has inflated the list layout. While only
        // the no-wake placeholder is present, just the card count is redrawn.
        TextView wakeTimes=(TextView)findViewById(R.id.tv_wake_count);
        if(wakeTimes!=null){
            // The weekly line is built from the singleton's times and success-times strings.
            wakeTimes.setText("本周唤醒"+wakeUserInfoConstant.getTimesStr()+"次 成功"+wakeUserInfoConstant.getSuccessTimesStr()+"次");
        }
    }
    @Override
    public void back(View v) {
        super.back(v);
        // super.back runs first. Afterwards the dialog is dismissed, the views, presenter and
        // handler are dropped, and pending what-100 ticks are removed.
        if(achieveDialog!=null) {
            achieveDialog.dismiss();
            achieveDialog=null;
        }
        if(noWakeView!=null) noWakeView=null;
        if(wakeListView!=null) wakeListView=null;
        if(presenter!=null) presenter=null;
        if(refreshHandler!=null) {
            refreshHandler.removeMessages(100);
            refreshHandler=null;
        }
    }

    /**
     * Handles only code 12071, which WakeUpClassmateActivity posts when its panel changes wake
     * cards; every other code is ignored.
     */
    public void onEventMainThread(EventMessage msg){
        switch (msg.getCode()){
            case 12071:
                refreshCountText();
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_wake_classmate:
                // Request code 2000 pairs with the 3000 result that WakeUpClassmateActivity sets
                // on back, and onActivityResult uses that pair to reload.
                startActivityClassForResult(WakeUpClassmateActivity.class, 2000);
                break;
            case R.id.iv_wake_add:
                wakeAddPanel.open("wakeup");
                break;
        }
    }

    /**
     * Ticks once a second while any classmate still has a wake countdown running.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // A tick schedules the next one only when checkRemainingTimes found countdowns. Once it
        // returns false, the chain ends until startRefreshTimer restarts it.
        if(checkRemainingTimes()) {
            refreshHandler.sendEmptyMessageDelayed(100, 1000);
        }
        return false;
    }
    public boolean checkRemainingTimes(){
        // Returns true whenever the presenter reports at least one countdown position, even if all
        // of them end on this tick. The next tick then sees an empty list and returns false.
        boolean flag=false;
        if(presenter!=null){
            List<Integer> reduce=presenter.getCountdownPositions();
            if(!CollectionUtils.isEmpty(reduce)){
                Iterator<Integer> iterator=reduce.iterator();
                List<WakeUpClassmate> data=wakeResultAdapter.getData();
                // When there are more positions than adapter rows, the method returns false at
                // once without touching any row, and the chain stops.
                if(reduce.size()>wakeResultAdapter.getData().size()) return flag;
                while (iterator.hasNext()){
                    int pos=iterator.next();
                    // For example, with positions [2, 5] over six rows: row 2 still has time, so
                    // its remaining milliseconds are consumed. Row 5 has none, so it is removed
                    // from the positions list through the iterator and is not counted again.
                    WakeUpClassmate wakeUpClassmate=data.get(pos);
                    if(wakeUpClassmate.isRemainWakeTime()){
                        wakeUpClassmate.consumeRemainMills();
                    }else
                        iterator.remove();
                }
                // The adapter redraws once per tick, after all positions have been processed.
                wakeResultAdapter.notifyDataSetChanged();
                flag=true;
            }
        }
        return flag;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: request 2000 from onClick and result 3000 from
        // WakeUpClassmateActivity. The reload is skipped once back has cleared the presenter.
        if(requestCode==2000&&resultCode==3000){
            //邀请结束返回的
            if(presenter!=null){
                presenter.loadWakeResult();
                refreshCountText();
            }
        }
    }
}
