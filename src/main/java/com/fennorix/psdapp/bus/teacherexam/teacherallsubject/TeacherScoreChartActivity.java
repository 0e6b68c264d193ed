/*
 * Plots one student's scores for one subject as a line chart. The student and subject ids come
 * from the intent. The presenter loads the first page and returns the records through fillData,
 * which builds the lines and then fixes the visible range from the scores. Points are placed at
 * their position in the loaded list. Touching a point shows that record's exam name in the title.
 */
package com.fennorix.psdapp.bus.teacherexam.teacherallsubject;

import android.os.Bundle;
import android.widget.TextView;

import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.service.BanhaiActivity;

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

public class TeacherScoreChartActivity extends BanhaiActivity implements ISimpleListView<TeacherScoreChart> {
    private LineChartView chart;
    private LineChartData data;
    private TextView tv_title = null;
    /**
     * With one line, the outer loop in generateData runs once. numberOfPoints also fixes the
     * viewport's right edge at x = 9.
     */
    private int numberOfLines = 1;
    private int maxNumberOfLines = 4;
    private int numberOfPoints = 10;

    private List<AxisValue> axisValues = new ArrayList<AxisValue>();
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
     * Both start at the opposite extreme so the first score replaces them. They are fields and are
     * never reset, so later loads can only widen the range.
     */
    private int maxnum = Integer.MIN_VALUE;
    private int minnum = Integer.MAX_VALUE;
    private List<TeacherScoreChart> scoreCharts = new ArrayList<TeacherScoreChart>();
    private TeacherScoreChartPresenter presenter = null;
    private String studentid = "";
    private String subjectid = "";
    private int currpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_scorechart);
        initview();
    }

    private void initview() {
        studentid = this.getIntent().getStringExtra("studentid");
        subjectid = this.getIntent().getStringExtra("subjectid");
        tv_title = (TextView) findViewById(R.id.exam_name);
        tv_title.setText("点击圆点查看详情");
        chart = (LineChartView) findViewById(R.id.lineChartView);
        chart.setOnValueTouchListener(new ValueTouchListener());
        generateValues();
        // Automatic viewport calculation is turned off because resetViewport sets the range by
        // hand after the data is loaded.
        chart.setViewportCalculationEnabled(false);
        presenter = new TeacherScoreChartPresenter(this, this);
        presenter.teachersubjectScoreChangeStat(studentid, subjectid, currpage);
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
        this.scoreCharts = datas;
        generateData();
    }

    /**
     * Each record becomes a point: x is its index in scoreCharts, and y is its personal score
     * converted with Util.toInteger. Values are labelled only when selected. The data is set on
     * the chart before the viewport is recalculated.
     */
    private void generateData() {
        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < numberOfLines; ++i) {
            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < scoreCharts.size(); j++) {
                TeacherScoreChart examTotalScore = scoreCharts.get(j);
                values.add(new PointValue(j, Util.toInteger(examTotalScore.getPersonalScore())));
                Line points = new Line(values).setHasLabelsOnlyForSelected(true);
                lines.add(points);
                Line line = new Line(values).setHasLabelsOnlyForSelected(true).setColor(ChartUtils.COLORS[1]).setHasLabels(true);
                lines.add(line);
            }
        }
        data = new LineChartData(lines);
        // The X axis takes its labels from axisValues, which starts empty and gets no entries in
        // this class.
        data.setAxisXBottom(new Axis(axisValues).setHasLines(true));
        data.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(2));
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chart.setLineChartData(data);
        resetViewport();
    }

    /**
     * Pads the score range by 10 on each side. For example, scores 72 and 95 give bottom 62 and
     * top 105, with x running from 0 to 9. The same viewport is applied as both maximum and
     * current so the chart opens fully showing that range.
     */
    private void resetViewport() {

        final Viewport v = new Viewport(chart.getMaximumViewport());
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
        v.left = 0f;
        v.right = numberOfPoints - 1;
        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
    }

    private class ValueTouchListener implements LineChartOnValueSelectListener {
        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            // Because x is the record's list index, pointIndex maps straight back to scoreCharts,
            // and the title shows that record's exam name.
            tv_title.setText(scoreCharts.get(pointIndex).getExamName());
        }

        @Override
        public void onValueDeselected() {

        }
    }
}
