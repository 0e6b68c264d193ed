/*
 * Shows a refreshable, paged list of monthly fortune records, along with the current month's
 * amount, a total reward figure and the balance of a shift account. initViews builds the views,
 * adapter and dialogs, then creates the presenter, which requests the first page, the current
 * fortune and the shift balance. Results come back through the TeacherFortuneView callbacks. To
 * shift a month, a row's shift button stores that record in selectedFortune and opens a
 * confirmation dialog; confirming sends the month account id to the presenter. onShiftSuccess then
 * moves the amount into the running total and zeroes the row. The shiftAccountLoaded flag blocks
 * shifting until the balance has loaded, and tells a refresh to request the balance again.
 */
package com.fennorix.psdapp.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.base.MultiItemTypeSupport;
import com.fennorix.android.util.StringUtils;
import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.iview.myinfo.TeacherFortuneView;
import com.fennorix.psdapp.bean.myinfo.MonthFortune;
import com.fennorix.psdapp.common.stats.ActionLogger;
import com.fennorix.psdapp.presenter.myinfo.TeacherFortunePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.myinfo.TeacherFortuneAdapter;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;

import java.util.List;

/**
 * 学米界面
 */
public class TeacherFortuneActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,TeacherFortuneView,  TeacherFortuneAdapter.OnShiftClickListener,
LoadMoreListView.OnLoadMoreListener{

    private ActivityTitleLayout titleLayout;
    private RefreshListViewL listView = null;
    private TextView fortuneNumberText;
    private Button riceRuleButton;
    private TextView totalRewardText;
    private LinearLayout totalRewardLayout;
    private ImageView explainIcon;
    private Button exchangeButton;
    private TextView allRiceNumberText;
    private TeacherFortuneAdapter adapter;
    private TeacherFortunePresenter presenter;
    private PageStateView pageStateView;
    /**
     * Latest non-null result from onFortuneLoaded; onShiftSuccess compares its year and month with
     * the shifted record to decide whether the header amount must also drop to zero.
     */
    private MonthFortune lastFortune;
    private AchieveDialog ruleDialog;


    /**
     * Set by onShiftClick just before the confirmation dialog opens. The dialog's shift button
     * reads its month account id; onShiftSuccess reads its amount and then sets it to zero.
     */
    private MonthFortune selectedFortune;
    private AchieveDialog shiftDialog;
    private TextView shiftMessageText;


    /**
     * True only after onTotalLoaded and false after onShiftAccountFailed. While false,
     * onShiftClick refuses to shift and onRefresh asks for the balance again.
     */
    private boolean shiftAccountLoaded;

    /**
     * Indexed by MonthFortune.getType(), so every record's type must be 0 or 1. Any other value
     * makes getLayoutId throw ArrayIndexOutOfBoundsException.
     */
    private int[] layoutIds={R.layout.item_teacher_forhune_one,R.layout.item_teacher_forhune_two};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_fortune);

        initViews();

    }

    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        titleLayout.setTitle(getResourceString(R.string.fortune_title));// 设置标题

        listView = (RefreshListViewL) findViewById(R.id.lv_fortune);

        fortuneNumberText = (TextView) findViewById(R.id.tv_fortune_number);
        riceRuleButton = (Button) findViewById(R.id.btn_get_rice_rule);
        riceRuleButton.setOnClickListener(this);
        totalRewardText = (TextView) findViewById(R.id.tv_zzt_total_reward);
        totalRewardLayout = (LinearLayout) findViewById(R.id.ll_total_reward_fortune);
        explainIcon = (ImageView) findViewById(R.id.iv_zzt_explain);
        explainIcon.setOnClickListener(this);
        exchangeButton = (Button) findViewById(R.id.btn_exchange);
        exchangeButton.setOnClickListener(this);
        allRiceNumberText = (TextView) findViewById(R.id.tv_all_rice_number);

        // The record's type serves both as the view type and as the index into layoutIds. The view
        // type count is the array length, so every reported type stays below it, as list view
        // recycling requires.
        adapter = new TeacherFortuneAdapter(this, new MultiItemTypeSupport<MonthFortune>() {
            @Override
            public int getLayoutId(int type, MonthFortune bean) {
                int type2 = bean.getType();
                return layoutIds[type2];
            }

            @Override
            public int getViewTypeCount() {
                return layoutIds.length;
            }

            @Override
            public int getItemViewType(int i, MonthFortune bean) {
                return bean.getType();
            }
        });
        adapter.setOnShiftClickListener(this);

        listView.setAdapter(adapter);
        listView.setOnRefresh(this);
        listView.setOnLoadMoreListener(this);

        pageStateView = (PageStateView) findViewById(R.id.ps_loading);
        // Retry reloads only the first page of the list; the current fortune and the shift balance
        // are not requested again.
        pageStateView.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                pageStateView.showLoading();
                presenter.loadMonthFortunes(BasePresenterL.LoadType.REFRESH);
            }
        });

        // The loading state is shown before any request starts, so the first list callback
        // replaces it. Both dialogs are built here because onShiftClick and onClick use them
        // without a null check.
        pageStateView.showLoading();
        initPresenter();
        onPracticeClick();
        initRuleDialog();
    }

    private void initRuleDialog() {
        // The ok button only closes this dialog; it is opened from the explain icon in onClick.
        ruleDialog = new AchieveDialog(TeacherFortuneActivity.this,
                R.style.FullScreenDialog, 27);
        View tmpTV=ruleDialog.findViewById(R.id.tv_ok);
        tmpTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleDialog.dismiss();
            }
        });
    }

    private void initPresenter() {
        // The view is attached before the three requests so their callbacks reach this activity;
        // onDestroy detaches it.
        presenter=new TeacherFortunePresenter(this);
        presenter.attachView(this);
        presenter.loadMonthFortunes(BasePresenterL.LoadType.REFRESH);
        presenter.loadCurrentFortune();
        presenter.loadShiftAccount();
    }


    /**
     * Builds the shift confirmation dialog once and keeps its message view so that onShiftClick
     * can fill in the month each time.
     */
    private void onPracticeClick(){
        shiftDialog = new AchieveDialog(TeacherFortuneActivity.this,
                R.style.FullScreenDialog, 21);

        TextView cancelTV = (TextView) shiftDialog.findViewById(R.id.tv_cancel);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (shiftDialog.isShowing()) {
                    shiftDialog.dismiss();
                }
            }
        });

        TextView shiftTV = (TextView) shiftDialog.findViewById(R.id.tv_shift);
        shiftTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The loading dialog stays up until onShiftSuccess or onShiftFailed dismisses it.
                // selectedFortune is always set here, because onShiftClick assigns it before
                // showing the dialog.
                showLoadingDialog("结转学米...");
                presenter.shiftFortune(selectedFortune.getMonthAccountId());
                shiftDialog.dismiss();
            }
        });

        shiftMessageText=(TextView) shiftDialog.findViewById(R.id.tv_rel_text_shift_1);
    }

    @Override
    public void onRefresh() {
        // The balance is requested again only if it has not loaded; the first page of the list is
        // reloaded on every pull.
        if (!shiftAccountLoaded){
            presenter.loadShiftAccount();
        }
        presenter.loadMonthFortunes(BasePresenterL.LoadType.REFRESH);
    }

    @Override
    public void onRightClick(View v) {
        startActivity(new Intent(this,TeacherFortuneDetailActivity.class));
        ActionLogger.logEvent("400042", TeacherFortuneActivity.this);
    }


    @Override
    public void onLoadMore() {
        // Asks for the next page; onListLoaded or onLoadFailed ends the load-more indicator.
        presenter.loadMonthFortunes(BasePresenterL.LoadType.LOADING_MORE);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_get_rice_rule:
                startActivity(new Intent(TeacherFortuneActivity.this,
                        ShowRuleActivity.class));
                ActionLogger.logEvent("400044", TeacherFortuneActivity.this);
                break;

            case R.id.iv_zzt_explain:
                ruleDialog.show();
                break;
            case R.id.btn_exchange:
                Intent i = new Intent(this, XueMiShopActivity.class);
                // The shop receives both type and accountType as 1.
                i.putExtra("type", 1);
                i.putExtra("accountType", 1);
                startActivity(i);
                ActionLogger.logEvent("400046", TeacherFortuneActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onListLoaded(List<MonthFortune> list,int requestCount, int total) {
        // Both indicators are stopped, because either a refresh or a load-more may have triggered
        // this result.
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();

        // A total of zero hides the reward row instead of showing "0".
        if (total == 0){
            totalRewardLayout.setVisibility(View.GONE);
        }else{
            totalRewardLayout.setVisibility(View.VISIBLE);
            totalRewardText.setText(String.valueOf(total));
        }

        // The empty state appears only for an empty first page (requestCount 1). An empty later
        // page keeps the success state and the rows already shown.
        if (list.isEmpty() && requestCount==1){
            pageStateView.showEmpty();
        }else{
            pageStateView.showSuccess();
        }
        adapter.updateData(list);
    }

    @Override
    public void onLoadFailed(String msg, int requestCount) {
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
        // Any failure hides the total reward row. Only a first-page failure switches to the error
        // page; later failures show just the message.
        totalRewardLayout.setVisibility(View.GONE);

        showMessage(msg);
        if (requestCount==1){
            pageStateView.showError();
        }
    }

    @Override
    public void onFortuneLoaded(MonthFortune fortune) {
        // A null result is ignored, and the header keeps its previous number.
        if (fortune!=null){
            lastFortune = fortune;
            fortuneNumberText.setText(""+fortune.getXumi());
        }
    }

    @Override
    public void onError(String msg) {
        showMessage(msg);
    }

    @Override
    public void onShiftSuccess() {
        dismissLoadingDialog();
        showMessage("结转学米成功!");
        // The amount is added to the presenter's running total before it is zeroed; in the other
        // order the total would gain 0. For example, shifting 30 onto a total of 100 shows 130 and
        // leaves the row at 0.
        presenter.addShiftTotal(selectedFortune.getXumi());
        setAllRiceNumber(presenter.getShiftTotal());
        selectedFortune.setXumi(0);
        adapter.notifyDataSetChanged();

        // The header is cleared only when the shifted record has the same year and month as the
        // last loaded current fortune, compared with equals. lastFortune's year and month
        // therefore must be non-null.
        if (lastFortune!=null){
            if (lastFortune.getYear().equals(selectedFortune.getYear()) &&
                    lastFortune.getMonth().equals(selectedFortune.getMonth())){
                fortuneNumberText.setText("0");
            }
        }
    }

    @Override
    public void onShiftFailed() {
        dismissLoadingDialog();
        showMessage("结转学米失败!");
    }

    @Override
    public void onTotalLoaded(int num) {
        shiftAccountLoaded=true;
        setAllRiceNumber(num);
    }

    @Override
    public void onShiftAccountFailed() {
        // Clearing the flag blocks onShiftClick until a pull-to-refresh loads the balance again.
        shiftAccountLoaded=false;
        showMessage("结转学米加载失败...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onShiftClick(MonthFortune fortune,int pos) {
        // Shifting needs a loaded balance and a positive amount; a record with 0 or less only
        // shows a message.
        if (shiftAccountLoaded){
            if (fortune.getXumi()<=0){
                showMessage("学米不足");
                return;
            }
            selectedFortune = fortune;
            // The month is shown with its leading zero stripped by formatMonth, so "03" reads as
            // 3.
            shiftMessageText.setText("确认结转"+formatMonth(selectedFortune.getMonth())+"月学米到结转账户吗？");
            shiftDialog.show();
        }else{
            showMessage("加载结转学米账户余额失败，不能结转学米!");
        }
    }

    public void setAllRiceNumber(int num) {
        allRiceNumberText.setText(""+num);
    }


    /**
     * A month of two or more characters that starts with "0" becomes its second character; all
     * other months of that length are unchanged. Null, empty or one-character input gives "". For
     * example, "03" becomes "3", "11" stays "11", and "7" becomes "".
     */
    private String formatMonth(String month){
        if (StringUtils.isEmpty(month) || month.length() < 2){
            month="";
        }else if ("0".equals(month.substring(0, 1))){
            month=month.substring(1, 2);
        }
        return month;
    }
}
