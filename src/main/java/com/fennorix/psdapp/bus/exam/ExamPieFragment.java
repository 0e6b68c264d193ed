/*
 * Draws a pie chart of a student's score shares for one exam. initView reads Examid from the
 * fragment arguments and asks ExamPiePresenter to load it. The presenter answers through fillPie,
 * which turns each name-to-score entry into a coloured slice. fillData does nothing.
 */
package com.fennorix.psdapp.bus.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.Constant;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.entity.ExamDetailOfStudent;
import com.fennorix.psdapp.view.StudentPieChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ExamPieFragment extends BaseFragment implements ExamPieView {

	private Context context;
	private Activity activity;
	private StudentPieChartView pieChartView = null;
	private String Examid = "";
	private ExamPiePresenter presenter = null;
	private int index = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_exam_pie_student, null);
		initView(rootView);
		return rootView;
	}

	public void initView(View rootView) {

		// Needs arguments carrying Examid, or getArguments returns null.
		Examid = getArguments().getString("Examid");
		pieChartView = (StudentPieChartView) rootView.findViewById(R.id.pieChartView);

		pieChartView.setPieName("得分比例");
		presenter = new ExamPiePresenter(getActivity(), this);
		presenter.loadExamDetail(Examid);
	}

	public void reloadData(HashMap<String, String> datas, int TotalScore) {
		pieChartView.setData(initData(datas, TotalScore));
	}

	/**
	 * Each value is parsed as an int for the slice size and as a float for the percentage. A score
	 * of 30 out of 120 rounds to 25, which is shown as "25.0%" after the key. A non-integer value
	 * throws NumberFormatException.
	 */
	public List<StudentPieChartView.PieMember> initData(HashMap<String, String> scores, int TotalScore) {
		// Reset on every call so colours always start from the first entry of Constant.pieColors,
		// in map iteration order.
		index = 0;
		List<StudentPieChartView.PieMember> data = new ArrayList<StudentPieChartView.PieMember>(scores.size());
		StudentPieChartView.PieMember member = null;
		Iterator<Map.Entry<String, String>> ite = scores.entrySet().iterator();
		while (ite.hasNext()) {
			member = new StudentPieChartView.PieMember();
			Map.Entry<String, String> entry = ite.next();
			String key = entry.getKey();
			String val = entry.getValue();
			member.setNumber(Integer.parseInt(val));
			Float score = Float.parseFloat(val);
			member.setText(key + (float) Math.round(score / TotalScore * 100) + "%");
			member.setColor(Color.parseColor(Constant.pieColors[index]));
			index++;
			data.add(member);
		}
		return data;
	}

	@Override
	public void GetScore(int TotalScore) {
		// Stored only; the chart uses the total passed to fillPie.
		this.TotalScore = TotalScore;
	}

	private int TotalScore;

	@Override
	public void fillData(List<ExamDetailOfStudent> datas) {

	}

	@Override
	public void fillPie(HashMap<String, String> map, int TotalScore) {
		reloadData(map, TotalScore);
	}

}
