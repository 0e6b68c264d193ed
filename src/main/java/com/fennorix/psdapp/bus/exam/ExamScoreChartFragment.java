/*
 * Plots one subject's score history as a line chart. When its view is created it reads the
 * subjectid argument, turns off the chart's automatic viewport fitting, and asks
 * TeacherScoreChartPresenter for page 1 of the score-change data, passing itself as the view.
 * fillData stores the returned TeacherScoreChart list and builds lines in which point j is entry
 * j's personal score. resetViewport then sizes the visible range from the scores seen, and tapping
 * a point writes that entry's exam name into the title.
 */
package com.fennorix.psdapp.bus.exam;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.teacherexam.teacherallsubject.TeacherScoreChart;
import com.fennorix.psdapp.bus.teacherexam.teacherallsubject.TeacherScoreChartPresenter;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

public class ExamScoreChartFragment extends BaseFragment implements ISimpleListView<TeacherScoreChart> {
    private LineChartView chart;
    private LineChartData data;
    private TextView tv_title=null;
    private int numberOfLines = 1;
    private int maxNumberOfLines = 4;
    private int numberOfPoints = 10;
    private List<AxisValue> axisValues = new ArrayList<>();
    float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];

    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean isFilled = false;
    private boolean hasLabels = false;
    private boolean isCubic = false;
    private boolean hasLabelForSelected = false;
    /**
     * These start at the opposite extremes so the first score replaces both. They are fields that
     * are never reset, so after several fillData calls the range covers every score seen so far.
     */
    private int maxnum = Integer.MIN_VALUE;
    private int minnum = Integer.MAX_VALUE;
    private List<TeacherScoreChart> scoreCharts = new ArrayList<>();
    private TeacherScoreChartPresenter presenter=null;
    private String studentid="";
    private String subjectid="";
    private int currpage = 1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.activity_student_scorechart,null);
        initview(rootview);
        return rootview;
    }

    private void initview(View rootview) {
        // getArguments() must have been set with a subjectid entry; for a fragment created without
        // arguments it returns null, and the call throws.
        subjectid=getArguments().getString("subjectid");
        tv_title = (TextView)rootview.findViewById(R.id.exam_name);
        tv_title.setText("点击圆点查看详情");
        chart = (LineChartView)rootview.findViewById(R.id.lineChartView);
        chart.setOnValueTouchListener(new ValueTouchListener());
        generateValues();
        // With automatic calculation off, the chart keeps the viewport that resetViewport sets
        // instead of fitting it to the data.
        chart.setViewportCalculationEnabled(false);
        presenter = new TeacherScoreChartPresenter(getActivity(),this);
        presenter.studentsubjectScoreChangeStat(subjectid,currpage);
    }
    private void generateValues() {
        for (int i = 0; i < maxNumberOfLines; ++i) {
            for (int j = 0; j < numberOfPoints; ++j) {
                randomNumbersTab[i][j] = (float) Math.random() * 100f;
            }
        }
    }
    @Override
    public void fillData(List<TeacherScoreChart> datas) {
        // A null list is stored, but generateData then skips drawing and resetViewport, so any
        // earlier chart stays on screen.
        this.scoreCharts = datas;
        generateData();
    }
    private void generateData() {
        if(scoreCharts!=null) {
            List<Line> lines = new ArrayList<>();
            for (int i = 0; i < numberOfLines; ++i) {
                List<PointValue> values = new ArrayList<>();
                for (int j = 0; j < scoreCharts.size(); ++j) {
                    TeacherScoreChart examTotalScore = scoreCharts.get(j);
                    // The x value is the list index, which is what lets onValueSelected use
                    // pointIndex to look the exam up in scoreCharts.
                    values.add(new PointValue(j, Util.toInteger(examTotalScore.getPersonalScore())));
                    lines.add(new Line(values).setHasLabelsOnlyForSelected(true));
                    Line line = new Line(values).setHasLabelsOnlyForSelected(true).setColor(ChartUtils.COLORS[1]).setHasLabels(true);
                    lines.add(line);
                }
            }
            data = new LineChartData(lines);
            data.setAxisXBottom(new Axis(axisValues).setHasLines(true));
            data.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(2));
            data.setBaseValue(Float.NEGATIVE_INFINITY);
            chart.setLineChartData(data);
            resetViewport();
        }
    }
    /**
     * For example, personal scores of 72, 88 and 95 give a bottom of 62 and a top of 105, so the
     * points keep ten units of margin. Both the maximum and the current viewport are set to this
     * range.
     */
    private void resetViewport() {
        Viewport v = new Viewport(chart.getMaximumViewport());
        for (int i = 0; i < scoreCharts.size(); i++) {
            if (minnum > Util.toInteger(scoreCharts.get(i).getPersonalScore())) {
                minnum = Util.toInteger(scoreCharts.get(i).getPersonalScore());
            }
            if (maxnum < Util.toInteger(scoreCharts.get(i).getPersonalScore())) {
                maxnum = Util.toInteger(scoreCharts.get(i).getPersonalScore());
            }
        }
        v.top = maxnum + 10;
        v.bottom = minnum - 10;
        v.left = 0;
        // The x range is always 0 to 9, taken from numberOfPoints whatever the list size, so
        // entries past index 9 fall outside the visible range.
        v.right = numberOfPoints - 1;
        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
    }
    private class ValueTouchListener implements LineChartOnValueSelectListener {
        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            if (scoreCharts != null && scoreCharts.size() > 0) {
                // pointIndex is used directly as an index into scoreCharts, matching the x
                // positions assigned in generateData.
                tv_title.setText(scoreCharts.get(pointIndex).getExamName());
            }
        }
        @Override
        public void onValueDeselected() {

        }
    }
}
