/*
 * Shows per-question accuracy as two grids of percentage circles, and per-level accuracy as a bar
 * chart, for one homework relation. SubjectAnalysisPresenter is built in onCreate. It is asked for
 * both data sets in initView when type is "1", or later through loadData. showCorrectList splits
 * the questions between the two grids by show type and sizes each grid at one eighth of the screen
 * per question, while showHardList redraws the chart. The two "more" controls each scroll their
 * grid one column to the right.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Context;
import android.graphics.Color;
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
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.common.third.mpchart.charts.BarChart;
import com.fennorix.psdapp.common.third.mpchart.data.BarData;
import com.fennorix.psdapp.common.third.mpchart.data.BarDataSet;
import com.fennorix.psdapp.common.third.mpchart.data.BarEntry;
import com.fennorix.psdapp.common.third.mpchart.utils.ColorTemplate;
import com.fennorix.psdapp.common.third.mpchart.utils.XLabels;

import java.util.ArrayList;
import java.util.List;

public class SubjectAnalysisFragment extends BaseFragment implements View.OnClickListener,ISubjectAnalysisView {
	private String relId = "";
	private String type = "";
	private BarChart chart;
	private HorizontalScrollView answerListScroll;
	private HorizontalScrollView answerListScrollZhu;
	private GridView probabilityGrid;
	private GridView barGrid;
	private LinearLayout.LayoutParams probabilityLayoutParams;
	private LinearLayout.LayoutParams barLayoutParams;
	private GvAdapter probabilityAdapter;
	private GvAdapter barAdapter;
	/**
	 * The adapters hold these same list objects, which showCorrectList clears and refills in
	 * place.
	 */
	private List<CorrectPernect> probabilityList = new ArrayList<>();
	private List<CorrectPernect> barList = new ArrayList<>();
	/**
	 * Width in pixels; one eighth of it is both a grid column's width and the step of each "more"
	 * scroll.
	 */
	int screenWidth;
	private SubjectAnalysisPresenter presenter;
	private boolean isDeadline;
	private View contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		relId = getArguments().getString("relId");
		isDeadline = getArguments().getBoolean("deadlinetime");
		type = getArguments().getString("type");
		// Created here, before the view exists, so that initView and loadData both find a
		// presenter.
		presenter = new SubjectAnalysisPresenter(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_subject_analysis, container, false);
		initView(rootView);
		return rootView;
	}
	private void initView(View view){

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		probabilityGrid = (GridView) view.findViewById(R.id.gv_correct_probability);
		probabilityGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		probabilityAdapter = new GvAdapter(getActivity());
		probabilityAdapter.setData(probabilityList);
		probabilityGrid.setAdapter(probabilityAdapter);
		barGrid = (GridView) view.findViewById(R.id.gv_correct_probability_zhu);
		barGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		barAdapter = new GvAdapter(getActivity());
		barAdapter.setData(barList);
		barGrid.setAdapter(barAdapter);
		chart = (BarChart) view.findViewById(R.id.chart_correct_probability);
		contentView = view.findViewById(R.id.rel_content);
		answerListScrollZhu = (HorizontalScrollView)view.findViewById(R.id.student_answer_list_zhu);
		answerListScroll = (HorizontalScrollView)view.findViewById(R.id.student_answer_list);
		view.findViewById(R.id.rel_more).setOnClickListener(this);
		view.findViewById(R.id.rel_more_zhu).setOnClickListener(this);
		// The two requests run independently, and each answer arrives through its own view
		// callback.
		if("1".equals(type)){
			presenter.loadQuestionAccuracy(relId);
			presenter.loadLevelAccuracy(relId);
		}
	}
	/**
	 * The null check only matters if this is called before onCreate.
	 */
	public void loadData(){
		if(presenter == null){
			presenter = new SubjectAnalysisPresenter(this);
		}
		presenter.loadQuestionAccuracy(relId);
		presenter.loadLevelAccuracy(relId);
	}

	/**
	 * Makes the chart a static picture: no clicks or dragging, and no description, legend, grid
	 * background or placeholder text.
	 */
	private void setupChart(BarChart barChart) {
		barChart.setClickable(false);
		barChart.setDragEnabled(false);
		barChart.setDescription("");
		barChart.setNoDataText("");
		barChart.setDrawLegend(false);
		barChart.setDrawGridBackground(false);
		barChart.setDrawBarShadow(false);
	}

	@Override
	public void showHardList(List<HardPernect> listHard) {
		setupChart(chart);
		// clear drops the previous data so that a reload does not mix old bars with new ones.
		chart.clear();
		fillChart(chart,listHard);
	}

	private void fillChart(BarChart chart,List<HardPernect> hardList) {

		ArrayList<String> xVals = new ArrayList();

		for (HardPernect hardPernect : hardList) {
			xVals.add(hardPernect.getQueLevelName());
		}

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

		// Each bar's x index is its position, which matches the label added at the same position
		// in xVals. The rate is turned into text and parsed as a float, so it must print as a
		// plain number.
		for (int index = 0; index < hardList.size(); index++) {
			yVals1.add(new BarEntry(Float.valueOf(String.valueOf(hardList.get(index).getRate())), index));
		}

		// create a dataset
		BarDataSet set1 = new BarDataSet(yVals1, "");
		set1.setColors(ColorTemplate.VORDIPLOM_COLORS);

		BarData data = new BarData(xVals, set1);

		XLabels xAxis = chart.getXLabels();
		xAxis.setCenterXLabelText(true);
		xAxis.setPosition(XLabels.XLabelPosition.BOTTOM);
		// set data
		chart.setData(data);
	}

	@Override
	public void showCorrectList(List<CorrectPernect> listCorrect) {
		if(listCorrect!=null && listCorrect.size()>0){
			probabilityList.clear();
			barList.clear();
			for (int i=0;i<listCorrect.size();i++){
				// Show types "1", "2" and "9" go to the circle grid; every other type goes to the
				// second grid.
				if("1".equals(listCorrect.get(i).getShowTypeId()) || "2".equals(listCorrect.get(i).getShowTypeId()) || "9".equals(listCorrect.get(i).getShowTypeId())){
					// The index counts positions in the whole response, so numbering follows the
					// original question order across both grids. For types "1", "5", "2", the
					// first grid shows 1 and 3 and the second shows 2.
					listCorrect.get(i).setIndex(i+1);
					probabilityList.add(listCorrect.get(i));
				}else{
					listCorrect.get(i).setIndex(i+1);
					barList.add(listCorrect.get(i));
				}
			}
			// Uses the same sizing as the answer cards: a 1080 px screen and 4 questions give 135
			// * 4 = 540 px.
			probabilityLayoutParams = new LinearLayout.LayoutParams(screenWidth / 8 * probabilityList.size(), LinearLayout.LayoutParams.WRAP_CONTENT);
			probabilityGrid.setNumColumns(probabilityList.size());
			probabilityGrid.setLayoutParams(probabilityLayoutParams);
			probabilityAdapter.setData(probabilityList);
			barLayoutParams = new LinearLayout.LayoutParams(screenWidth / 8 * barList.size(), LinearLayout.LayoutParams.WRAP_CONTENT);
			barGrid.setNumColumns(barList.size());
			barGrid.setLayoutParams(barLayoutParams);
			barAdapter.setData(barList);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.rel_more:
				// Moves the grid by one column, one eighth of the screen width.
				answerListScroll.scrollBy(screenWidth / 8, 0);
				break;
			case R.id.rel_more_zhu:
				answerListScrollZhu.scrollBy(screenWidth / 8, 0);
				break;
			default:
				break;
		}
	}
	private class GvAdapter extends CommonAdapter<CorrectPernect> {

		public GvAdapter(Context context) {
			super(context, null, R.layout.item_pernect_card);
		}

		@Override
		public void convert(int i, ViewHolder viewHolder, CorrectPernect correctPernect) {
			TextView tvCard = viewHolder.getView(R.id.tv_more);
			// Shows the index set in showCorrectList, not the grid position.
			tvCard.setText(correctPernect.getIndex() + "");
			CirclePercentView circle = viewHolder.getView(R.id.v_percent_card);
			circle.setCountPercent(correctPernect.getRate());
		}
	}
}
