/*
 * Lets the user pick a classmate from a grid and send a wake, keeping the wake-card count on
 * screen up to date. onCreate asks WakePresenter to load classmates, and the presenter answers
 * through the WakeContract.ClassmateView methods. showClassmates and showNoClassmates switch
 * between the grid and a placeholder that is inflated only when first needed, and onPracticeClick
 * applies a finished wake. Card counts are read from the WakeUserInfoConstant singleton and
 * redrawn after each change. Leaving by the back button or the back key sets result 3000, which
 * WakeUpClassmatesResultActivity checks before it reloads.
 */
package com.fennorix.psdapp.ui.activity.more.wake;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.more.wake.WakeUser;
import com.fennorix.psdapp.bean.more.wake.WakeUserInfoConstant;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.contract.more.wake.WakeContract;
import com.fennorix.psdapp.presenter.more.wake.WakePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.ui.adapter.more.wake.ClassmateAdapter;
import com.fennorix.psdapp.ui.view.WakeAddPanel;
import com.fennorix.psdapp.ui.view.common.EmptyDataView;
import com.fennorix.psdapp.ui.view.common.HKFontTextView;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;
import com.zhy.autolayout.AutoRelativeLayout;

import eightbitlab.com.blurview.BlurView;

import java.util.List;

public class WakeUpClassmateActivity extends BaseLoadingActivity implements
        View.OnClickListener, WakeContract.ClassmateView {
    @Bind(R.id.gd_wake_classmate)
    GridView mGdClassmate;
    @Bind(R.id.tv_send_wake)
    HKFontTextView mTvSendWake;
    @Bind(R.id.load_view)
    EmptyDataView mEmptyDataView;
    @Bind(R.id.ll_wake)
    LinearLayout mLLWake;

    @Bind(R.id.tv_wake_card_count)
    HKFontTextView mTvWakeCard;
    @Bind(R.id.rl_sleep_classmate)
    RelativeLayout mRlSleepClassmate;
    private WakePresenter presenter;
    private ClassmateAdapter classmateAdapter;
    /**
     * Created on the first onPracticeClick and reused after that; onDestroy dismisses it.
     */
    private AchieveDialog wakeResultDialog;
    /**
     * Created on the first onRightClick and reused after that; onDestroy dismisses it.
     */
    private AchieveDialog rightClickDialog;
    private WakeAddPanel wakeAddPanel;
    /**
     * The placeholder inflated by showNoClassmates. It stays null until the presenter first
     * reports no classmates.
     */
    private View noCanWakeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wake_up_classmate);
        // The presenter is created before any listener is set, so the retry button and the
        // tv_send_wake click always have a presenter to call.
        presenter = new WakePresenter(this);
        //加载同学列表
        presenter.loadClassmates();
        mTvSendWake.setOnClickListener(this);
        mEmptyDataView.setBindView(mLLWake);
        mEmptyDataView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the list and puts the view back into its loading state until the
                // presenter calls back.
                presenter.loadClassmates();
                mEmptyDataView.showLoading();
            }
        });
        findViewById(R.id.iv_wake_add).setOnClickListener(this);
        bindEmptyDataView(mEmptyDataView,mLLWake);
        mEmptyDataView.showLoading();
        WakeUserInfoConstant wakeUserInfoConstant=WakeUserInfoConstant.getInstance();
        // The initial card count comes from the singleton, not from the presenter.
        mTvWakeCard.setText(wakeUserInfoConstant.getWakeupCardNumStr());
        initWakePanel();
    }
    public void initWakePanel() {
        wakeAddPanel = new WakeAddPanel(this);
        BlurView panelBlurView = (BlurView) wakeAddPanel.findViewById(R.id.blurView);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        setupBlur(root, panelBlurView);
        wakeAddPanel.setCallback(new WakeAddPanel.Callback() {
            @Override
            public void onWakeCardChanged() {
                WakeUserInfoConstant wakeUserInfoConstant=WakeUserInfoConstant.getInstance();
                mTvWakeCard.setText(wakeUserInfoConstant.getWakeupCardNumStr());
                // Code 12071 is the event that WakeUpClassmatesResultActivity.onEventMainThread
                // handles by redrawing its counts.
                EventMessage msg=new EventMessage(12071);
                EventBus.getDefault().post(msg);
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
    public void onRightClick(View v) {
        super.onRightClick(v);
        // The dialog and its blur, taken from the activity root, are set up only once; later
        // clicks just show it again.
        if( rightClickDialog==null){
            rightClickDialog=new AchieveDialog(this, 100);
            BlurView blurView=(BlurView)rightClickDialog.findViewById(R.id.blurView);
            AutoRelativeLayout root=(AutoRelativeLayout) findViewById(R.id.root);
            setupBlur(root,blurView);
        }
        rightClickDialog.show();
    }

    @Override
    public void back(View v) {
        // 3000 is the result code that WakeUpClassmatesResultActivity.onActivityResult requires,
        // together with request code 2000, before it reloads.
        setResult(3000,getIntent());
        super.back(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the key, so it is already in place when the
        // activity finishes.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            setResult(3000, getIntent());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(rightClickDialog!=null){
            rightClickDialog.dismiss();
            rightClickDialog=null;
        }
        if(wakeResultDialog!=null){
            wakeResultDialog.dismiss();
            wakeResultDialog=null;
        }
        if(presenter!=null)presenter=null;
    }

    @Override
    public void showNoClassmates() {
        // The placeholder's iv_no_can_wake id shows whether it has already been added, so repeated
        // calls inflate and add it only once.
        if(findViewById(R.id.iv_no_can_wake)==null) {
            noCanWakeView = LayoutInflater.from(this).inflate(R.layout.no_can_wake, null);
            mRlSleepClassmate.addView(noCanWakeView);
        }
        noCanWakeView.setVisibility(View.VISIBLE);
        mGdClassmate.setVisibility(View.GONE);
    }

    @Override
    public void showClassmates(List<WakeUser> list) {
        // The adapter is built once from the first list; later calls only pass the new list
        // through setData.
        if(classmateAdapter==null){
            classmateAdapter=new ClassmateAdapter(this,list);
            mGdClassmate.setAdapter(classmateAdapter);
        }
        classmateAdapter.setData(list);
        if(noCanWakeView!=null) noCanWakeView.setVisibility(View.GONE);
        mGdClassmate.setVisibility(View.VISIBLE);
    }


    @Override
    public void onPracticeClick() {
        // Relies on showClassmates having created the adapter. The selected classmate is removed
        // first, so a list that becomes empty switches to the placeholder before the result dialog
        // appears.
        classmateAdapter.removeSelected();
        if(classmateAdapter.getData().size()==0){
            showNoClassmates();
        }
        if(wakeResultDialog==null){
            wakeResultDialog=new AchieveDialog(this, 101);
            BlurView blurView=(BlurView)wakeResultDialog.findViewById(R.id.blurView);
            AutoRelativeLayout root=(AutoRelativeLayout) findViewById(R.id.root);
            setupBlur(root,blurView);
        }
        wakeResultDialog.show();
        // One card is consumed and the wake count is increased after the dialog is shown. The
        // label is then redrawn from the updated singleton.
        WakeUserInfoConstant.getInstance().consumeOnWakeCard();
        WakeUserInfoConstant.getInstance().addWakeCount();
        mTvWakeCard.setText(WakeUserInfoConstant.getInstance().getWakeupCardNumStr());
    }

    @Override
    public void onWakeCancelled() {

    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public long getRemainingTime() {
        // Returns 0 until the adapter exists, otherwise the adapter's selected user id.
        return classmateAdapter==null?0:classmateAdapter.getSelectedUserId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_send_wake:
                presenter.sendWake();
                break;
            case R.id.iv_wake_add:
                // The panel opened here had its callback set in initWakePanel, so card changes
                // made in it update the label and post event 12071.
                wakeAddPanel.open("wakeup");
                break;
        }
    }
}
