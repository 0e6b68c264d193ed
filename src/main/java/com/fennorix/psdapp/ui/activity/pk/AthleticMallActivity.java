/*
 * Lists exchangeable goods, loads them through a presenter, and handles exchanging them and the
 * dialogs around that. onCreate stops early when no PK user info is cached; otherwise it wires the
 * adapter, refresh and load-more callbacks and starts the first load. The presenter ends the
 * loading state through onGoodsLoaded or onPracticeClick, and queries getUserInfo and
 * getSelectedGood. The adapter's selected position decides which good the dialog and exchange act
 * on. One AchieveDialog is created lazily and reused for every dialog type.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.iview.pk.AthleticMallView;
import com.fennorix.psdapp.bean.pk.AthleticMall;
import com.fennorix.psdapp.bean.pk.PkUserInfoBusiness;
import com.fennorix.psdapp.common.manager.PkStateManager;
import com.fennorix.psdapp.presenter.pk.AthleticMallPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.ui.activity.myinfo.VipWebViewActivity;
import com.fennorix.psdapp.ui.adapter.pk.AthleticMallAdapter;
import com.fennorix.psdapp.ui.view.common.EmptyDataView;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;

import java.util.List;

//竞技商城 Controller
public class AthleticMallActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AthleticMallView, AthleticMallAdapter.AthleticMallAdapterListener, LoadMoreListView.OnLoadMoreListener {
    @Bind(R.id.lv_athletic_mall)
    RefreshListViewL mLvAthleticMall;
    @Bind(R.id.load_view)
    EmptyDataView mEmptyDataView;

    private AthleticMallPresenter presenter;
    private AthleticMallAdapter adapter;
    private AchieveDialog dialog;
    private PkUserInfoBusiness userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_athletic_mall);
        // Without the cached PK user the screen finishes at once, and adapter and presenter are
        // never created.
        userInfo = PkStateManager.getPkUserInfo();
        if(userInfo == null){
            showTip("获取用户信息失败");
            finish();
        } else {
            // 商城列表配置适配器
            adapter = new AthleticMallAdapter(this);
            adapter.setAdapterListener(this);
            mLvAthleticMall.setAdapter(adapter);
            mLvAthleticMall.setOnRefresh(this);
            mLvAthleticMall.setOnLoadMoreListener(this);
            // 创建控制器，加载数据
            presenter = new AthleticMallPresenter(this);
            presenter.loadGoods();

            // 数据加载界面
            mEmptyDataView.setBindView(mLvAthleticMall);
            mEmptyDataView.setEmptyBtnOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadGoods();
                    mEmptyDataView.showLoading();
                }
            });
            bindEmptyDataView(mEmptyDataView,mLvAthleticMall);
            // The loading view stays up until the presenter reports success or failure.
            mEmptyDataView.showLoading();
        }
    }

    @Override
    public void onGoodsLoaded(List<AthleticMall> goods) {
        adapter.setData(goods);
        // 数据加载成功，加载页消失
        mEmptyDataView.showContent();
        // Ends the pull-to-refresh animation whether the load came from onCreate, the retry button
        // or onRefresh.
        mLvAthleticMall.stopRefresh();
    }

    /**
     * Called on a failed load: switches to the error view, whose button retries through loadGoods.
     */
    @Override
    public void onPracticeClick() {
        // 加载失败，显示重新加载
        mEmptyDataView.showError();
        mLvAthleticMall.stopRefresh();
    }

    @Override
    public void onDataChanged() {
        // 刷新列表
        adapter.notifyDataSetChanged();
    }

    @Override
    public PkUserInfoBusiness getUserInfo() {
        return userInfo;
    }

    @Override
    public AthleticMall getSelectedGood() {
        return getCurrentGood();
    }

    @Override
    public void showGoodDialog() {
        if (dialog == null) {
            dialog = new AchieveDialog(this);
        }
        // 通过当前商品来显示不同的对话框
        if(getCurrentGood().getGoodCode().equals("fight")){
            dialog.setDialogType(42);
        }else if(getCurrentGood().getGoodCode().equals("strength")){
            dialog.setDialogType(41);
        }else{
            return;
        }
        // Listeners are attached after setDialogType on every show, and onClick dismisses the
        // shared dialog.
        dialog.findViewById(R.id.iv_close).setOnClickListener(this);
        dialog.show();
    }

    @Override
    public void exchangeGood() {
        // 兑换行为，用户不是VIP时，显示VIP对话框
        if (!userInfo.isUserPri()) {
            showVipDialog();
        } else if (getCurrentGood().getExChangeCount()<=0){
            showTip("最少兑换一个商品哦");
        } else {
            showToast("600014");
            presenter.exchangeGood(getCurrentGood());
        }
    }

    /**
     * 非VIP用户显示该对话框
     */
    public void showVipDialog(){
        // 初始化对话框
        if (dialog == null) {
            dialog = new AchieveDialog(this);
        }
        // 导入vip对话框的布局
        dialog.setDialogType(43);
        dialog.findViewById(R.id.iv_close).setOnClickListener(this);
        dialog.findViewById(R.id.iv_to_vip).setOnClickListener(this);
        dialog.show();
    }

    public AthleticMall getCurrentGood(){
    	// 获得当前商品
        int position = adapter.getSelectedPosition();
        // A position past the last index yields null, e.g. position 3 with 3 goods, where the last
        // index is 2.
        if(position > adapter.getData().size()-1){
            return null;
        }
        return adapter.getData().get(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadGoods();
    }

    @Override
    public void onLoadMore() {
        // No paging here: the load-more footer is closed immediately.
        mLvAthleticMall.loadMoreComplete();
    }

    @Override
    public void back(View view) {
        // Both exits report RESULT_OK to the caller, through the title back button here or the
        // hardware back key below.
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

    @Override
    public void onClick(View v) {
        // The only clicks routed here come from the dialog buttons: close dismisses it, and the
        // VIP button opens the VIP page and then dismisses it.
        switch (v.getId()) {
            case R.id.iv_close:
                dialog.dismiss();
                break;
            case R.id.iv_to_vip:
                showToast("600016");
                startActivityByClass(VipWebViewActivity.class);
                dialog.dismiss();
                break;
        }
    }
}
