/*
 * Shows question analysis for one homework: a bar chart of accuracy by difficulty level and two
 * horizontally scrolling grids of per-question correct rates, split by question type. onCreate
 * reads relId, deadlinetime and type and creates the presenter. init binds the views to adapters
 * over empty lists. When type is "1", init calls loadDataSetContent, which requests both data sets
 * only if deadlinetime is true. Replies arrive in finishhardPernectData, which rebuilds the chart,
 * and finishCorrectPernectData, which splits and sizes the grids. width sets every column width
 * and scroll step.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework.analysis;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.third.mpchart.charts.BarChart;
import com.fennorix.psdapp.common.third.mpchart.data.BarData;
import com.fennorix.psdapp.common.third.mpchart.data.BarDataSet;
import com.fennorix.psdapp.common.third.mpchart.data.BarEntry;
import com.fennorix.psdapp.common.third.mpchart.utils.ColorTemplate;
import com.fennorix.psdapp.common.third.mpchart.utils.XLabels;

import java.util.ArrayList;
import java.util.List;

public class SubjectAnalysisFragment extends BaseFragment implements ISubjectAnalysisView, View.OnClickListener {


    private SubjectAnalysisPresenter presenter;
    /**
     * 布置作业编号
     */
    private String relId = "";
    private String type = "";
    private boolean deadlinetime;
    private BarChart cha_barchart;
    private GridView gv_correct_probability;
    /**
     * Holds entries whose showTypeId is "1", "2" or "9"; pernectsZ takes every other entry. Both
     * lists are cleared and refilled in place on each delivery.
     */
    private List<CorrectPernect> pernectsK = new ArrayList<>();
    private GvAdapter gvAdapterK;
    private GridView gv_correct_probability_zhu;
    private List<CorrectPernect> pernectsZ = new ArrayList<>();
    private GvAdapter gvAdapterZ;
    private View rel_content;
    private View rel_no_endtime;
    /**
     * Layout for the pernectsZ grid; params serves the pernectsK grid.
     */
    private LinearLayout.LayoutParams params1;
    HorizontalScrollView student_answer_list_zhu;
    HorizontalScrollView student_answer_list;
    int width;
    private LinearLayout.LayoutParams params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        relId = getArguments().getString("relId");
        deadlinetime = getArguments().getBoolean("deadlinetime");
        type = getArguments().getString("type");
        // Created before the views exist, so init can trigger loadDataSetContent without building
        // it.
        presenter = new SubjectAnalysisPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_analysis, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixel width that sets the cell unit of width/8 for both grids and for the scroll step.
        width = dm.widthPixels;
        gv_correct_probability = (GridView) view.findViewById(R.id.gv_correct_probability);
        gv_correct_probability.setSelector(new ColorDrawable(0));
        gvAdapterK = new GvAdapter(getActivity());
        // Each adapter starts on its empty list, so the grids render blank until
        // finishCorrectPernectData fills them.
        gvAdapterK.setData(pernectsK);
        gv_correct_probability.setAdapter(gvAdapterK);
        gv_correct_probability_zhu = (GridView) view.findViewById(R.id.gv_correct_probability_zhu);
        gv_correct_probability_zhu.setSelector(new ColorDrawable(0));
        gvAdapterZ = new GvAdapter(getActivity());
        gvAdapterZ.setData(pernectsZ);
        gv_correct_probability_zhu.setAdapter(gvAdapterZ);
        cha_barchart = (BarChart) view.findViewById(R.id.chart_correct_probability);

        rel_content = view.findViewById(R.id.rel_content);
        rel_no_endtime = view.findViewById(R.id.rel_no_endtime);
        student_answer_list_zhu = (HorizontalScrollView) view.findViewById(R.id.student_answer_list_zhu);
        student_answer_list = (HorizontalScrollView) view.findViewById(R.id.student_answer_list);
        // Both "more" buttons share onClick, which dispatches on the view id.
        view.findViewById(R.id.rel_more).setOnClickListener(this);
        view.findViewById(R.id.rel_more_zhu).setOnClickListener(this);
        // For any other type, nothing is requested until loadDataSetContent or presenter() is
        // called.
        if ("1".equals(type)) {

            loadDataSetContent();
        }


    }

    /**
     * Rebuilds the presenter and fires both requests, with no deadline check and no change to
     * visibility.
     */
    public void presenter() {
        presenter = new SubjectAnalysisPresenter(this);
        presenter.getHwkEveryQueAccuracy(relId);
        presenter.getHwkLevelAccuracy(relId);
    }

    /**
     * Both requests go out only past the deadline gate; their replies may arrive in either order,
     * since each fills separate views.
     */
    public void loadDataSetContent() {
        if (deadlinetime) {
            rel_content.setVisibility(View.VISIBLE);
            rel_no_endtime.setVisibility(View.GONE);
            presenter.getHwkEveryQueAccuracy(relId);
            presenter.getHwkLevelAccuracy(relId);
        } else {
            rel_content.setVisibility(View.GONE);
            rel_no_endtime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置条形图
     *
     * @param barChart 条形图对象
     */
    private void initBarChart(BarChart barChart) {
        // Makes the chart a static display: no clicks or dragging, empty description and no-data
        // text, and no legend, grid background or bar shadow.
        barChart.setClickable(false);
        barChart.setDragEnabled(false);
        barChart.setDescription("");
        barChart.setNoDataText("");
        barChart.setDrawLegend(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
    }

    /**
     * 设置条形图数据
     */
    @Override
    public void finishhardPernectData(List<HardPernect> datas) {
        // The chart is reconfigured and cleared on every delivery, so old bars never mix with new
        // ones.
        initBarChart(cha_barchart);
        cha_barchart.clear();
        setBarChartData(cha_barchart, datas);
    }

    /**
     * Labels and bars share the index i. For example, levels A and B with rates "80" and "45.5"
     * give bars (80, 0) and (45.5, 1) under labels A and B. Float.valueOf throws if a rate is null
     * or not a number.
     */
    private void setBarChartData(BarChart barChart, List<HardPernect> values) {
        ArrayList<String> xVals = new ArrayList();
        for (HardPernect pernect : values) {
            xVals.add(pernect.getQueLevelName());
        }
        ArrayList<BarEntry> yValues = new ArrayList();

        for (int i = 0; i < values.size(); i++) {
            yValues.add(new BarEntry(Float.valueOf(values.get(i).getRate()), i));
        }

        // 创建一个数据集,并给它一个类型
        BarDataSet barDataSet = new BarDataSet(yValues, "");
        barDataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
        // 创建一个data对象
        BarData data = new BarData(xVals, barDataSet);
        XLabels xl = barChart.getXLabels();
        xl.setCenterXLabelText(true);
        xl.setPosition(XLabels.XLabelPosition.BOTTOM);
        barChart.setData(data);
    }

    @Override
    public void finishCorrectPernectData(List<CorrectPernect> datas) {
        // A null or empty list leaves both grids as they were and only shows a "no data yet"
        // toast.
        if (datas != null && datas.size() > 0) {
            pernectsK.clear();
            pernectsZ.clear();
            // Indexes are positions in the full list, so numbering runs across both grids. For
            // example, types [1, 5, 2] put indexes 1 and 3 in pernectsK and index 2 in pernectsZ.
            for(int i=0;i<datas.size();i++){
                if("1".equals(datas.get(i).getShowTypeId())||"2".equals(datas.get(i).getShowTypeId())||"9".equals(datas.get(i).getShowTypeId())){
                    datas.get(i).setIndex(i+1);
                    pernectsK.add(datas.get(i));
                }else{
                    datas.get(i).setIndex(i+1);
                    pernectsZ.add(datas.get(i));
                }
            }

            // Each grid is width/8 times its entry count wide, with one column per entry, so it
            // stays a single scrollable row; a group with no entries gets zero width.
            params = new LinearLayout.LayoutParams(width / 8 * pernectsK.size(), LinearLayout.LayoutParams.WRAP_CONTENT);
            gv_correct_probability.setNumColumns(pernectsK.size());
            gv_correct_probability.setLayoutParams(params);
            gvAdapterK.setData(pernectsK);

            params1 = new LinearLayout.LayoutParams(width / 8 * pernectsZ.size(), LinearLayout.LayoutParams.WRAP_CONTENT);
            gv_correct_probability_zhu.setNumColumns(pernectsZ.size());
            gv_correct_probability_zhu.setLayoutParams(params1);
            gvAdapterZ.setData(pernectsZ);
        } else {
            showToastMessage("暂无数据");
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap scrolls the matching row right by one cell; on a 1080px screen that is 135px.
        switch (v.getId()) {
            case R.id.rel_more: {
                student_answer_list.scrollBy(width / 8, 0);
                break;
            }

            case R.id.rel_more_zhu: {
                student_answer_list_zhu.scrollBy(width / 8, 0);
                break;
            }


        }
    }

    /**
     * Each cell shows the entry's overall index and a circular percentage drawn from its rate via
     * Util.toFloat.
     */
    private class GvAdapter extends CommonAdapter<CorrectPernect> {

        public GvAdapter(Context context) {
            super(context, null, R.layout.item_pernect_card);
        }

        @Override
        public void convert(int position, ViewHolder helper, CorrectPernect item) {
            TextView tvIndex = (TextView) helper.getView(R.id.tv_more);
            tvIndex.setText("" + item.getIndex());
            CirclePercentView circlePercentView = (CirclePercentView) helper.getView(R.id.v_percent_card);
            circlePercentView.setCountPercent(Util.toFloat(item.getRate()));
        }
    }

}
