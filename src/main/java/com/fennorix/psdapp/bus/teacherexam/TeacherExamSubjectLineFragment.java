/*
 * Plots a class's score history as a line chart with one point per exam and three lines: highest,
 * lowest and average score. initView sets the title and chart, then asks ExamtoTeacherPresente for
 * per-exam totals using the class and subject IDs. When fillData receives a non-empty list, it
 * copies the list into examTotalScores and calls generateData, which builds the lines and axes and
 * then calls resetViewport to fit the visible range. Tapping a point replaces the title with that
 * exam's name, read from the same list the chart was built from.
 */
package com.fennorix.psdapp.bus.teacherexam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.teacherexam.subjectdetail.SubjectScoreView;
import com.fennorix.psdapp.entity.ExamTotalScore;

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
 * The class and subject IDs are passed through constructor arguments and are held only in fields.
 */
@SuppressLint("ValidFragment")
public class TeacherExamSubjectLineFragment extends BaseFragment implements SubjectScoreView<ExamTotalScore>{
	
	private int numberOfLines = 1;
	private int maxNumberOfLines = 4;
	private int numberOfPoints = 10;
	float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];

	private LineChartView chart;
	private LineChartData data;
	
	private TextView textView;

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
	 * 显示页面时的context
	 * 显示页面时的activity
	 */
	private Context context;
	private Activity activity;
	
	private ExamtoTeacherPresente presenter = null;
	
	private List<ExamTotalScore> examTotalScores = new ArrayList<>();
		
	private List<AxisValue> axisValues = new ArrayList<>();
	
	/**
	 * The first exam's scores always replace these extreme starting values. Because they are
	 * fields, they persist across calls to resetViewport, so a later list can only widen the range
	 * found earlier.
	 */
	private int maxnum  = Integer.MIN_VALUE;
	private int minnum  = Integer.MAX_VALUE;
	
	private String Classid = "";//班级ID
	private String SubjectId = "";//科目ID,为空则是考试
	
	public TeacherExamSubjectLineFragment() {
		super();
	}
	
	
   /**
    * SubjectId stays empty here, which selects the exam-wide title and is passed as-is to the
    * presenter query.
    */
   public TeacherExamSubjectLineFragment(String classid) {
	super();
	Classid = classid;
   }
	
 public TeacherExamSubjectLineFragment(String classid,String SubjectId) {
		super();
		Classid = classid;
		this.SubjectId = SubjectId;
	   }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_exam_chart, null);
		
		initView(view);
		
		return view;
	}
	/**
	 * 初始化组件
	 * @param view
	 */
	public void initView(View view) {
		
		activity = getActivity();
		context = activity;
		
		textView = (TextView) view.findViewById(R.id.tv_com_title);
		if(SubjectId == ""&&"".equals(SubjectId)){
			
			textView.setText("考试变化曲线(点击圆点查看)");
		}else{
			textView.setText("科目变化曲线(点击圆点查看)");
		}
		
		
		//界面线布局视图对象
		chart = (LineChartView) view.findViewById(R.id.lineChartView);
		// The listener reads examTotalScores, so a tap before any data arrives does nothing beyond
		// the size check.
		chart.setOnValueTouchListener(new ValueTouchListener());
		
		//生成各个点的随机数值
		generateValues();
		
		// Automatic viewport calculation is off, so the range set in resetViewport is not
		// recomputed from the points.
		chart.setViewportCalculationEnabled(false);
		
		presenter = new ExamtoTeacherPresente(context, this);
		// The chart stays empty until fillData is called with the per-exam scores.
		presenter.everyExamTotalScoreCha(Classid, SubjectId, null, null, null);//查询每次考试的成绩
	}

	private void generateValues() {
		for (int i = 0; i < maxNumberOfLines; ++i) {
			for (int j = 0; j < numberOfPoints; ++j) {
				randomNumbersTab[i][j] = (float) Math.random() * 100f;
			}
		}
	}

	/**
	 * 填充数据
	 *
	 */
	@Override
	public void fillData(List<ExamTotalScore> datas) {
		// A null or empty list is ignored, and the previous list and chart stay as they were.
		if(datas != null && !(datas.size() == 0)){//考试起码得有1次
			
			examTotalScores.clear();
			examTotalScores.addAll(datas);

			generateData();
		}
	}
	
	private void generateData() {
		
		List<Line> lines = new ArrayList<Line>();
		
		// numberOfLines is 1, so this loop runs once and yields exactly three lines.
		for (int i = 0; i < numberOfLines; ++i) {

			List<PointValue> values = new ArrayList<PointValue>();
		
			List<PointValue> values1 = new ArrayList<PointValue>();
			
			List<PointValue> values2 = new ArrayList<PointValue>();
			// Each exam's index j is its x coordinate on all three lines, so a point index maps
			// straight back to examTotalScores.
			for (int j = 0; j < examTotalScores.size(); ++j) {//每次考试为一个点
				
				ExamTotalScore examTotalScore = examTotalScores.get(j);
				
				values.add(new PointValue(j, Util.toInteger(examTotalScore.getMaxScore())));
				
				values1.add(new PointValue(j, Util.toInteger(examTotalScore.getMinScore())));
				
				values2.add(new PointValue(j, Util.toInteger(examTotalScore.getAvgScore())));
			}
			
			// The lines are added in the order maximum, minimum, average, with ChartUtils.COLORS
			// 1, 2 and 3.
			Line line = new Line(values).setHasLabelsOnlyForSelected(true).setColor(ChartUtils.COLORS[1]);
			
			line.setHasLabels(true);
			
			lines.add(line);
			
			line = new Line(values1).setHasLabelsOnlyForSelected(true).setColor(ChartUtils.COLORS[2]);
			
			line.setHasLabels(true);
			
			lines.add(line);
			
			line = new Line(values2).setHasLabelsOnlyForSelected(true).setColor(ChartUtils.COLORS[3]);
			
			line.setHasLabels(true);
			
			lines.add(line);
		}
		
		
		data = new LineChartData(lines);

		Axis axisX = new Axis(axisValues).setHasLines(true);
		// The Y axis reserves label width for at most two characters.
		Axis axisY = new Axis().setHasLines(true).setMaxLabelChars(2);
		
		data.setAxisXBottom(axisX);
		data.setAxisYLeft(axisY);

		data.setBaseValue(Float.NEGATIVE_INFINITY);
		// resetViewport must run after this, because it starts from a copy of the chart's maximum
		// viewport before overriding its bounds.
		chart.setLineChartData(data);
		//重新调整位置
		resetViewport();

	}
	
	/**
	 * The y range is padded by 10 on each side of the lowest minimum and highest maximum score.
	 * For example, scores from 45 to 98 give bottom 35 and top 108. The x range is 0 to
	 * numberOfPoints - 1, which is 0 to 9, widened to the last exam's index when there are more.
	 */
	private void resetViewport() {
		
		final Viewport v = new Viewport(chart.getMaximumViewport());
		for(int i=0;i<examTotalScores.size();i++){
			if(minnum > Util.toInteger(examTotalScores.get(i).getMinScore())){
				minnum = Util.toInteger(examTotalScores.get(i).getMinScore());
			}
			if(maxnum < Util.toInteger(examTotalScores.get(i).getMaxScore())){
				maxnum = Util.toInteger(examTotalScores.get(i).getMaxScore());
			}
		}
		
		v.top = maxnum+10;
		v.bottom = minnum-10;
		v.left = 0;
		v.right= Math.max(numberOfPoints - 1, examTotalScores.size() - 1);
		chart.setMaximumViewport(v);
		chart.setCurrentViewport(v);
	}
	
	@Override
	public void submit() {
		
	}


	/**
	 * 数值选择事件监听类
	 */
	private class ValueTouchListener implements LineChartOnValueSelectListener {

		@Override
		public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
			// Each line has one point per exam in list order, so pointIndex is the exam's index
			// whichever line was tapped.
			if (examTotalScores.size()>0) {
				textView.setText(examTotalScores.get(pointIndex).getExamName());
			}
		}

		@Override
		public void onValueDeselected() {
		}

	}
}
