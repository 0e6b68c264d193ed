/*
 * Shows a teacher how one homework was answered: a four-bar chart of answers per correctness
 * level, labelled with percentages, and a grid of student names that is styled by whether the
 * deadline has passed. initViews reads the fragment arguments, wires up the views and calls
 * loadData. loadData asks the presenter for the level proportions and for the student list. The
 * presenter gets this fragment as its view, and showProportion and showAnalysis render the
 * returned data into the chart and the grid adapter.
 */
package com.fennorix.psdapp.ui.fragment.homework.teacher;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.a.d.a.f;
import com.fennorix.psdapp.mvp.homework.view.HomeWorkAnalysisView;
import com.fennorix.psdapp.bean.homework.teacher.Analysis;
import com.fennorix.psdapp.bean.homework.teacher.Proportion;
import com.fennorix.psdapp.common.third.mpchart.charts.BarChart;
import com.fennorix.psdapp.common.third.mpchart.data.BarData;
import com.fennorix.psdapp.common.third.mpchart.data.BarDataSet;
import com.fennorix.psdapp.common.third.mpchart.data.BarEntry;
import com.fennorix.psdapp.common.third.mpchart.utils.ColorTemplate;
import com.fennorix.psdapp.common.third.mpchart.utils.XLabels;
import com.fennorix.psdapp.presenter.homework.HomeWorkAnalysisPresenter;
import com.fennorix.psdapp.ui.view.common.NewTagsGridView;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkAnalysisFragment extends BaseFragment implements HomeWorkAnalysisView {
    private BarChart barChart;
    private HomeWorkAnalysisPresenter presenter;
    /**
     * Starts empty so the adapter built in initViews has a list before any data arrives;
     * showAnalysis later swaps the reference, but the adapter is fed through setData.
     */
    private List<Analysis> analysisList = new ArrayList<Analysis>();
    private String relId = "";
    private String totalCount = "";
    private LinearLayout container;
    private BaseListAdapter<Analysis> adapter;
    private TextView stateText;
    private TextView warnText;
    /**
     * Read from the "deadlinetime" argument and defaults to false; it picks the header label,
     * whether the warning shows, and how AnalysisAdapter colours names.
     */
    private boolean isDeadline =false;
    private NewTagsGridView tagsGridView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView=inflater.inflate(R.layout.fragment_hw_analysis,null);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View contentView) {
        // getArguments must not be null here, so the fragment has to be created with a Bundle
        // holding "relId".
        relId = getArguments().getString("relId");
        isDeadline =getArguments().getBoolean("deadlinetime",false);
        container = (LinearLayout) contentView.findViewById(R.id.linearLayout);
        stateText = (TextView) contentView.findViewById(R.id.tv_state);
        warnText = (TextView) contentView.findViewById(R.id.tv_warn);
        // After the deadline the label reads "not submitted on time" and the warning is shown;
        // otherwise it reads "not submitted" and the warning is removed from the layout.
        if(isDeadline){
            stateText.setText("未按时提交:");
            warnText.setVisibility(View.VISIBLE);
        }else{
            stateText.setText("未提交:");
            warnText.setVisibility(View.GONE);
        }
        tagsGridView= (NewTagsGridView) contentView.findViewById(R.id.gridview);
        // The grid is attached while still empty and stays empty until showAnalysis supplies rows.
        adapter=new AnalysisAdapter(getActivity(),analysisList);
        tagsGridView.setAdapter(adapter);
        barChart = (BarChart) contentView.findViewById(R.id.cha_barchart);
        setupChart(barChart);
        loadData();
    }

    /**
     * Public so it can be re-run; the presenter is created once and reused, and both requests use
     * the same relId.
     */
    public void loadData() {
        if (presenter==null){
            presenter = new HomeWorkAnalysisPresenter(getActivity(),this);
        }
        presenter.loadProportion(relId);
        presenter.loadAnalysis(relId);
    }

    @Override
    public void showAnalysis(List<Analysis> list) {
        analysisList = list;
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showProportion(List<Proportion> list, String totalCount) {
        this.totalCount = totalCount;
        fillChart(barChart,list,this.totalCount);
    }

    private void setupChart(BarChart barChart) {
        barChart.setClickable(false);
        barChart.setDragEnabled(false);
        barChart.setDescription("");
        barChart.setDrawLegend(false);
        barChart.setDrawGridBackground(false); //是否画网格背景
        barChart.setDrawBarShadow(false); //是否画阴影
        // Values drawn on the bars are whole numbers, because the overridden a truncates the
        // float: 12.7 is shown as 12.
        barChart.setValueFormatter(new f(){

            @Override
            public String a(float value) {
                return "" + (int) value;
            }
        });

    }

    /**
     * Each Proportion holds a correctLevel from 1 to 4 and a count string. Other levels are
     * ignored, and a level absent from the list keeps 0% and gets no bar.
     */
    private void fillChart(BarChart barChart, List<Proportion> list, String totalCount) {
        ArrayList<String> xLables = new ArrayList<String>();
        int bad = 0;
        int medium = 0;
        int good = 0;
        int great = 0;
        for (Proportion proportion : list) {
            if (proportion.getCorrectLevel() == 1) {
                // Float division, then truncation. With cnum "3" and totalCount "12", 3/12*100
                // gives 25, so the label becomes 优(25%). One out of 3 gives 33.33, which shows as
                // 33. A repeated level overwrites the earlier value.
                bad = (int) ((Float.valueOf(proportion.getCnum()) / StringUtils.toInteger(totalCount).intValue() *100));
            } else if (proportion.getCorrectLevel() == 2) {
                medium = (int) ((Float.valueOf(proportion.getCnum()) / StringUtils.toInteger(totalCount).intValue() * 100));
            } else if (proportion.getCorrectLevel() == 3) {
                good = (int) ((Float.valueOf(proportion.getCnum()) / StringUtils.toInteger(totalCount).intValue() *100));
            } else if (proportion.getCorrectLevel() == 4) {
                great =(int)( (Float.valueOf(proportion.getCnum()) / StringUtils.toInteger(totalCount).intValue() *100));
            }
        }
        xLables.add(0, "优"+"("+great+"%"+")");
        xLables.add(1, "良"+"("+good+"%"+")");
        xLables.add(2, "中"+"("+medium+"%"+")");
        xLables.add(3, "差"+"("+bad+"%"+")");
        //设置柱子
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        //注意图表的显示顺序
        for (int i = 0; i < list.size(); i++) {
            // The x index is the reverse of the level so each bar sits under its label: level 4
            // goes to index 0 (优) and level 1 to index 3 (差). Bar heights are raw counts, not the
            // percentages shown in the labels.
            if (1 == list.get(i).getCorrectLevel()) {
                entries.add(new BarEntry(Integer.valueOf(list.get(i).getCnum()), 3));
            } else if (2 == list.get(i).getCorrectLevel()) {
                entries.add(new BarEntry((Integer.valueOf(list.get(i).getCnum())), 2));
            } else if (3 == list.get(i).getCorrectLevel()) {
                entries.add(new BarEntry((Integer.valueOf(list.get(i).getCnum())), 1));
            } else if (4 == list.get(i).getCorrectLevel()) {
                entries.add(new BarEntry((Integer.valueOf(list.get(i).getCnum())), 0));
            }
        }
        BarDataSet barDataSet = new BarDataSet(entries, "");
        barDataSet.a(ColorTemplate.VORDIPLOM_COLORS);
        BarData barData = new BarData(xLables, barDataSet);
        XLabels xl = barChart.getXLabels();
        xl.a(true);
        xl.a(XLabels.XLabelPosition.BOTTOM);
        barChart.setData(barData);
    }

    /**
     * 提交作业用户
     */
    public class AnalysisAdapter extends BaseListAdapter<Analysis> {
        public AnalysisAdapter(Context context, List<Analysis> items) {
            super(context, items, R.layout.item_submit_user);
        }

        @Override
        public void convert(int position, ViewHolder helper, Analysis item) {
            TextView tvUserName = (TextView) helper.getView(R.id.tv_userName);
            // Names are coloured only after the deadline. An IsUploadAnswer of "0" is shown in
            // error red and "1" in grey, while any other value keeps the colour the reused row
            // view already had. Before the deadline every name is grey.
            if (isDeadline) {
                if ("0".equals(item.getIsUploadAnswer())) {
                    tvUserName.setTextColor(getResources().getColor(R.color.red_error));
                } else if ("1".equals(item.getIsUploadAnswer())) {
                    tvUserName.setTextColor(getResources().getColor(R.color.color_555));
                }
            }else{
                tvUserName.setTextColor(getResources().getColor(R.color.color_555));
            }
            tvUserName.setText(item.getUserName());
        }
    }
}
