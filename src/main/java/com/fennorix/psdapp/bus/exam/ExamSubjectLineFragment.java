/*
 * Draws a line chart of each exam's highest, lowest and average score for one class. onCreateView
 * inflates the layout, and initView reads the "classid" argument, sets the title, attaches the
 * touch listener, turns off automatic viewport fitting and asks ExamPresenter for the scores. The
 * list comes back through the ISimpleListView callback fillData. generateData then builds the
 * lines, and resetViewport fits the axes to the score range. Tapping a point replaces the title
 * with that exam's name, so examTotalScores is shared by chart building, viewport sizing and the
 * touch handler.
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
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.entity.ExamTotalScore;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

@SuppressLint({ "ValidFragment" })
public class ExamSubjectLineFragment extends BaseFragment implements ISimpleListView<ExamTotalScore> {
    private Activity activity;
	private LineChartView chart;
	private Context context;
	private LineChartData data;
	private int numberOfLines = 1;    
	private int maxNumberOfLines  = 4;
	private int numberOfPoints = 10;
	private List<AxisValue> axisValues = new ArrayList();//保存"X轴"上坐标点对应的AxisValue
	// A table of 4 rows by 10 columns that generateValues fills with values from 0 up to, but not
	// including, 100.
	float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];
	private ExamPresenter presenter = null;
	private List<ExamTotalScore> examTotalScores=null;
	// These start at the opposite integer extremes, so the first score read replaces each one. As
	// fields that are never reset, they only widen across repeated fillData calls.
	private int maxnum=Integer.MIN_VALUE;
	private int minnum=Integer.MAX_VALUE;
	// Only ever empty in this class, and it is sent to the presenter unchanged.
	private String Classid="";
	private String SubjectId="";
	private TextView textView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_exam_chart, null);
	    initView(rootView);
		return rootView;
	}

    public void initView(View rootView){
        // The fragment must be created with an arguments bundle holding "classid". Without one,
        // bundle is null and the next line throws.
        Bundle bundle = getArguments();
		Classid=bundle.getString("classid");
		this.activity = this.getActivity();
		this.context = activity;
		examTotalScores = new ArrayList<ExamTotalScore>();
		textView=(TextView)rootView.findViewById(R.id.tv_com_title);
		// While SubjectId is empty, this condition is true and the exam-wide title is shown.
		if(SubjectId==""&&"".equals(SubjectId)){
			textView.setText("考试变化曲线(点击圆点查看)");
		}else{
			textView.setText("科目变化曲线(点击圆点查看)");
		}

		chart = (LineChartView) rootView.findViewById(R.id.lineChartView);
	
		chart.setOnValueTouchListener(new ValueTouchListener());
		// Generate some random values.
		generateValues();

		// disable viewport recalculations
		chart.setViewportCalculationEnabled(false);
		
		// The presenter gets this fragment as its view, and its results reach fillData.
		presenter = new ExamPresenter(context,this);
		presenter.everyExamTotalScoreCha(Classid,SubjectId,null,null,null);
    }
	
	 /**
     * 生成随机测试数据。
     */
    private void generateValues() {
            for (int i = 0; i < maxNumberOfLines; ++i) {
                    for (int j = 0; j < numberOfPoints; ++j) {
                            randomNumbersTab[i][j] = (float) Math.random() * 100f;
                    }
            }
    }
    
	// A null list is stored but leaves the chart untouched, because generateData checks for null.
	@Override
	public void fillData(List<ExamTotalScore> datas) {
		examTotalScores = datas;
		generateData();
		
	}
	
	 /**
     * 为LineChartView准备数据。
     */
    private void generateData() {
    	if(examTotalScores != null){
    		List<Line> lines = new ArrayList<Line>();
    		List<PointValue>  max = null;
    		List<PointValue>  min =null;
    		List<PointValue>  avg = null;
    		
    		// numberOfLines is 1, so this loop runs once and creates the three point lists.
    		for (int i = 0; i < numberOfLines; ++i) {
                max = new ArrayList<PointValue>();
            	min = new ArrayList<PointValue>();
            	avg = new ArrayList<PointValue>();
            	
        		// Exam j becomes x = j on all three series. Each pass adds four Line objects that
        		// share the growing max, min and avg lists. With 3 exams, lines ends up with 12
        		// entries, and each one draws the full lists.
        		for(int j=0;j<examTotalScores.size();++j){
        			ExamTotalScore ets = examTotalScores.get(j);
        			max.add(new PointValue(j, Util.toInteger(ets.getMaxScore())));
        			Line line = new Line(max).setHasLabelsOnlyForSelected(true);  
    				lines.add(line);
    				
    			    // COLORS entries 1, 2 and 3 tell the max, min and average curves apart. Labels
    			    // appear only on a selected point.
    			    Line line_max = new Line(max).setHasLabelsOnlyForSelected(true).setColor(ChartUtils.COLORS[1]).setHasLabels(true);
    				lines.add(line_max);
    				
         			min.add(new PointValue(j, Util.toInteger(ets.getMinScore())));
         			Line line_min = new Line(min).setHasLabelsOnlyForSelected(true).setColor(ChartUtils.COLORS[2]).setHasLabels(true);
    				lines.add(line_min);
    				
         			avg.add(new PointValue(j, Util.toInteger(ets.getAvgScore())));
    				Line line_avg = new Line(avg).setHasLabelsOnlyForSelected(true).setColor(ChartUtils.COLORS[3]).setHasLabels(true);
    				lines.add(line_avg);
        		}
        }
    		
    	
    	// The chart data is replaced as a whole on every call. The axis values list is passed as
    	// it stands.
    	data = new LineChartData(lines);
    		data.setAxisXBottom(new Axis(axisValues).setHasLines(true));   //setAxisXBottom/Top用於設置X軸
    		data.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(2));    //setAxisYLeft/Right用於設置Y軸
    		data.setBaseValue(Float.NEGATIVE_INFINITY);
    		chart.setLineChartData(data);    
    		// Viewport calculation is disabled, so the chart does not fit the new data on its own.
    		// The bounds must be set here after the data.
    		resetViewport();
    	}
    }
    
    /**
	 * 此方法用於對圖標曲線的最大最小值進行設置
	 */
	private void resetViewport() {
		// Starts from a copy of the current maximum viewport, then overwrites all four edges.
		final Viewport v = new Viewport(chart.getMaximumViewport());
		for(int i=0;i<examTotalScores.size();i++){
			if(minnum>Util.toInteger(examTotalScores.get(i).getMinScore())){
				minnum=Util.toInteger(examTotalScores.get(i).getMinScore());
			}
			if(maxnum<Util.toInteger(examTotalScores.get(i).getMaxScore())){
				maxnum=Util.toInteger(examTotalScores.get(i).getMaxScore());
			}
		}
		// Ten points of padding above and below. For example, a lowest score of 52 and a highest
		// of 95 give a range from 42 to 105.
		v.top = maxnum+10;
		v.bottom = minnum-10;
		v.left = 0;
		// The x range spans at least 0 to 9 (numberOfPoints - 1) and widens to include every
		// exam's index.
		v.right = Math.max(numberOfPoints, examTotalScores.size()) - 1;
		// The current viewport is set to the same rectangle, so the whole range is visible with no
		// zoom.
		chart.setMaximumViewport(v);
		chart.setCurrentViewport(v);
	}


    private class ValueTouchListener implements LineChartOnValueSelectListener {

    	/**
    	 * 絡點選中時呼叫此方法，第一個引數用於標記所點線的索引，第二個引數用於標記點在所點線上索引，第三個引數為點所在的PointValue物件（包含座標值）。
    	 */
        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
        	// pointIndex equals the exam's position in the list, because each exam was plotted at
        	// x = its index. lineIndex is not needed.
        	if(examTotalScores!=null&&examTotalScores.size()>0){
        		textView.setText(examTotalScores.get(pointIndex).getExamName());
        	}
        }

		@Override
		public void onValueDeselected() {
			
		}

    }
}
