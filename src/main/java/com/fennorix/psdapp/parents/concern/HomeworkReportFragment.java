/*
 * Shows a parent one week's homework report: the number of homework items, the number of wrong
 * questions, and a pie chart of four grade levels. The week comes from the host activity's intent
 * extras (year, month, week position). If there are no extras, it is the current week. The base
 * fragment calls bindViews, initData and setListeners in that order. initData builds the chart
 * settings and the presenter, then asks the presenter for a date range. The presenter answers
 * through showReport, showEmpty or showError, and these switch between the report container and
 * the state layout. The shown year and month are also sent back to the activity through
 * OnDateGetListener.
 */
package com.fennorix.psdapp.parents.concern;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.WeekUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.third.mpchart.charts.PieChart;
import com.fennorix.psdapp.common.third.mpchart.data.Entry;
import com.fennorix.psdapp.common.third.mpchart.data.PieData;
import com.fennorix.psdapp.common.third.mpchart.data.PieDataSet;
import com.fennorix.psdapp.common.third.mpchart.utils.Legend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class HomeworkReportFragment extends ParentAttentionBaseFragment implements HomeworkReportView<HomeworkReport> {

    /**
     * The year and month read from the intent extras. They are sent back to the activity so it
     * knows which month is on screen.
     */
    private int displayYear;
    private int displayMonth;
    /**
     * Set in onAttach to the host activity. Any host that does not implement the interface is
     * rejected there.
     */
    private OnDateGetListener dateListener = null;

    @Override
    public void onResume() {
        // Reads the extras again each time the fragment resumes, so the activity's year and month
        // match the report on screen. With no extras, nothing is sent and the activity keeps the
        // date it read itself.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            displayMonth = bundle.getInt("displayMonth");
            displayYear = bundle.getInt("displayYear");
            if (dateListener != null) {
                dateListener.onDateChanged(displayYear, displayMonth);
            }
        }
        super.onResume();
    }

    /**
     * The host activity must implement this to receive the year and month the fragment is showing.
     */
    public interface OnDateGetListener {
        public void onDateChanged(int year, int month);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is done here, not on first use, so a wrong host fails at attach time with a
            // message naming the interface.
            dateListener = (OnDateGetListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onDateGetListener");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.report_pager;
    }

    @Override
    protected void bindViews(View sourceView) {
        lastweekend = (TextView) sourceView.findViewById(R.id.tv_lastweekend);
        homeworkCount = (TextView) sourceView.findViewById(R.id.tv_homework_count);
        galleryCount = (TextView) sourceView.findViewById(R.id.tv_error_count);
        mPieChart = (PieChart) sourceView.findViewById(R.id.piechart);
        statu = (TextView) sourceView.findViewById(R.id.tv_finish_statu);
        refreshView = (LinearLayout) sourceView.findViewById(R.id.ll_refresh);
        refreshButton = (Button) sourceView.findViewById(R.id.btn_refresh);
        llReportEmpty = (LinearLayout) sourceView.findViewById(R.id.ll_report_container);
        ivEmpty = (ImageView) sourceView.findViewById(R.id.iv_empty);
        rlState = (RelativeLayout)sourceView.findViewById(R.id.rl_state);
    }

    private void loadCurrentWeek() {
        // Gets the current week's start and end times, shows them as a title and loads that range.
        // For example, a week from 03/04 to 03/10 gives "03" + the month character +
        // "03/04-03/10". The month is taken from the start date, so a week that crosses two months
        // shows the earlier month.
        long[] currTime = WeekUtils.getCurrentWeekRange();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        String startDate = sdf.format(currTime[0]);
        String endDate = sdf.format(currTime[1]);
        StringBuilder builder = new StringBuilder();
        builder.append(startDate);
        builder.append("-");
        builder.append(endDate);
        String strTime = builder.toString();
        String[] srtWeek = startDate.split("/");
        String weekend = srtWeek[0];
        StringBuilder strTitle = new StringBuilder();
        strTitle.append(weekend);
        strTitle.append("月");
        strTitle.append(strTime);
        String tv_deadlines = strTitle.toString();
        lastweekend.setText(tv_deadlines);
        // The same two timestamps that were shown are sent as the request range.
        presenter.loadReport(currTime[0], currTime[1]);
    }

    @Override
    protected void initData() {
        // Must run first, because it fills scoreLevels and colors, which generatePieData reads
        // later.
        initPieChart();

        // Starts in the report layout with the state layout hidden until the presenter answers.
        rlState.setVisibility(View.GONE);
        llReportEmpty.setVisibility(View.VISIBLE);

        // The presenter is created here and not in the constructor, because it needs the activity,
        // and only here is the activity known to exist.
        presenter = new HomeworkReportPresenter(getActivity(), this);
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            displayMonth = bundle.getInt("displayMonth");
            displayYear = bundle.getInt("displayYear");
            // The position extra picks the week inside displayMonth. The label is built from the
            // month, numWeekend and dateDesc as the caller supplied them.
            int position = bundle.getInt("position");
            String dateDesc = bundle.getString("dateDesc");
            String numWeekend = bundle.getString("numWeekend");
            StringBuilder builder = new StringBuilder();
            builder.append(displayMonth);
            builder.append("月");
            builder.append(numWeekend);
            builder.append(dateDesc);
            String tv_deadlines = builder.toString();
            lastweekend.setText(tv_deadlines);

            // Index 0 is the week start and index 1 is the week end, in the same order
            // loadCurrentWeek uses.
            long[] date = WeekUtils.getWeekRange(displayYear ,displayMonth, position);
            presenter.loadReport(date[0],date[1]);

        } else {
            loadCurrentWeek();
        }
    }

    @Override
    protected void setListeners(View sourceView) {
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh always reloads the current week, even if the fragment was opened for an
                // earlier week.
                loadCurrentWeek();
            }
        });
    }


    /*************************************************************************************************************************************** 饼状图开始 */
    private void initPieChart() {

        // The labels are added by index so their order matches the color order and the order of
        // the scores array in showReport (very good, good, medium, bad).
        scoreLevels = new ArrayList<String>();
        scoreLevels.add(0, "优");
        scoreLevels.add(1, "良");
        scoreLevels.add(2, "中");
        scoreLevels.add(3, "差");

        colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#b284f3"));
        colors.add(Color.parseColor("#fe7c2e"));
        colors.add(Color.parseColor("#7494d6"));
        colors.add(Color.parseColor("#42c0fa"));

        mPieChart.setCenterText("作业优良中差分布");
        mPieChart.setHoleColorTransparent(true);
        // The transparent ring is set 4 larger than the hole, so a thin see-through band shows
        // around the center text.
        mPieChart.setHoleRadius(60f);
        mPieChart.setTransparentCircleRadius(64f);


        mPieChart.setDrawCenterText(true);


        mPieChart.setDrawHoleEnabled(true);


        mPieChart.setCenterTextSize(14f);
        mPieChart.setValueTextSize(8f);


        mPieChart.setRotationAngle(90);


        mPieChart.setRotationEnabled(true);
        // Slices are labeled as percentages of the sum. For example, grade counts 3, 2, 1, 0 show
        // as 50%, 33.3%, 16.7% and 0%.
        mPieChart.setUsePercentValues(true);
        mPieChart.setDrawXValues(true);
        mPieChart.setDescription(null);

        mPieChart.highlightValues(null);

        /********************************************************************************************************************************************** 写死的动画效果 */
        mPieChart.animateXY(1000, 1000);

    }

    private PieData generatePieData(int total) {
        // Reads the scores field, which showReport sets just before calling this method.
        ArrayList<Entry> values = appendValue(scores);
        // The labels are rebuilt on every call, so a new PieData always gets the same four labels
        // in a fixed order.
        scoreLevels.clear();
        scoreLevels.add(0, "优");
        scoreLevels.add(1, "良");
        scoreLevels.add(2, "中");
        scoreLevels.add(3, "差");
        PieDataSet dataSet = new PieDataSet(values, "作业报告");
        dataSet.setSliceSpace(1f);

        dataSet.setColors(colors);

        // 2dp converted to pixels
        float density = getResources().getDisplayMetrics().densityDpi;
        // densityDpi divided by 160 is the pixel-per-dp factor. At densityDpi 480, the shift is 3
        // × 2 = 6 px.
        dataSet.setSelectionShift((density / 160) * 2);

        // scoreLevels gives the x labels. They pair by index with the entries from appendValue.
        PieData d = new PieData(scoreLevels, dataSet);
        return d;
    }

    /**
     * 创建数据
     */
    private ArrayList<Entry> appendValue(float[] scores) {
        ArrayList<Entry> values = new ArrayList<Entry>();
        // With more than one score, the array must hold at least four, one for each grade index 0
        // to 3. A single score makes a one-slice chart at index 0.
        if (scores.length > 1) {
            values.add(new Entry(scores[0], 0));
            values.add(new Entry(scores[1], 1));
            values.add(new Entry(scores[2], 2));
            values.add(new Entry(scores[3], 3));
        } else {
            values.add(new Entry(scores[0], 0));
        }

        return values;
    }

    private void setChartData(PieData data) {
        mPieChart.setData(data);
        // The legend is styled after setData, so these settings apply to the legend built from the
        // new data.
        Legend l = mPieChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER); // 调整图例的位置
        l.setTextColor(getResources().getColor(R.color.dark_gray));
        l.setFormToTextSpace(10f);
        l.setXEntrySpace(8f);
        l.setYEntrySpace(8f);
    }

    @Override
    public void showError() {
        // Shows the state layout with the refresh row, so the user can retry. The counts are
        // cleared so old numbers do not stay on screen.
        llReportEmpty.setVisibility(View.GONE);
        homeworkCount.setText("");
        galleryCount.setText("");
        rlState.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.VISIBLE);
        ivEmpty.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Same as showError, but it shows the empty image instead of the refresh row.
        llReportEmpty.setVisibility(View.GONE);
        homeworkCount.setText("");
        galleryCount.setText("");
        rlState.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        ivEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showReport(HomeworkReport report) {
        int wrongQuestionNum = report.getWrongQuestionNum();
        int homeworkCount = report.getHomeworkNum();
        // The order very good, good, medium, bad must match the label and color indexes set in
        // initPieChart.
        scores = new float[]{report.getVeryGood(), report.getGood(), report.getMedium(), report.getBad()};
        int sum = report.getVeryGood() + report.getGood() + report.getMedium() + report.getBad();
        // The two counts are shown before the zero check, so they appear even when no graded
        // homework exists.
        this.homeworkCount.setText("" + homeworkCount);
        this.galleryCount.setText("" + wrongQuestionNum);
        PieData reportData;
        // A chart of all-zero slices cannot show percentages, so a zero sum shows the empty image.
        if (sum == 0) {
            llReportEmpty.setVisibility(View.GONE);
            rlState.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
            ivEmpty.setVisibility(View.VISIBLE);
        } else {
            rlState.setVisibility(View.GONE);
            llReportEmpty.setVisibility(View.VISIBLE);
            reportData = generatePieData(sum);
            setChartData(reportData);
        }
    }

    private TextView lastweekend;
    private TextView homeworkCount;
    private TextView galleryCount;
    private TextView statu;
    private PieChart mPieChart = null;

    private ArrayList<String> scoreLevels;
    /**
     * Set in showReport and read by generatePieData. It is null until the first report arrives.
     */
    private float[] scores;
    private ArrayList<Integer> colors;

    private LinearLayout refreshView;
    private Button refreshButton;
    private HomeworkReportPresenter presenter;
    private LinearLayout llReportEmpty;
    private ImageView ivEmpty;
    private RelativeLayout rlState;
}
