/*
 * Shows a teacher's monthly balances in a list with pull-to-refresh and paging, the current
 * month's amount in the header, and the shift account balance. Setup builds the views and adapter,
 * then creates the presenter, which sends three independent requests and answers through
 * TeacherFortuneInterface. To shift a month, the adapter's row button calls onShiftClick, which
 * checks that the account has loaded and that the month's amount is positive. It then keeps that
 * row in shiftFortune and shows a confirm dialog, whose button sends transferFortune. On success
 * the row's amount is added to the presenter's balance and the row is set to zero.
 */
package com.fennorix.psdapp.teacher.myinfo.wealth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.cbusiness.myinfo.more.ShowRuleActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.XueMiShopActivity;
import com.fennorix.psdapp.common.constant.FunctionStatistics;
import com.fennorix.psdapp.teacher.myinfo.xuemidetail.TeacherFortuneDetailActivity;

import java.util.List;

/**
 * 标题：老师——学米Activity
 * 功能：老师——学米
 */
public class TeacherFortuneActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreListView.OnLoadMoreListener, TeacherFortuneAdapter.BtnShiftForturnListener, TeacherFortuneInterface {

    private RefreshListViewL listView = null;

    /** 标题栏 */
    private ActivityTitleLayout titleLayout;
    /** 月学米总数 */
    private TextView fortuneNumber;
    /** 获得学米规则 */
    private Button riceRuleButton;
    private TextView totalReward;
    private LinearLayout totalRewardLayout;
    private ImageView explainIcon;
    private TextView allRiceNumber;
    private Button exchangeButton;
    private IntegralDialog shiftDialog;
    private IntegralDialog ruleDialog;
    /**
     * Indexed by MonthFortune type, which the adapter sets: 0 for a row that starts a new year and
     * shows the year, 1 for a row that continues the same year.
     */
    private int[] itemLayouts = new int[]{R.layout.item_teacher_forhune_one, R.layout.item_teacher_forhune_two};
    private TeacherFortuneAdapter adapter;
    private TeacherFortunePresenter presenter;
    /**
     * Row picked in onShiftClick; the dialog's confirm button and onShiftSuccess both read it, so
     * it has to stay set until the transfer answer arrives.
     */
    private MonthFortune shiftFortune;
    /**
     * Kept only so onShiftSuccess can tell whether the shifted month is the one shown in the
     * header.
     */
    private MonthFortune currentFortune;
    private TextView shiftText;
    /**
     * True only after the shift account balance has loaded. It blocks shifting while false, and it
     * makes onRefresh retry the balance request.
     */
    private boolean accountLoaded;
    private PageStateView pageState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_fortune);
        initViews();
    }

    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        titleLayout.setTitle(getStringById(R.string.fortune_title));

        listView = (RefreshListViewL) findViewById(R.id.lv_fortune);
        fortuneNumber = (TextView) findViewById(R.id.tv_fortune_number);
        riceRuleButton = (Button) findViewById(R.id.btn_get_rice_rule);
        riceRuleButton.setOnClickListener(this);
        totalReward = (TextView) findViewById(R.id.tv_zzt_total_reward);
        totalRewardLayout = (LinearLayout) findViewById(R.id.ll_total_reward_fortune);
        explainIcon = (ImageView) findViewById(R.id.iv_zzt_explain);
        explainIcon.setOnClickListener(this);
        exchangeButton = (Button) findViewById(R.id.btn_exchange);
        exchangeButton.setOnClickListener(this);
        allRiceNumber = (TextView) findViewById(R.id.tv_all_rice_number);
        adapter = new TeacherFortuneAdapter(this, new MCommonAdapter.MultiItemTypeSupport<MonthFortune>() {
            @Override
            public int getLayoutId(int position, MonthFortune myFortune) {
                    // Types are assigned before the adapter redraws, so this index is always 0 or
                    // 1.
                    return itemLayouts[myFortune.getType()];
            }

            @Override
            public int getViewTypeCount() {
                return itemLayouts.length;
            }

            @Override
            public int getItemViewType(int postion, MonthFortune myFortune) {
                // The view type equals the layout index, so recycled views always match the layout
                // of the row they are reused for.
                return myFortune.getType();
            }
        });
              adapter.setShiftListener(this);
        listView.setAdapter(adapter);
        listView.setOnRefresh(this);
        listView.setOnLoadMoreListener(this);
        pageState = (PageStateView) findViewById(R.id.ps_loading);
        // The retry button reloads only the list; the header and the balance requests are not
        // repeated here.
        pageState.setBtnClickListener(new PageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                pageState.showLoading();
                presenter.loadFortunes(BasePresenterL.LoadType.REFRESH);
            }
        });
        pageState.showLoading();

        initPresenter();
        initShiftDialog();
        initRuleDialog();
    }

    /**
     * 规则弹窗
     */
    private void initRuleDialog() {
        ruleDialog = new IntegralDialog(this, R.style.FullScreenDialog, 0);
        ruleDialog.setContentView(R.layout.dialog_teacher_rule);
        ruleDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleDialog.dismiss();
            }
        });
    }

    /**
     * 初始化请求
     */
    private void initPresenter() {
        presenter = new TeacherFortunePresenter(this);
        presenter.attachView(this);
        // These three requests are not chained, so their callbacks can arrive in any order.
        presenter.loadFortunes(BasePresenterL.LoadType.REFRESH);
        presenter.loadCurrentMonth();
        presenter.loadConvertBalance();
    }

    /**
     * 结转学米弹窗
     */
    private void initShiftDialog() {
        shiftDialog = new IntegralDialog(this, R.style.FullScreenDialog, 0);
        shiftDialog.setContentView(R.layout.dialog_teacher_shift);
        TextView cancel = (TextView) shiftDialog.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shiftDialog.isShowing()) {
                    shiftDialog.dismiss();
                }
            }
        });

        TextView shiftBtn = (TextView) shiftDialog.findViewById(R.id.tv_shift);
        shiftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog shown here is dismissed by onShiftSuccess or onShiftFail.
                // onShiftClick sets shiftFortune before it opens this dialog, so it is set when
                // the button is pressed.
                showLoadingDialog("结转学米...");
                presenter.transferFortune(shiftFortune.getMonthAccountId());
                shiftDialog.dismiss();
            }
        });
        shiftText = (TextView) shiftDialog.findViewById(R.id.tv_rel_text_shift_1);
    }

    @Override
    public void onRefresh() {
        // Once the balance has loaded it is not fetched again, because after each shift the
        // presenter keeps it up to date locally through addBalance.
        if (!accountLoaded) {
            presenter.loadConvertBalance();
        }
        presenter.loadFortunes(BasePresenterL.LoadType.REFRESH);
    }

    @Override
    public void onRightClick(View view) {
        startActivity(new Intent(this, TeacherFortuneDetailActivity.class));
        FunctionStatistics.trackFunctionAction("400042", this);
    }

    @Override
    public void onLoadMore() {
        presenter.loadFortunes(BasePresenterL.LoadType.LOADING_MORE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_rice_rule:
                startActivity(new Intent(this, ShowRuleActivity.class));
                FunctionStatistics.trackFunctionAction("400044", this);
                break;
            case R.id.iv_zzt_explain:
                ruleDialog.show();
                break;
            case R.id.btn_exchange:
                Intent intent = new Intent(this, XueMiShopActivity.class);
                // The header button opens the shop with accountType 1, while the per-row button in
                // the adapter uses 0.
                intent.putExtra("type", 1);
                intent.putExtra("accountType", 1);
                startActivity(intent);
                FunctionStatistics.trackFunctionAction("400046", this);
                break;
        }
    }

    @Override
    public void showFortunes(List<MonthFortune> fortunes, int page, int totalReward) {
        // Both indicators are stopped because either a refresh or a load-more may have started
        // this load.
        listView.stopRefresh();
        listView.onLoadMoreComplete();
        // 总奖励
        if (totalReward == 0) {
            totalRewardLayout.setVisibility(View.GONE);
        } else {
            totalRewardLayout.setVisibility(View.VISIBLE);
            this.totalReward.setText(String.valueOf(totalReward));
        }
        // The empty page shows only when the first page is empty; an empty later page leaves the
        // earlier rows on screen. fortunes is the model's full accumulated list, so the adapter
        // gets every row, not only the new page.
        if (fortunes.isEmpty() && page == 1) {
            pageState.showEmpty();
        } else {
            pageState.showSuccess();
        }
        adapter.setData(fortunes);
    }

    @Override
    public void showLoadError(String error, int page) {
        listView.stopRefresh();
        listView.onLoadMoreComplete();
        // The total-reward block is hidden on any failure, even a failed load-more.
        totalRewardLayout.setVisibility(View.GONE);
        showToast(error);
        // The full-page error shows only for the first page; a failed later page keeps the list
        // and shows just a toast.
        if (page == 1) {
            pageState.showError();
        }
    }

    @Override
    public void showCurrentFortune(MonthFortune currentFortune) {
        // A null record is ignored, so the header keeps its previous value.
        if (currentFortune != null) {
            this.currentFortune = currentFortune;
            this.fortuneNumber.setText(currentFortune.getXumi() + "");
        }
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void onShiftSuccess() {
        dismissLoadingDialog();
        showToast("结转学米成功!");
        // The amount must be added before setXumi(0), because addBalance reads the row's current
        // xumi. For example, a balance of 50 and a row of 20 show 70, and the row then redraws as
        // 0.
        presenter.addBalance(shiftFortune.getXumi());
        showRiceCount(presenter.getBalance());
        shiftFortune.setXumi(0);
        adapter.notifyDataSetChanged();
        // Year and month are compared as strings; both records got them from getYearAndMonth in
        // the model, so they are set.
        if (currentFortune != null && currentFortune.getYear().equals(shiftFortune.getYear()) && currentFortune.getMonth().equals(shiftFortune.getMonth())) {
            fortuneNumber.setText("0");
        }
    }

    @Override
    public void onShiftFail() {
        dismissLoadingDialog();
        showToast("结转学米失败!");
    }

    @Override
    public void onAccountLoaded(int balance) {
        // Shifting is enabled from now on, and the balance shown comes straight from the server.
        accountLoaded = true;
        showRiceCount(balance);
    }

    @Override
    public void onAccountLoadFail() {
        // Shifting stays blocked, and the next pull-to-refresh asks for the balance again.
        accountLoaded = false;
        showToast("结转学米加载失败...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onShiftClick(MonthFortune monthFortune, int postion) {
        // Three outcomes: the account is not loaded, the amount is 0 or less (this includes the -1
        // from surplus), or the confirm dialog opens. The position argument is not used.
        if (accountLoaded) {
            if (monthFortune.getXumi() <= 0) {
                showToast("学米不足");
            } else {
                shiftFortune = monthFortune;
                // Builds the confirm text from the month with its leading zero removed.
                shiftText.setText("确认结转" + formatMonth(shiftFortune.getMonth()) + "月学米到结转账户吗？");
                shiftDialog.show();
            }
        } else {
            showToast("加载结转学米账户余额失败，不能结转学米!");
        }
    }

    /**
     * Also called from onShiftSuccess with the presenter's locally updated balance.
     */
    public void showRiceCount(int riceCount) {
        allRiceNumber.setText(riceCount + "");
    }

    /**
     * Removes one leading zero: "03" gives "3" and "12" stays "12". Null, empty or one-character
     * input returns "".
     */
    private String formatMonth(String month) {
        if (!Util.isEmpty(month) && month.length() >= 2) {
            if ("0".equals(month.substring(0, 1))) {
                return month.substring(1, 2);
            }
        } else {
            return "";
        }
        return month;
    }
}
