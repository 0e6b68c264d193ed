/*
 * Shows a teacher's analysis of one homework assignment: a grid of students, with the names of
 * those who did not upload an answer in red, and a bar chart of answer counts per correctness
 * level. The assignment's relId and a deadline flag come from the fragment arguments. Only when
 * the flag is true does it show the analysis layout and start HomeWorkAnalysisPresenter; otherwise
 * it shows the other layout and loads nothing. The presenter answers through the AnalysisView
 * callbacks, which refill the grid adapter or rebuild the chart data.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework.analysis;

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
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.common.third.mpchart.charts.BarChart;
import com.fennorix.psdapp.common.third.mpchart.data.BarData;
import com.fennorix.psdapp.common.third.mpchart.data.BarDataSet;
import com.fennorix.psdapp.common.third.mpchart.data.BarEntry;
import com.fennorix.psdapp.common.third.mpchart.utils.ColorTemplate;
import com.fennorix.psdapp.common.third.mpchart.utils.XLabels;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkAnalysisFragment extends BaseFragment implements AnalysisView {
    private CommonAdapter<Analysis> adapter;
    private LinearLayout linearLayout,linearLayout_no;
    private BarChart cha_barchart;
    private List<Analysis> analysisList=new ArrayList<>();
    private NewTagsGridView gridview;
    private HomeWorkAnalysisPresenter presenter;
    private  String relid="";
    private String stuCnum="";
    private  boolean deadlinetime=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hw_analysis, null);
        initview(rootView);
        return rootView;
    }

    private void initview(View rootView) {
        // Arguments must be set before the view is created. A missing relId gives null, and a
        // missing deadlinetime defaults to false.
        relid=getArguments().getString("relId");
        deadlinetime=getArguments().getBoolean("deadlinetime",false);
        linearLayout= (LinearLayout) rootView.findViewById(R.id.linearLayout);
        linearLayout_no = (LinearLayout) rootView.findViewById(R.id.linearLayout_no);
        gridview = (NewTagsGridView) rootView.findViewById(R.id.gridview);
        // The adapter starts on the empty list and receives new data in loaddata.
        adapter = new GridAdapter(getActivity(), analysisList);
        gridview.setAdapter(adapter);
        cha_barchart= (BarChart) rootView.findViewById(R.id.cha_barchart);
        initBarChart(cha_barchart);
        if (deadlinetime){
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout_no.setVisibility(View.GONE);
            presenter();
        }else {
            linearLayout.setVisibility(View.GONE);
            linearLayout_no.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Both requests are sent at once and answer independently, so the chart and the grid may fill
     * in either order.
     */
    public void presenter(){
        presenter=new HomeWorkAnalysisPresenter(getActivity(),this);
        presenter.getHwkLevelDistribute(relid);
        presenter.getNoOnTimeUpload(relid);
    }

    @Override
    public void loaddata(List<Analysis> analysisList) {
            // The list reference and the adapter's data are replaced together, so both point at
            // the presenter's list.
            this.analysisList=analysisList;
            adapter.setData(analysisList);
            adapter.notifyDataSetChanged();
    }

    @Override
    public void loaddatarate(List<Proportion> analysisList,String stuCnum) {
        // stuCnum is kept as the class size that the chart percentages are divided by.
        this.stuCnum=stuCnum;
        setBarChartData(cha_barchart, analysisList,this.stuCnum);
    }

    @Override
    public void loadfail() {
        showToastMessage("加载用户失败");
    }

    @Override
    public void loadfailrate() {
        showToastMessage("加载优良率失败");
    }

    private void initBarChart(BarChart barchart) {
        // Clicking and dragging are turned off so the chart only displays.
        barchart.setClickable(false);
        barchart.setDragEnabled(false);
        //设置不显示描述
        barchart.setDescription("");
        //设置不显示图例
        barchart.setDrawLegend(false);
        //设置不显示网格背景
        barchart.setDrawGridBackground(false);
        //设置不显示背景阴影
        barchart.setDrawBarShadow(false);
    }

    private void setBarChartData(BarChart barChart, List<Proportion> values,String stuCnum) {

        int num1 = 0;
        int num2 = 0;
        int num3 = 0;
        int num4 = 0;
        ArrayList<String> xVals = new ArrayList<>();
        for (Proportion p : values) {
            String correctLevel = p.getCorrectLevel();
            if (correctLevel.equals("1")) {
                // Gives the percent of the class at this level, truncated: cnum 7 of stuCnum 30
                // gives 7/30*100 = 23.33, shown as 23. A stuCnum of 0 makes the float division
                // infinite or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
                num1 = (int) (Float.valueOf(p.getCnum()) / Util.toInteger(stuCnum) * 100);
            } else if (correctLevel.equals("2")) {
                num2 = (int) (Float.valueOf(p.getCnum()) / Util.toInteger(stuCnum) * 100);
            } else if (correctLevel.equals("3")) {
                num3 = (int) (Float.valueOf(p.getCnum()) / Util.toInteger(stuCnum) * 100);
            } else if (correctLevel.equals("4")) {
                num4 = (int) (Float.valueOf(p.getCnum()) / Util.toInteger(stuCnum) * 100);
            }
        }
        // The labels run from best to worst, so level 4 sits at x index 0 and level 1 at index 3.
        // A level absent from the reply shows 0%, and a repeated level shows its last percentage.
        xVals.add(0, "优(" + num4 + "%)");
        xVals.add(1, "良(" + num3 + "%)");
        xVals.add(2, "中(" + num2 + "%)");
        xVals.add(3, "差(" + num1 + "%)");
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // The bar heights are the raw counts, placed at the same reversed indexes as the labels.
        // Levels other than 1 to 4 get neither a label value nor a bar.
        for (int i = 0; i < values.size(); i++) {
            if ("1".equals(values.get(i).getCorrectLevel())) {
                yVals1.add(new BarEntry(Float.valueOf(values.get(i).getCnum()), 3));
            } else if ("2".equals(values.get(i).getCorrectLevel())) {
                yVals1.add(new BarEntry(Float.valueOf(values.get(i).getCnum()), 2));
            } else if ("3".equals(values.get(i).getCorrectLevel())) {
                yVals1.add(new BarEntry(Float.valueOf(values.get(i).getCnum()), 1));
            } else if ("4".equals(values.get(i).getCorrectLevel())) {
                yVals1.add(new BarEntry(Float.valueOf(values.get(i).getCnum()), 0));
            }
        }
        BarDataSet set1 = new BarDataSet(yVals1, "");
        set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
        BarData data = new BarData(xVals, set1);
        XLabels xl = barChart.getXLabels();
        xl.setCenterXLabelText(true);
        xl.setPosition(XLabels.XLabelPosition.BOTTOM);
        barChart.setData(data);
    }
    public class GridAdapter extends CommonAdapter<Analysis> {

        public GridAdapter(Context context, List<Analysis> datas) {
            super(context, datas, R.layout.item_submit_user);
        }

        @Override
        public void convert(int position, ViewHolder helper, Analysis item) {
            //未上传答案的学生名标红
            TextView username = (TextView) helper.getView(R.id.tv_userName);
           // Only the values 0 and 1 set a colour; any other value leaves the text colour as it
           // was.
           if ("0".equals(item.getIsUploadAnswer())){
               username.setTextColor(getResources().getColor(R.color.red_error));
            }else if ("1".equals(item.getIsUploadAnswer())){
               username.setTextColor(getResources().getColor(R.color.color_555));
           }
            username.setText(item.getUserName());

        }
    }
}
