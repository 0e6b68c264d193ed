/*
 * Shows the student's reward results. A list header holds a pie chart of reward categories, the
 * reward total, a rank link and two mode icons, and the list below it shows either category rows
 * or paged award records. onCreate builds the header, chart and adapter, creates the presenter,
 * and starts a summary request and a first-page request. The presenter answers through the view
 * callbacks, which switch the page state view, empty layout, chart and adapter data. viewMode
 * decides whether icon taps redisplay the cached summary or the cached pages, and whether
 * load-more fetches another page.
 */
package com.fennorix.psdapp.cbusiness.myinfo.performanceranking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.third.mpchart.charts.PieChart;
import com.fennorix.psdapp.common.third.mpchart.components.Legend;
import com.fennorix.psdapp.common.third.mpchart.data.Entry;
import com.fennorix.psdapp.common.third.mpchart.data.PieData;
import com.fennorix.psdapp.common.third.mpchart.data.PieDataSet;
import com.fennorix.psdapp.common.third.mpchart.data.PieEntry;
import com.fennorix.psdapp.common.third.mpchart.formatter.IValueFormatter;
import com.fennorix.psdapp.common.third.mpchart.utils.ColorTemplate;
import com.fennorix.psdapp.common.third.mpchart.utils.ViewPortHandler;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的成绩
 * 主要功能
 * 1.总成绩展示
 * 1.1饼状图，显示各个奖励所占比例
 * 1.2列表，显示各个奖励类别的详情
 * 1.3切换数据展示方式（分类/分页）
 * 2.排名跳转
 * 2.1点击排名,可跳转到排行榜页面
 * 3、分页加载
 */
@SuppressLint({"SetTextI18n"})
public class MinePerformanceActivity extends BaseActivity implements View.OnClickListener
        , LoadMoreListView.OnLoadMoreListener, MinePerformanceView{

    /**
     * 基础页
     */
    @BindView(R.id.page_state_view)
    PageStateView pageStateView;

    /**
     * 空布局
     */
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    // initViews uses this list right after setContentView, to attach the header and adapter, so
    // the binding must already have filled it by then.
    @BindView(R.id.listview)
    RefreshListViewL lvReward;
    /**
     * 跟业务相关的控制类:负责请求数据、缓存
     */
    private MinePerformancePresenter presenter;

    /**
     * 奖励列表adapter
     */
    private RewardAdapter rewardAdapter;

    /**
     * 饼状图
     */
    PieChart pieChart;

    /**
     * 无奖励布局
     */
    RelativeLayout noneRewardLayout;
    /**
     * 成绩排名
     */
    TextView rankView;
    /**
     * 总奖励数
     */
    private TextView rewardView;
    /**
     * 切换模式：列表、分组
     */
    private ImageView listModeIcon, groupModeIcon;
    // Created in initChartColors and used by the slice value formatter, so it must exist before
    // the chart draws any data; the pattern keeps one decimal and groups thousands, e.g. 1234.56
    // becomes "1,234.6".
    private DecimalFormat decimalFormat;

    /**
     * 分组模式
     */
    private static final int MODE_GROUP = 0;
    /**
     * 列表模式
     */
    private static final int MODE_LIST = 1;
    /**
     * 当前显示模式
     */
    private int viewMode = MODE_LIST;

    // The four template palettes joined in order; buildPieData hands this list to every data set,
    // so slices take colours in entry order.
    private List<Integer> sliceColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_performance);
        // initViews must come before bindListeners, because the listeners use the header views and
        // the presenter that initViews creates.
        initViews();
        bindListeners();
    }

    // initHeader must run before initChart, because the chart view comes from the inflated header
    // and is null until then.
    private void initViews(){
        // 添加头布局
        initHeader();
        // 图表
        initChart();

        // 奖励页
        rewardAdapter = new RewardAdapter(this, null, new MCommonAdapter.MultiItemTypeSupport<RewardCommon>() {
            // Maps view type 0 to the category row layout and type 1 to the paged record layout;
            // any other type would leave 0, but getItemViewType only returns 0 or 1.
            @Override
            public int getLayoutId(int position, RewardCommon reward) {
                int layoutId = 0;
                switch (getItemViewType(position,reward)) {
                    case 0:
                        layoutId = R.layout.item_mine_personal_reward_commom;
                        break;
                    case 1:
                        layoutId = R.layout.item_mine_personal_reward_fenye;
                        break;
                }
                return layoutId;
            }

            @Override
            public int getViewTypeCount() {
                // Must equal the number of distinct values getItemViewType can return.
                return 2;
            }

            @Override
            public int getItemViewType(int position, RewardCommon reward) {
                // The presenter sets this flag on every paged record, so those rows use type 1;
                // summary categories are not flagged by the presenter and fall to type 0.
                return  reward.isFenYe() ? 1 : 0;
            }
        });
        lvReward.setDivider(getResources().getDrawable(R.color.color_249249249));
        lvReward.setdividerHeight(2);
        lvReward.setEnabled(false);
        // The adapter starts with no data; rows appear only after a presenter callback calls
        // setData.
        lvReward.setAdapter(rewardAdapter);
        // presenter & first data request
        presenter = new MinePerformancePresenter(this,this);
        // group is false here, so a successful summary only updates the chart and total
        // (appendRewardPage), while the refresh request below fills the list with paged records to
        // match the default list mode.
        presenter.requestAwardSummary(false);
        presenter.requestRewardList("refresh");
    }

    /**
     * 添加头布局
     */
    private void initHeader(){
        // Inflated with no parent and then added as the list header, which is why these views are
        // looked up on headerView rather than on the activity.
        View headerView = View.inflate(this,R.layout.header_mine_performance,null);
        pieChart = (PieChart) headerView.findViewById(R.id.piechart);
        noneRewardLayout = (RelativeLayout) headerView.findViewById(R.id.rl_none_reward);
        rankView = (TextView) headerView.findViewById(R.id.tv_performance_rank);
        rewardView = (TextView) headerView.findViewById(R.id.tv_reward);
        listModeIcon = (ImageView) headerView.findViewById(R.id.iv_performance_list);
        groupModeIcon = (ImageView) headerView.findViewById(R.id.iv_performance_group);

        // 添加头布局
        lvReward.setHeadeView(headerView);
    }

    /**
     * 初始化图表
     */
    private void initChart() {
        initChartColors();

        pieChart.setCenterText("");
        pieChart.setHoleRadius(55f);
        pieChart.setTransparentCircleRadius(60f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(30);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        // With percent values on, slice values are shown as shares of the whole; the formatter in
        // buildPieData then appends " %".
        pieChart.setUsePercentValues(true);
        pieChart.setDescription(null);
        pieChart.highlightValues(null);
        pieChart.setEntryLabelColor(getResources().getColor(R.color.red));
        pieChart.setEntryLabelTextSize(10f);
        pieChart.animateXY(500,500);

        Legend legend = pieChart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setTextColor(getResources().getColor(R.color.black));
        legend.setTextSize(9f);
        legend.setXEntrySpace(8f);
        legend.setYEntrySpace(8f);
        legend.setWordWrapEnabled(true);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
    }

    private void initChartColors(){
        // Example: a share of 37.5 is written "37.5", and 0 is written "0.0" because of the "0.0"
        // tail.
        decimalFormat = new DecimalFormat("###,###,##0.0");
        sliceColors = new ArrayList<>(20);
        Collections.addAll(sliceColors, ColorTemplate.PASTEL_COLORS);
        Collections.addAll(sliceColors, ColorTemplate.JOYFUL_COLORS);
        Collections.addAll(sliceColors, ColorTemplate.COLORFUL_COLORS);
        Collections.addAll(sliceColors, ColorTemplate.LIBERTY_COLORS);
    }

    private void bindListeners(){
        rankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rank text opens the ranking screen; no data is passed along.
                startActivityByClass(PerformanceRankingActivity.class);
            }
        });

        // 无数据页重新请求数据
        pageStateView.setClickListener(new BtnClickListener() {
            // Retry from the error or empty page repeats the startup pair: a summary with group
            // false and a refreshed first page.
            @Override
            public void onRefresh() {
                // 刷新数据
                presenter.requestAwardSummary(false);
                presenter.requestRewardList("refresh");
            }

            @Override
            public void onSkip() {

            }
        });
        listModeIcon.setOnClickListener(this);
        groupModeIcon.setOnClickListener(this);
        lvReward.setOnLoadMoreListener(this);
    }

    // Redisplays from the presenter's cache: group mode shows the summary categories (the
    // presenter requests them if the cache is empty), and list mode shows the paged records with
    // no network call.
    private void reloadByMode(){
        if (viewMode == MODE_GROUP) {
            presenter.showCachedSummary();
        }else{
            presenter.showCachedRewards();
        }
    }

    // Group mode has no paging, so the list's loading state is ended at once; otherwise the list
    // would stay waiting for a completion call.
    @Override
    public void onLoadMore() {
        // 加载分页数据
        if (viewMode == MODE_LIST) {
            presenter.requestRewardList("load");
        } else {
            lvReward.onLoadMoreComplete();
        }
    }

    /**
     * 显示饼状图
     * @param data pieData
     * @param total 总奖励数
     */
    private void showPieChart(PieData data,int total){
        pieChart.setVisibility(View.VISIBLE);
        noneRewardLayout.setVisibility(View.GONE);
        // 奖励总数
        rewardView.setVisibility(View.VISIBLE);
        String rewardText = Util.toString(total);
        rewardView.setText(rewardText);

        pieChart.setData(data);
        pieChart.invalidate();
    }

    /**
     * 构建饼状图需要的数据
     * @param mineRewards 当前用户的成绩集合
     * @return PieData
     */
    private PieData buildPieData(List<RewardCommon> mineRewards){
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();
        fillPieEntries(mineRewards,entries,xValues);

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setValueLineWidth(1f);
        dataSet.setValueLineOffset(3f);
        // 颜色
        dataSet.setColors(sliceColors);
        // These value-line settings set where the connector leaves the slice and how long its two
        // segments are.
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.5f);
        // 位置
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        data.setValueTextSize(10f);
        data.setValueTextColor(getResources().getColor(R.color.teacher_talk_mine_blue));
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String a(float value, Entry entry, int dataSetIndex, ViewPortHandler handler) {
                return decimalFormat.format(value) + " %";
            }
        });

        return data;
    }

    // Each reward gives one entry, whose value is its award sum as a float and whose label is its
    // name, in list order; xValues gets the same names.
    private void fillPieEntries(List<RewardCommon> rewards, ArrayList<PieEntry> entries, ArrayList<String> xValues){
        for (int i = 0; i < rewards.size(); i++) {
            entries.add(new PieEntry((float) rewards.get(i).getAwardSum(), rewards.get(i).getAwardName()));
            xValues.add(rewards.get(i).getAwardName());
        }
    }

    /*==============================presenter callback====================================*/

    @Override
    public void showRewardPage(List<RewardCommon> rewards,int allCount) {
        pageStateView.showSuccess();
        llEmpty.setVisibility(View.GONE);
        lvReward.setVisibility(View.VISIBLE);
        rewardAdapter.setData(rewards);
        showRewardChart(rewards, allCount);
    }

    @Override
    public void appendRewardPage(List<RewardCommon> rewards, int allCount) {
        pageStateView.showSuccess();
        showRewardChart(rewards, allCount);
    }

    // Only rewards with a sum above zero become slices. For example, sums of 3, 0 and 5 give two
    // slices, 37.5% and 62.5%; if none is positive, the chart is swapped for the no-reward layout.
    private void showRewardChart(List<RewardCommon> rewards, int allCount){
        List<RewardCommon> validRewards = new ArrayList<>();
        for (RewardCommon reward : rewards){
            if (reward.getAwardSum() > 0){
                validRewards.add(reward);
            }
        }
        // 存在几组数据
        if(!Util.isEmpty(validRewards)){
            PieData pieData = buildPieData(validRewards);
            showPieChart(pieData,allCount);
        } else {
            hideChart();
        }
    }

    private void hideChart(){
        pieChart.setVisibility(View.GONE);
        noneRewardLayout.setVisibility(View.VISIBLE);
        rewardView.setVisibility(View.GONE);
    }

    @Override
    public void showSummaryEmpty() {
        pageStateView.showSuccess();
        rewardAdapter.clearData();
        llEmpty.setVisibility(View.VISIBLE);
        hideChart();
    }

    @Override
    public void showSummaryError() {
        pageStateView.showError();
    }

    @Override
    public void showLoading() {
        pageStateView.showLoading();
    }

    @Override
    public void showRewardList(List<RewardCommon> rewards) {
        // Logs how many rows are about to be shown.
        Log.d("列表",""+rewards.size());
        pageStateView.showSuccess();
        llEmpty.setVisibility(View.GONE);
        lvReward.setVisibility(View.VISIBLE);
        rewardAdapter.setData(rewards);
    }

    // Hides the chart, total and header the same way hideChart does, and clears the list.
    @Override
    public void showRewardEmpty() {
        pageStateView.showSuccess();
        rewardAdapter.clearData();
        llEmpty.setVisibility(View.VISIBLE);
        pieChart.setVisibility(View.GONE);
        rewardView.setVisibility(View.GONE);
        noneRewardLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRewardError() {
        pageStateView.showError();
    }

    // Load-more completion is signalled first, so the list can ask for the next page again.
    @Override
    public void appendRewardList(List<RewardCommon> rewards) {
        lvReward.onLoadMoreComplete();
        // 隐藏页面
        pageStateView.showSuccess();
        rewardAdapter.addData(rewards);
    }

    @Override
    public void showNoMoreRewards() {
        lvReward.onLoadMoreComplete();
        showToast2("没有新的奖励了哦！");
    }

    // Only the loading state is reset here; the presenter shows the error message as a toast and
    // restores the page number.
    @Override
    public void showLoadMoreError() {
        lvReward.onLoadMoreComplete();
    }

    // Tapping the current mode only resets the other icon. Switching modes swaps both icons,
    // updates viewMode and redisplays cached data through reloadByMode.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_performance_list:
                groupModeIcon.setImageResource(R.drawable.btn_group_noselected);
                if (viewMode != MODE_LIST) {
                    listModeIcon.setImageResource(R.drawable.btn_list_selected);
                    viewMode = MODE_LIST;
                    reloadByMode();
                }
                break;
            case R.id.iv_performance_group:
                listModeIcon.setImageResource(R.drawable.btn_list_noselected);
                if (viewMode != MODE_GROUP) {
                    groupModeIcon.setImageResource(R.drawable.btn_group_selected);
                    viewMode = MODE_GROUP;
                    reloadByMode();
                }
                break;
        }
    }

    /*===========================================================*/

    class RewardAdapter extends MCommonAdapter<RewardCommon> {

        /**
         * Rows are built by convert, using the layout that the item-type support chose for each
         * reward.
         */
        RewardAdapter(Context context, List<RewardCommon> datas, MultiItemTypeSupport<RewardCommon> support) {
            super(context, datas, support);
        }

        @Override
        public void convert(MCommonViewHolder holder, RewardCommon data) {
            // The branch must match the view type used to pick the layout, or the ids looked up
            // below would not be in the inflated row.
            switch (this.getItemViewType(getCurrentPosition())) {
                case 0:
                    // Category row: icon, name and award count.
                    LoaderImage.getInstance()
                            .loadImage((ImageView) holder.getView(R.id.iv_type)
                                    , ResBox.getInstance().getAudioUrl(data.getImageId()));
                    ((TextView) holder.getView(R.id.tv_detail_name)).setText(data.getAwardName());
                    ((TextView) holder.getView(R.id.tv_rewardsum)).setText(Util.toString(data.getAwardSum()));
                    break;
                case 1:
                    // Paged record row: the medal image and a sentence built from the main user's
                    // name, the award name, the teacher's name and the date.
                    LoaderImage.getInstance()
                            .loadImage((ImageView) holder.getView(R.id.iv_medal)
                                    , ResBox.getInstance().getAudioUrl(data.getImageId()));
                    ((HKFontTextView) holder.getView(R.id.tv_award_myself)).setText(Token.getMainUserName() + "同学：");
                    ((HKFontTextView) holder.getView(R.id.tv_award_name)).setText("因" + data.getAwardName() + "受表扬，值得称赞！");
                    ((HKFontTextView) holder.getView(R.id.tv_award_user)).setText(data.getTeacherName() + "老师");
                    ((HKFontTextView) holder.getView(R.id.tv_award_time)).setText(formatDate(TimeUitl.getlongtime(data.getCreateTime())));
                    break;
            }
        }

        String formatDate(long ms){
            // A new formatter is built on each call, using the default locale and time zone; the
            // result is year, month and day, with the month and day as two digits and Chinese unit
            // characters after each part.
            return new SimpleDateFormat("yyyy年MM月dd日").format(ms);
        }
    }
}
