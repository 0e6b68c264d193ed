/*
 * Screen for waking classmates. On creation it asks the presenter to load the classmates who can
 * be woken, shows the wake-card count and prepares the card-buying dialog. The presenter answers
 * through the WakeUpClassmatesView methods, which fill a single-selection grid or show an empty
 * view. The send button asks the presenter to wake the selected classmate, and a successful wake
 * removes that classmate and spends one card. The card count comes from the shared
 * WakeUserInfoConstant and is refreshed after every exchange or wake.
 */
package com.fennorix.psdapp.student.myinfo.more.wake;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.zhy.autolayout.AutoRelativeLayout;

import eightbitlab.com.blurview.BlurView;

import java.util.List;

/**
 * 唤醒同班同学
 */
public class WakeUpClassmateActivity extends BaseLoadingActivity implements View.OnClickListener, WakeClassmatesView.WakeUpClassmatesView {

    @BindView(R.id.gd_wake_classmate)
    GridView mGdClassmate;
    @BindView(R.id.tv_send_wake)
    HKFontTextView mTvSendWake;
    @BindView(R.id.page_state)
    PageStateView mPageState;
    @BindView(R.id.ll_wake)
    LinearLayout mLLWake;
    @BindView(R.id.tv_wake_card_count)
    HKFontTextView mTvWakeCard;
    @BindView(R.id.rl_sleep_classmate)
    RelativeLayout mRlSleepClassmate;
    private WakeUpClassmatesPresenter presenter;
    private WakeUpClassmateAdapter adapter;
    private ChangeWakeCardDialog wakeCardDialog;
    private IntegralDialog ruleDialog;
    private IntegralDialog successDialog;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_FFEA6E));
        setContentView(R.layout.activity_wake_up_classmate);
        presenter = new WakeUpClassmatesPresenter(this);
        // The load starts here; the page state switches to its loading look a few lines further
        // down.
        presenter.loadCanWakeUsers();
        mTvSendWake.setOnClickListener(this);
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                presenter.loadCanWakeUsers();
                mPageState.showLoading();
            }

            @Override
            public void onSkip() {

            }
        });
        findViewById(R.id.iv_wake_add).setOnClickListener(this);
        setPageStateView(mPageState, mLLWake);
        mPageState.showLoading();
        WakeUserInfoConstant info = WakeUserInfoConstant.getInstance();
        mTvWakeCard.setText(info.getWakeupCardNumStr());
        initCardDialog();
    }

    public void initCardDialog() {
        // Built once per activity. Its layout is already set in its constructor, so its blur view
        // can be found right away and tied to this screen's root.
        wakeCardDialog = new ChangeWakeCardDialog(this);
        BlurView blurView = (BlurView) wakeCardDialog.findViewById(R.id.blurView);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        setupBlur(root, blurView);
        wakeCardDialog.setChangeListener(new ChangeWakeCardDialog.CommodityChangeListener() {
            @Override
            public void onExchanged() {
                //刷新
                WakeUserInfoConstant info = WakeUserInfoConstant.getInstance();
                mTvWakeCard.setText(info.getWakeupCardNumStr());
                // Other subscribers learn about the new count through EventBus, with event code
                // 12071.
                EduEvent event = new EduEvent(12071);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onLoading(String msg) {
                // The loading dialog is shown and dismissed by the card dialog's request
                // callbacks.
                showLoadingDialog(msg);
            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Built on first use and then reused; the success dialog follows the same pattern.
        if (ruleDialog == null) {
            ruleDialog = new IntegralDialog(this, 29);
            BlurView blurView = (BlurView) ruleDialog.findViewById(R.id.blurView);
            AutoRelativeLayout root = (AutoRelativeLayout) findViewById(R.id.root);
            setupBlur(root, blurView);
        }
        ruleDialog.show();
    }

    @Override
    public void back(View view) {
        // The back button and the back key set the same result, so the caller gets code 3000 with
        // the launching intent whichever way the screen closes.
        setResult(3000, getIntent());
        super.back(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(3000, getIntent());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ruleDialog != null) {
            ruleDialog.dismiss();
            ruleDialog = null;
        }
        if (successDialog != null) {
            successDialog.dismiss();
            successDialog = null;
        }
        if (presenter != null) {
            presenter = null;
        }
    }

    @Override
    public void showEmpty() {
        // The empty layout is inflated and added only when its image view is not yet in the
        // hierarchy, so repeated empty states reuse one view.
        if (findViewById(R.id.iv_no_can_wake) == null) {
            emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.no_can_wake, null);
            mRlSleepClassmate.addView(emptyView);
        }
        emptyView.setVisibility(View.VISIBLE);
        mGdClassmate.setVisibility(View.GONE);
    }

    @Override
    public void showClassmates(List<WakeUser> wakeUser) {
        // The adapter is created for the first list and then reused; later calls only replace its
        // data.
        if (adapter == null) {
            adapter = new WakeUpClassmateAdapter(this, wakeUser);
            mGdClassmate.setAdapter(adapter);
        }
        adapter.setData(wakeUser);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        mGdClassmate.setVisibility(View.VISIBLE);
    }


    @Override
    public void onWakeSuccess() {
        // Runs first so that it still uses the adapter's current selection. The empty view appears
        // once the last classmate has been removed.
        adapter.removeSelectedUser();
        if (adapter.getData().size() == 0) {
            showEmpty();
        }
        if (successDialog == null) {
            successDialog = new IntegralDialog(this, 30);
            BlurView blurView = (BlurView) successDialog.findViewById(R.id.blurView);
            AutoRelativeLayout root = (AutoRelativeLayout) findViewById(R.id.root);
            setupBlur(root, blurView);
        }
        successDialog.show();
        // One card is spent and one wake is counted in the shared info, and then the label is
        // refreshed from it.
        WakeUserInfoConstant.getInstance().consumeOnWakeCard();
        WakeUserInfoConstant.getInstance().addWakeCount();
        mTvWakeCard.setText(WakeUserInfoConstant.getInstance().getWakeupCardNumStr());
    }

    @Override
    public void showAdError() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public long getSelectedUserId() {
        // 0 means no classmate is selected, which is also the case before the first list arrives.
        return adapter == null ? 0 : adapter.getSelectedUserId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_wake:
                presenter.sendWake2();
                break;
            case R.id.iv_wake_add:
                // Opens the card dialog, which fetches the good's info and then fills in the
                // price.
                wakeCardDialog.loadAndShow("wakeup");
                break;
        }
    }

}
