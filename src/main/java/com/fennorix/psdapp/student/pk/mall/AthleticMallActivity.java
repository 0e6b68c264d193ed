/*
 * Mall screen that lists exchangeable items and lets a VIP user exchange them. onCreate wires the
 * adapter, pull-to-refresh and presenter, then starts loading. The presenter answers through the
 * AthleticMallPView methods to show items, errors or a list refresh. The selected item is
 * whichever row the adapter last recorded on a help or exchange click, found by getCurrentMall.
 * One IntegralDialog is reused for help and VIP prompts, with this activity handling its close and
 * to-VIP buttons.
 */
package com.fennorix.psdapp.student.pk.mall;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.myinfo.more.vip.VipWebViewActivity;
import com.fennorix.psdapp.student.pk.home.PkUserInfoBusiness;

import java.util.List;

/**
 * 竞技商城界面
 */
public class AthleticMallActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreListView.OnLoadMoreListener, AthleticMallAdapter.AthleticMallListener,
        AthleticMallPView {
@BindView(R.id.lv_athletic_mall)
RefreshListViewL mLvAthleticMall;
@BindView(R.id.page_state)
PageStateView mPageState;

private AthleticMallAdapter adapter;
private AthleticMallPresenter presenter;
private IntegralDialog integralDialog;
private PkUserInfoBusiness userInfo;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setColor(this, getResources().getColor(R.color.color_FDD0DC));
    setContentView(R.layout.activity_athletic_mall);
    // Without user info the screen cannot price exchanges, so it toasts and finishes. The return
    // keeps the rest of onCreate from wiring views or starting a load.
    userInfo = PKUserInfoConstant.getUserInfoBusiness();
    if (userInfo == null) {
        showToast2("获取用户信息失败");
        finish();
        return;
    }

    adapter = new AthleticMallAdapter(this);
    adapter.setAthleticMallListener(this);
    mLvAthleticMall.setAdapter(adapter);
    mLvAthleticMall.setOnRefresh(this);
    mLvAthleticMall.setOnLoadMoreListener(this);

    presenter = new AthleticMallPresenter(this);
    // The page stays in the loading state set at the end of onCreate until showAthleticMalls or
    // showAdError answers this request.
    presenter.loadMallList();

    // The retry button on the error page reloads the list and shows the loading state again.
    mPageState.setClickListener(new BtnClickListener() {
        @Override
        public void onRefresh() {
            presenter.loadMallList();
            mPageState.showLoading();
        }

        @Override
        public void onSkip() {

        }
    });
    setPageStateView(mPageState, mLvAthleticMall);
    mPageState.showLoading();
}

@Override
public void showAthleticMalls(List<AthleticMall> athleticMalls) {
    // Replaces the adapter data, switches the page to success and stops any pull-to-refresh
    // spinner.
    adapter.setData(athleticMalls);
    mPageState.showSuccess();
    mLvAthleticMall.stopRefresh();
}

@Override
public void showAdError() {
    mPageState.showError();
    mLvAthleticMall.stopRefresh();
}

@Override
public void refreshAdapter() {
    adapter.notifyDataSetChanged();
}

@Override
public PkUserInfoBusiness getUserInfo() {
    return userInfo;
}

@Override
public AthleticMall getSelectedMall() {
    return getCurrentMall();
}

@Override
public void onHelpClick() {
    if (integralDialog == null) {
        integralDialog = new IntegralDialog(this);
    }
    // A "fight" item opens dialog type 24 and a "strength" item opens type 23. Any other code
    // returns without showing the dialog.
    if (getCurrentMall().getGoodCode().equals("fight")) {
        integralDialog.setTypeAndRefresh(24);
    } else if (getCurrentMall().getGoodCode().equals("strength")) {
        integralDialog.setTypeAndRefresh(23);
    } else {
        return;
    }
    // The dialog is reused, so its close button is pointed at this activity each time before
    // showing.
    integralDialog.findViewById(R.id.iv_close).setOnClickListener(this);
    integralDialog.show();
}

@Override
public void onExchangeClick() {
    // Users who are not VIP get the VIP prompt instead. A count of zero or less is rejected with a
    // toast before any request is sent.
    if (!userInfo.isUserPri()) {
        showVipDialog();
    } else {
        if (getCurrentMall().getExChangeCount() <= 0) {
            showToast2("最少兑换一个商品哦");
        } else {
            recordFunctionStat("600014");
            presenter.exchange(getCurrentMall());
        }
    }
}

@Override
public void onRefresh() {
    presenter.loadMallList();
}

@Override
public void onLoadMore() {
    // No paging exists, so a load-more request just ends the load-more state right away.
    mLvAthleticMall.onLoadMoreComplete();
}

@Override
public void back(View view) {
    // RESULT_OK is set on both the on-screen back button and the hardware back key, so the caller
    // receives it either way.
    setResult(RESULT_OK);
    super.back(view);
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
        setResult(RESULT_OK);
    }
    return super.onKeyDown(keyCode, event);
}

public void showVipDialog() {

    if (integralDialog == null) {
        integralDialog = new IntegralDialog(this);
    }
    // Type 25 is the VIP prompt. Besides close, it wires the to-VIP button, which opens
    // VipWebViewActivity and dismisses the dialog.
    integralDialog.setTypeAndRefresh(25);
    integralDialog.findViewById(R.id.iv_close).setOnClickListener(this);
    integralDialog.findViewById(R.id.iv_to_vip).setOnClickListener(this);
    integralDialog.show();
}

@Override
public void onClick(View v) {
    switch (v.getId()) {
        case R.id.iv_close:
            integralDialog.dismiss();
            break;
        case R.id.iv_to_vip:
            recordFunctionStat("600016");
            startActivityByClass(VipWebViewActivity.class);
            integralDialog.dismiss();
            break;
    }
}

/**
 * Uses the adapter's last clicked row index, which is 0 before any click. It returns null when the
 * index is past the end; for example, a list of 2 with index 2 returns null.
 */
public AthleticMall getCurrentMall() {
    int s = adapter.getPosition();
    if (s > adapter.getData().size() - 1) {
        return null;
    } else {
        return adapter.getData().get(s);
    }
}


@Override
protected void onDestroy() {
    super.onDestroy();
    // Dismisses the reused dialog so it is not left showing after the activity is destroyed.
    if (integralDialog != null) {
        integralDialog.dismiss();
    }
}
}
