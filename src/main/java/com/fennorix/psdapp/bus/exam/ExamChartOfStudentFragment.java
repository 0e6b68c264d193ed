/*
 * Line chart of one student's scores over time for one subject, drawn with hellocharts. initView
 * reads the subject ID, sets up the chart and touch listener, then asks the presenter to load
 * scores. The presenter calls fillData with the score list. fillData stores it and calls
 * generateData, which builds the line and axes and then resetViewport to fit the score range.
 * Touching a point shows that exam's label in textView.
 */
package com.fennorix.psdapp.bus.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.entity.ScoreChart;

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

/**
 * 成绩查询表格分析
 */
@SuppressLint("ValidFragment")
public class ExamChartOfStudentFragment extends BaseFragment implements ISimpleListView<ScoreChart>{
    private LineChartView chart;
    private LineChartData data;
    private int numberOfLines = 1;
    private int maxNumberOfLines = 4;
    private int numberOfPoints = 8;
    /**
     * generateValues fills this 4×8 table with random values in the range 0 to 100.
     */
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
    private TextView textView; //曲线显示的测试分数信息
    private String subjectid;//科目
    private List<ScoreChart> Scores;//科目成绩的list
    private List<AxisValue> axisValues = new ArrayList<>();
    /**
     * Starting at the opposite extremes lets the first score set both bounds. These are fields
     * that are never reset, so repeated fillData calls keep the range over every score seen so
     * far.
     */
    private int maxnum = Integer.MIN_VALUE,minnum = Integer.MAX_VALUE;//最大值  最小值
    private ExamChartOfStudentPresenter presenter;
    private Context context;
    private Activity activity;

    public ExamChartOfStudentFragment() {
    }

    /**
     * The subject is also kept in the arguments, so a fragment the system recreates through the
     * no-argument constructor still loads it.
     */
    public ExamChartOfStudentFragment(String subjectid) {
        this.subjectid = subjectid;
        Bundle args = new Bundle();
        args.putString("subjectid", subjectid);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_chart, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        activity = getActivity();
        context = activity;
        // When arguments are present, they override the constructor field, so both construction
        // paths end with the same subject ID.
        if (getArguments() != null) {
            subjectid = getArguments().getString("subjectid");
        }
        // Scores starts empty, so LoadStudentExam is sent a count of 0. Until fillData arrives,
        // the touch listener and viewport see an empty list.
        Scores = new ArrayList<>();
        textView = (TextView) view.findViewById(R.id.tv_com_title);
        chart = (LineChartView) view.findViewById(R.id.lineChartView);
        chart.setOnValueTouchListener(new ValueTouchListener());
        generateValues();
        // With automatic viewport calculation off, the bounds set in resetViewport are the only
        // ones the chart uses.
        chart.setViewportCalculationEnabled(false);
        presenter = new ExamChartOfStudentPresenter(this);
        presenter.LoadStudentExam(subjectid, Scores.size());
    }

    private void resetViewport() {
        final Viewport v = new Viewport(chart.getMaximumViewport());
        // Worked example: scores 72, 85 and 90 give minnum 72 and maxnum 90. That makes bottom 62,
        // top 100 and right max(8, 3) − 1 = 7. With ten scores, right becomes 9.
        for (int i = 0; i < Scores.size(); i++) {
            if(minnum>Scores.get(i).getScore()){
                minnum = Scores.get(i).getScore();
            }
            if(maxnum < Scores.get(i).getScore())
            maxnum = Scores.get(i).getScore();
        }
        v.top = maxnum +10;
        v.bottom = minnum -10;
        v.left = 0;
        // The x range is 0 to 7 (numberOfPoints is 8), widened to the last score when there are more.
        v.right = Math.max(numberOfPoints, Scores.size()) - 1;
        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
    }

    private void generateData() {
        List<Line> lines = new ArrayList<>();
        // numberOfLines is 1, so this runs once and the line takes ChartUtils.COLORS[0].
        for (int i = 0; i < numberOfLines; ++i) {
            List<PointValue> values = new ArrayList<>();
            String y = "";
            for (int j = 0; j < Scores.size(); ++j) {
                ScoreChart Score = Scores.get(j);
                // The point's x value is the score's list index j, and the touch listener relies
                // on this to map a point back to Scores.
                values.add(new PointValue(j, Score.getScore()));
                if (y.equals(Score.getYear())) {
                    axisValues.add(new AxisValue(j).setLabel(""));
                } else {
                    axisValues.add(new AxisValue(j).setLabel(""));
                }
                y = Score.getYear();
                lines.add(new Line(values).setHasLabelsOnlyForSelected(true));
            }
            Line line = new Line(values);
            line.setColor(ChartUtils.COLORS[i]);
            line.setShape(shape);
            line.setCubic(isCubic);
            line.setFilled(isFilled);
            line.setHasLabels(true);
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);

            lines.add(line);
        }
        data = new LineChartData(lines);
        new Axis();
        Axis axisbik = new Axis().setHasLines(true);
        data.setAxisXBottom(new Axis(axisValues).setHasLines(true)); //x坐标值

        data.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(2));//y坐标值
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chart.setLineChartData(data);
        // This runs after the data is set, so it starts from the chart's current maximum viewport
        // and then overrides that viewport with bounds derived from the scores.
        resetViewport();
    }

    private class ValueTouchListener implements LineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            try {
                // pointIndex matches the Scores index because point j was built from
                // Scores.get(j). Any exception, such as an out-of-range index, is printed and
                // leaves the text unchanged.
                textView.setText(Scores.get(pointIndex).getLable());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onValueDeselected() {

        }

    }


    private void generateValues() {
        for (int i = 0; i < maxNumberOfLines; ++i) {
            for (int j = 0; j < numberOfPoints; ++j) {
                randomNumbersTab[i][j] = (float) Math.random() * 100f;
            }
        }
    }

    @Override
    public void fillData(List<ScoreChart> datas) {
        // fillData is called from the presenter's response callback. It replaces the whole list
        // rather than appending, then rebuilds the chart.
        Scores = datas;
        generateData();
    }
}
