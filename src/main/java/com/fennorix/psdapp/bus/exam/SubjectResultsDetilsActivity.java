/*
 * Provides the content of the score tab: a two-page ViewPager with a pie chart and a score chart,
 * dot indicators below it, and a score field that can be edited. initView reads subjectid and
 * examsubid, gives both to the fragments in one Bundle and starts two presenter requests; GetScore
 * fills the field. The edit, confirm and cancel buttons switch between view mode and edit mode,
 * and confirm goes through SubjectResultPresenter.updateData and returns through submit. Page
 * changes update currentId and redraw the dots through setPoint.
 */
package com.fennorix.psdapp.bus.exam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.ViewPageFragmentAdapter;
import com.fennorix.psdapp.bus.teacherexam.GetexamTotalScoreView;
import com.fennorix.psdapp.entity.ExamDetailOfTeacher;
import com.fennorix.psdapp.service.BanhaiActivity;

import java.util.ArrayList;
import java.util.List;

public class SubjectResultsDetilsActivity extends BanhaiActivity implements GetexamTotalScoreView,View.OnClickListener,ViewPager.OnPageChangeListener {

	/**
	 * One list per instance, so other instances never touch this pager's pages. onCreate clears it
	 * before initView refills it.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>(2);
	private ViewPager viewPager;
	private ExamScoreChartFragment lineFragment;
	private StudentExamSubjectPieFragment pieFragment;
	private String Examid = "";
	private String ExamName = "";
	private String classID = "";
	private String subjectid="";
	private String examsubid="";
	private ImageView iv_score_ok,iv_score_cancel;
	private int examTotalScore = 0;
	private SubjectResultPresenter presenter = null;
	/**
	 * Index of the selected page; setPoint gives the dot at this index the focus image.
	 */
	private int currentId = 0;
	private ImageView[] point;
	private LinearLayout ll = null;
	private LinearLayout linearLayout = null;
	private EditText et_score;
	private ImageView iv_editor;
	/**
	 * The text that cancel restores. isedit sets it when editing starts, and confirm overwrites it
	 * with the entered text.
	 */
	private String score = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subjectresultdetils);
		fragments.clear();
		initView();
		setPoint();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initView() {
		subjectid   = getIntent().getStringExtra("subjectid");
		examsubid   = getIntent().getStringExtra("examsubid");
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("subjectid", subjectid);
		bundle.putString("examsubid", examsubid);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		ll = (LinearLayout) findViewById(R.id.viewpager_ll);
		linearLayout = (LinearLayout) findViewById(R.id.lay_rightorwrong);
		iv_score_ok = (ImageView) findViewById(R.id.iv_score_ok);
		iv_score_cancel = (ImageView) findViewById(R.id.iv_score_cancel);
		iv_score_ok.setOnClickListener(this);
		iv_score_cancel.setOnClickListener(this);
		lineFragment = new ExamScoreChartFragment();
		lineFragment.setArguments(bundle);
		pieFragment = new StudentExamSubjectPieFragment(80);
		pieFragment.setArguments(bundle);
		// The pie chart is page 0 and the score chart page 1, so with currentId at 0 the first dot
		// starts focused on the pie page.
		fragments.add(pieFragment);
		fragments.add(lineFragment);
		viewPager.setAdapter(new ViewPageFragmentAdapter(fragmentManager,
				viewPager, fragments));
		viewPager.setOnPageChangeListener(this);
		et_score = (EditText) findViewById(R.id.et_score);
		iv_editor = (ImageView) findViewById(R.id.iv_editor);
		iv_editor.setOnClickListener(this);
		presenter = new SubjectResultPresenter(this, this);
		// Both requests are sent at once and may answer in either order; only the
		// getStudentExamSub reply changes this screen, through GetScore.
		presenter.GetExamSubjectAllStudentDetail(examsubid);
		presenter.getStudentExamSub(examsubid);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Rebuilds the dot array from ll's children on every call, casting each child to ImageView, so
	 * the dot count follows the layout rather than the page count. With two dots and currentId 1,
	 * dot 0 gets point_normal and dot 1 gets point_focus.
	 */
	private void setPoint() {
		point = new ImageView[ll.getChildCount()];
		for (int i = 0; i < ll.getChildCount(); i++) {
			if (currentId == i) {
				point[i] = (ImageView) ll.getChildAt(i);
				point[i].setImageResource(R.drawable.point_focus);
			} else {
				point[i] = (ImageView) ll.getChildAt(i);
				point[i].setImageResource(R.drawable.point_normal);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentId = position;
		setPoint();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Saves the shown score before unlocking the field, so cancel can put it back.
	 */
	public void isedit() {
		score = et_score.getText().toString();
		linearLayout.setVisibility(LinearLayout.VISIBLE);
		iv_editor.setVisibility(ImageView.GONE);
		et_score.setEnabled(true);
		et_score.setBackgroundResource(R.drawable.drawable_edittext);
	}

	public void notisedit() {
		linearLayout.setVisibility(LinearLayout.GONE);
		iv_editor.setVisibility(ImageView.VISIBLE);

		et_score.setBackgroundResource(0);
		et_score.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_editor:
			isedit();
			break;
		case R.id.iv_score_ok:
			score = et_score.getText().toString();
			// An empty field shows a toast and sends nothing.
			if (score == "" || "".equals(score)) {
				showToastMessage("请填写完整信息");
			} else {
				presenter.updateData(examsubid,score);
			}
			break;
		case R.id.iv_score_cancel:
			linearLayout.setVisibility(LinearLayout.GONE);
			iv_editor.setVisibility(ImageView.VISIBLE);
			et_score.setBackgroundResource(0);
			et_score.setEnabled(false);
			// Example: the field shows 80, the user taps edit, types 90 and cancels, and the field
			// goes back to 80. If 90 was confirmed first and failed, a later cancel keeps 90,
			// because confirm overwrote score.
			et_score.setText(score);
			break;
		default:
			break;
		}
	}

	/**
	 * The per-student list from GetExamSubjectAllStudentDetail is not shown on this screen.
	 */
	@Override
	public void fillData(List<ExamDetailOfTeacher> datas) {
	}

	@Override
	public void GetScore(int TotalScore) {
		// Keeps the score as a number as well as showing it as text in the field.
		examTotalScore = TotalScore;
		et_score.setText(Util.toString(TotalScore));
	}

	@Override
	public void submit() {
		showToastMessage("修改成功");
		notisedit();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

}
