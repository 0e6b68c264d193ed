/*
 * Shows the analysis for one homework assignment: a grid of students who have not submitted and a
 * bar chart of how grades spread over four levels. initViews reads relId and the deadline flag
 * from the arguments, sets up the header, grid and chart style, and then calls loadData. The
 * presenter calls back onAnalysisLoaded for the grid and onProportionLoaded for the chart.
 * deadlinePassed decides both the header wording and whether names are coloured by their upload
 * state.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.common.third.mpchart.charts.BarChart;
import com.fennorix.psdapp.common.third.mpchart.charts.ValueFormatter;
import com.fennorix.psdapp.common.third.mpchart.data.BarData;
import com.fennorix.psdapp.common.third.mpchart.data.BarDataSet;
import com.fennorix.psdapp.common.third.mpchart.data.BarEntry;
import com.fennorix.psdapp.common.third.mpchart.utils.ColorTemplate;
import com.fennorix.psdapp.common.third.mpchart.utils.XLabels;
import com.fennorix.psdapp.bean.homework.teacher.Proportion;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkAnalysisFragment extends BaseFragment implements AnalysisView {

    private LinearLayout container;
    private List<Analysis> analysisList = new ArrayList<>();
    private NewTagsGridView tagsGrid;
    private CommonAdapter<Analysis> gridAdapter;
    private BarChart chart;
    private HomeWorkAnalysisPresenter presenter;
    private String relId = "";
    private String totalCount = "";
    /**
     * True once the deadline is over; changes the header text, shows the warning, and turns on
     * per-name colouring in GridAdapter.
     */
    private boolean deadlinePassed = false;
    private TextView stateText, warnText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hw_analysis, null);
        initViews(view);
        return view;
    }

    private void initViews(View view){
        // getArguments must be non-null and carry "relId", since the value is used for both
        // requests.
        relId = getArguments().getString("relId");
        deadlinePassed = getArguments().getBoolean("deadlinetime", false);
        container = (LinearLayout) view.findViewById(R.id.linearLayout);
        stateText = (TextView) view.findViewById(R.id.tv_state);
        warnText = (TextView) view.findViewById(R.id.tv_warn);

        if(deadlinePassed){
            stateText.setText("未按时提交:");
            warnText.setVisibility(View.VISIBLE);
        }else{
            stateText.setText("未提交:");
            warnText.setVisibility(View.GONE);
        }
        tagsGrid = (NewTagsGridView) view.findViewById(R.id.gridview);
        // Starts on an empty list; onAnalysisLoaded replaces the data later.
        gridAdapter = new GridAdapter(getActivity(), analysisList);
        tagsGrid.setAdapter(gridAdapter);

        chart = (BarChart) view.findViewById(R.id.cha_barchart);
        styleChart(chart);
        loadData();
    }

    /**
     * Can be called again to refresh; the presenter is created only once and reused, and both
     * requests run independently.
     */
    public void loadData(){
        if(presenter == null){
            presenter = new HomeWorkAnalysisPresenter(getActivity(), this);
        }
        presenter.loadLevelDistribution(relId);
        presenter.loadNoUploadList(relId);
    }

    @Override
    public void onAnalysisLoaded(List<Analysis> data) {
        this.analysisList = data;
        gridAdapter.setData(data);
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the student count as text; renderChart parses it as the denominator for the percentage
     * labels.
     */
    @Override
    public void onProportionLoaded(List<Proportion> datas, String stuCount) {
        this.totalCount = stuCount;
        renderChart(chart, datas, totalCount);
    }

    //图表控件样式
    private void styleChart(BarChart mChart) {
        //只显示不可滑动
        mChart.setClickable(false);
        mChart.setDragEnabled(false);
        // no description text
        mChart.setDescription("");

        mChart.setDrawLegend(false);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);

        // Bar values are student counts, so they are shown as whole numbers with any fraction
        // truncated.
        mChart.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "" + (int) value;
            }
        });
    }

    //渲染柱形图
    private void renderChart(BarChart mChart, List<Proportion> data, String totalCount) {

        // Builds four x labels from best to worst with percentages, and one bar per level present
        // in the data, whose height is the raw count.
        ArrayList<String> xVals = new ArrayList<String>();
        int intExcellent = 0;
        int intGoodness = 0;
        int intCommon = 0;
        int intBad = 0;

        // y轴的数据集合，注意从0开始，再加上x轴和y轴的对应位置
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        // Level 1 is bad, 2 common, 3 good and 4 excellent; the percentage is cnum / total × 100,
        // truncated, so 7 of 30 gives 23.33 and a label of 23%.
        for (Proportion bean : data) {
            if (bean.getCorrectLevel() == 1) {
                intBad = (int) (Float.valueOf(bean.getCnum()) / Util.toInteger(totalCount) * 100);
            } else if (bean.getCorrectLevel() == 2) {
                intCommon = (int) (Float.valueOf(bean.getCnum()) / Util.toInteger(totalCount) * 100);
            } else if (bean.getCorrectLevel() == 3) {
                intGoodness = (int) (Float.valueOf(bean.getCnum()) / Util.toInteger(totalCount) * 100);
            } else if (bean.getCorrectLevel() == 4) {
                intExcellent = (int) (Float.valueOf(bean.getCnum()) / Util.toInteger(totalCount) * 100);
            }
        }


        // A level missing from the data keeps its label at 0% and gets no bar.
        String excellent = "优(" + intExcellent + "%)";
        xVals.add(0, excellent);
        String goodness = "良(" + intGoodness + "%)";
        xVals.add(1, goodness);

        String common = "中(" + intCommon + "%)";
        xVals.add(2, common);

        String bad = "差(" + intBad + "%)";
        xVals.add(3, bad);

        // The x position is the reverse of the level (4 - level), so level 4 lands under the first
        // label (excellent) and level 1 under the last (bad).
        for (int i = 0; i < data.size(); i++) {
            if (1 == data.get(i).getCorrectLevel()) {
                yVals.add(new BarEntry(Integer.valueOf(data.get(i).getCnum()), 3));
            } else if (2 == data.get(i).getCorrectLevel()) {
                yVals.add(new BarEntry(Integer.valueOf(data.get(i).getCnum()), 2));
            } else if (3 == data.get(i).getCorrectLevel()) {
                yVals.add(new BarEntry(Integer.valueOf(data.get(i).getCnum()), 1));
            } else if (4 == data.get(i).getCorrectLevel()) {
                yVals.add(new BarEntry(Integer.valueOf(data.get(i).getCnum()), 0));
            }
        }

        BarDataSet set = new BarDataSet(yVals, "");
        set.setColors(ColorTemplate.VORDIPLOM_COLORS);
        BarData d = new BarData(xVals, set);

        XLabels xlabels  = mChart.getXLabels();
        xlabels.setCenterXLabelText(true);
        xlabels.setPosition(XLabels.XLabelPosition.BOTTOM);
        mChart.setData(d);
    }

    /**
     * Inner (non-static) class, so it can read deadlinePassed and the fragment's resources.
     */
    public class GridAdapter extends CommonAdapter<Analysis>{

        public GridAdapter(Context context, List<Analysis> datas) {
            super(context, datas, R.layout.item_submit_user);
        }

        @Override
        public void bindItem(int position, ViewHolder holder, Analysis item) {
            TextView nameText = (TextView) holder.getView(R.id.tv_userName);

            // After the deadline, upload flag "0" shows the name in the error colour and "1" in
            // the normal colour; before the deadline, every name uses the normal colour.
            if(deadlinePassed){
                if ("0".equals(item.getIsUploadAnswer())) {
                    nameText.setTextColor(getResources().getColor(R.color.red_error));
                } else if ("1".equals(item.getIsUploadAnswer())) {
                    nameText.setTextColor(getResources().getColor(R.color.color_555));
                }
            }else{
                nameText.setTextColor(getResources().getColor(R.color.color_555));
            }

            nameText.setText(item.getUserName());
        }
    }
}
