/*
 * Shows one week's homework report: the homework and wrong-question counts, plus a pie chart
 * splitting the results across four grades. The base class runs loadData after initViews. loadData
 * sets up the chart, takes the week from the host activity's intent extras (year, month, week
 * position) or falls back to the current week, and asks HomeworkReportPresenter for that range.
 * The presenter answers through showReport, showEmptyState or showError, which switch between the
 * report container and a state layout holding either a refresh button or an empty image. The host
 * activity must implement DateChangeListener, which is given the displayed year and month on every
 * resume.
 */
package com.fennorix.psdapp.ui.fragment.parentattention;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.WeekRangeUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.homemenu.parentattention.HomeworkReport;
import com.fennorix.psdapp.common.third.mpchart.charts.PieChart;
import com.fennorix.psdapp.common.third.mpchart.data.PieData;
import com.fennorix.psdapp.common.third.mpchart.data.PieDataSet;
import com.fennorix.psdapp.common.third.mpchart.data.Entry;
import com.fennorix.psdapp.common.third.mpchart.utils.Legend;
import com.fennorix.psdapp.view.homework.report.HomeworkReportView;
import com.fennorix.psdapp.presenter.homemenu.parentattention.HomeworkReportPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class HomeworkReportFragment extends ParentAttentionBaseFragment implements HomeworkReportView<HomeworkReport> {

    private TextView lastWeekendText;
    private TextView errorCountText;
    private TextView homeworkCountText;
    private PieChart pieChart;
    private TextView finishStatusText;

    private LinearLayout refreshLayout;
    private Button refreshButton;
    /**
     * The four grade counts from the last report, in the same order as labels and colors.
     */
    private float[] values;
    private LinearLayout reportContainer;
    private ImageView emptyImage;
    private RelativeLayout stateLayout;
    private HomeworkReportPresenter presenter;
    /**
     * Index-matched with colors and chart entries: label 0 gets color 0 and entry 0.
     */
    private ArrayList<String> labels;
    private ArrayList<Integer> colors;
    private int displayMonth;
    private int displayYear;
    /**
     * The host activity, cast in onAttach.
     */
    private DateChangeListener dateListener;

    @Override
    protected int getLayoutId() {
        return R.layout.report_pager;
    }

    @Override
    protected void initViews(View rootView) {
        lastWeekendText = (TextView) rootView.findViewById(R.id.tv_lastweekend);
        homeworkCountText = (TextView) rootView.findViewById(R.id.tv_homework_count);
        errorCountText = (TextView) rootView.findViewById(R.id.tv_error_count);
        pieChart = (PieChart) rootView.findViewById(R.id.piechart);
        finishStatusText = (TextView) rootView.findViewById(R.id.tv_finish_statu);
        refreshLayout = (LinearLayout) rootView.findViewById(R.id.ll_refresh);
        refreshButton = (Button) rootView.findViewById(R.id.btn_refresh);
        reportContainer = (LinearLayout) rootView.findViewById(R.id.ll_report_container);
        emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty);
        stateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_state);
    }

    @Override
    protected void loadData() {
        initChart();
        // The report view is restored before the request, so a state panel from an earlier load
        // does not linger.
        stateLayout.setVisibility(View.GONE);
        reportContainer.setVisibility(View.VISIBLE);
        presenter = new HomeworkReportPresenter(getActivity(), this);
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            displayMonth = extras.getInt("displayMonth");
            displayYear = extras.getInt("displayYear");
            int position = extras.getInt("position");
            String dateDesc = extras.getString("dateDesc");
            String numWeekend = extras.getString("numWeekend");
            // The heading is built from the month number followed by the week-number and
            // date-description strings supplied by the caller.
            lastWeekendText.setText(displayMonth + "月" +numWeekend+ dateDesc);
            // Start and end of the chosen week, taken from year, month and week position and sent
            // as the report range.
            long[] longs = WeekRangeUtils.weekRange(displayYear, displayMonth, position);
            presenter.loadReport(longs[0], longs[1]);
        } else {
            loadCurrentWeek();
        }
    }

    /**
     * Also run by the refresh button, so a retry always loads the current week, even when the
     * screen was opened for another week.
     */
    private void loadCurrentWeek() {
        long[] longs = WeekRangeUtils.currentWeekRange();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        String weekend = sdf.format(longs[0]);
        String weekend2 = sdf.format(longs[1]);
        String str = weekend + "-" + weekend2;
        // The month comes from the week's start date, so a week that spans two months is labelled
        // with the first one.
        String[] split = weekend.split("/");
        lastWeekendText.setText(split[0] + "月" + str);

        presenter.loadReport(longs[0], longs[1]);
    }

    @Override
    protected void bindListeners(View rootView) {
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCurrentWeek();
            }
        });
    }

    private void initChart() {
        // Built once here; buildChartData later rebuilds the labels in the same order.
        labels = new ArrayList<>();
        labels.add(0, "优");
        labels.add(1, "良");
        labels.add(2, "中");
        labels.add(3, "差");
        colors = new ArrayList<>();
        colors.add(Color.parseColor("#b284f3"));
        colors.add(Color.parseColor("#fe7c2e"));
        colors.add(Color.parseColor("#7494d6"));
        colors.add(Color.parseColor("#42c0fa"));

        pieChart.setCenterText("作业优良中差分布");//设置饼装图中间的文字
        pieChart.setHoleColorTransparent(true);//设置饼状图中中间的空心圈的颜色是否透明，与背景色一致
        pieChart.setHoleRadius(60f);  //饼状图中间的空心圈的半径与整个饼状图的半径的比
        pieChart.setTransparentCircleRadius(64f);
        pieChart.setDrawCenterText(true);  //是否显示文字
        pieChart.setDrawHoleEnabled(true); //是否显示中间的空心圈
        pieChart.setCenterTextSize(14);    //设置中间的空心圈的文字大小
        pieChart.setValueTextSize(8f);      //设置饼状图中间百分比等文字的大小
        pieChart.setRotationAngle(90);     //设置饼状图开始绘制的角度
        pieChart.setRotationEnabled(true); //设置是否允许整个饼状图旋转
        pieChart.setUsePercentValues(true);
        pieChart.setDrawXValues(true);
        pieChart.setDescription(null);
        pieChart.highlightValues(null);
        // The animation is started during setup, before any data has arrived.
        pieChart.animateXY(1000, 1000);
    }

    @Override
    public void showError() {
        // Error state: the report is hidden, both counts are cleared, and the refresh button is
        // shown instead of the empty image.
        reportContainer.setVisibility(View.GONE);
        homeworkCountText.setText("");
        errorCountText.setText("");
        stateLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {
        // Same as the error state, but with the empty image and no refresh button.
        reportContainer.setVisibility(View.GONE);
        homeworkCountText.setText("");
        errorCountText.setText("");
        stateLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showReport(HomeworkReport homeworkReport) {
        values = new float[]{homeworkReport.getVeryGood(), homeworkReport.getGood(), homeworkReport.getMedium(), homeworkReport.getBad()};
        // The sum of the four grades decides between the chart and the empty image. Grades 3, 2,
        // 1, 0 give 6 and draw the chart. All zeros show the empty image even when the homework
        // count is above zero.
        int totalCount = homeworkReport.getVeryGood() + homeworkReport.getGood() + homeworkReport.getMedium() + homeworkReport.getBad();
        // Both counts are written before the branch, so they are set even when the chart is
        // hidden.
        homeworkCountText.setText(homeworkReport.getHomeworkNum() + "");
        errorCountText.setText(homeworkReport.getWrongQuestionNum() + "");
        if (totalCount == 0) {
            reportContainer.setVisibility(View.GONE);
            stateLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            stateLayout.setVisibility(View.GONE);
            reportContainer.setVisibility(View.VISIBLE);
            PieData pieData = buildChartData(totalCount);
            applyChartData(pieData);
        }
    }

    private PieData buildChartData(int totalCount) {
        ArrayList<Entry> yVals = createEntries(values);
        // Cleared and refilled so that exactly four labels line up with the four entries.
        labels.clear();
        labels.add(0, "优");
        labels.add(1, "良");
        labels.add(2, "中");
        labels.add(3, "差");
        PieDataSet dataSet = new PieDataSet(yVals, "作业报告");
        dataSet.setSliceSpace(1f);
        dataSet.setColors(colors);
        // The selection shift is two density-independent pixels: densityDpi 160 gives 2 px, and
        // 480 gives 6 px.
        final float px = 2 * (getResources().getDisplayMetrics().densityDpi / 160f);
        dataSet.setSelectionShift(px);
        PieData pieData = new PieData(labels, dataSet);
        return pieData;
    }

    private ArrayList<Entry> createEntries(float[] y) {
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        // Any array longer than one is read at indices 0 to 3, so it must hold at least four
        // values; a single value becomes one entry.
        if (y.length > 1) {
            yValues.add(new Entry(y[0], 0));
            yValues.add(new Entry(y[1], 1));
            yValues.add(new Entry(y[2], 2));
            yValues.add(new Entry(y[3], 3));
        } else {
            yValues.add(new Entry(y[0], 0));
        }
        return yValues;
    }

    private void applyChartData(PieData pieData) {
        pieChart.setData(pieData);
        Legend legend = pieChart.getLegend();
        legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        legend.setTextColor(getResources().getColor(R.color.dark_gray));
        legend.setFormToTextSpace(10f);
        legend.setXEntrySpace(8f);
        legend.setYEntrySpace(8f);
    }

    @Override
    public void onResume() {
        // The extras are read again on every resume and reported to the host before super.onResume
        // runs.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            displayMonth = extras.getInt("displayMonth");
            displayYear = extras.getInt("displayYear");
            if (dateListener != null) {
                dateListener.onDateChanged(displayYear,displayMonth);
            }
        }
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here, and the ClassCastException
            // is rethrown with the activity's description.
            dateListener = (DateChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onDateGetListener");
        }
    }

    /**
     * Implemented by the host activity to learn the year and month on display.
     */
    public interface DateChangeListener{
        void onDateChanged(int year,int month);
    }

}
