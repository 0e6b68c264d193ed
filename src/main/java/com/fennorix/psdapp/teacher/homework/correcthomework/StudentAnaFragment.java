/*
 * Shows a ranked list of students for one homework relation. Each row has a rank badge, an avatar,
 * a name, a horizontally scrollable answer card and a correct rate. The fragment reads relId and
 * type from its arguments and builds IStudentAnalysisPresenter in initView. It requests data at
 * once only when type is "1"; otherwise loadData must be called from outside. Results come back
 * through showStudentLevels, which keeps its own copy in levelInfos so that a recreated view can
 * refill the adapter. Tapping an avatar opens SubmitHomeWorkInfoActivity with request code 100,
 * and a successful return reloads the list.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerInfo;
import com.fennorix.psdapp.student.homework.bean.StudentLevelInfo;

import java.util.ArrayList;
import java.util.List;

public class StudentAnaFragment extends BaseFragment implements IStudentAnalysisView {
	/**
	 * Homework relation id, sent to the presenter on every load and forwarded to the detail
	 * screen.
	 */
	private String relId = "";
	/**
	 * Only "1" makes initView start a load on its own.
	 */
	private String type = "";
	private LayoutInflater inflater;
	private View rootView;
	private IStudentAnalysisPresenter presenter;
	private ListView listView;
	private MyListAdapter adapter;
	private boolean isDeadline;
	private View contentView;



	private LoaderImage imageLoader = null;
	/**
	 * Shared by every instance. The def_user drawable is shown while loading, for an empty URI and
	 * on failure, and images are cached in memory and on disk.
	 */
	public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.def_user)
			.showImageForEmptyUri(R.drawable.def_user)
			.showImageOnFail(R.drawable.def_user)
			.resetViewBeforeLoading(false)
			.delayBeforeLoading(100) //加载图片前的延迟时间
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(false) //是否考虑JPEG图像EXIF参数（旋转，翻转）
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_8888)//设置图片的解码类型
			.displayer(new SimpleBitmapDisplayer())
			.build();
	/**
	 * Last non-empty result from showStudentLevels. It outlives the view, so initView can refill a
	 * new adapter, and it is passed whole to the detail screen.
	 */
	private ArrayList<StudentLevelInfo> levelInfos = new ArrayList<>();
	/**
	 * Display width in pixels, read in initView; one eighth of it is the width of each answer card
	 * column.
	 */
	int screenWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null, so the fragment needs an arguments bundle holding these
		// keys.
		relId = getArguments().getString("relId");
		isDeadline = getArguments().getBoolean("deadlinetime");
		type = getArguments().getString("type");
	}

	private void initView(View rootView){
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		presenter = new IStudentAnalysisPresenter(this);
		imageLoader = new LoaderImage(getActivity(),displayOptions);
		listView = (ListView) rootView.findViewById(R.id.listView);
		adapter = new MyListAdapter(getActivity());
		// Refills the rows when the view is recreated while the fragment instance keeps its data;
		// the adapter gets a copy, not levelInfos itself.
		if(!levelInfos.isEmpty()){
			adapter.setData(new ArrayList<>(levelInfos));
		}
		listView.setAdapter(adapter);
		contentView = rootView.findViewById(R.id.rel_content);
		// Any other type value leaves the list empty until loadData is called.
		if("1".equals(type)){
			presenter.loadStudentAnalysis(relId);
		}



	}

	/**
	 * Public entry for loading on demand; it creates the presenter when called before onCreateView
	 * has run initView.
	 */
	public void loadData(){
		if(presenter ==null){
			presenter = new IStudentAnalysisPresenter(StudentAnaFragment.this);
		}
		presenter.loadStudentAnalysis(relId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.fragment_student_analysis, container, false);
		initView(rootView);
		return rootView;
	}

	@Override
	public void showStudentLevels(List<StudentLevelInfo> studentLevelInfos) {
		// Null or empty results are ignored, so the previous rows stay on screen.
		if(studentLevelInfos!=null && studentLevelInfos.size()>0){
			levelInfos.clear();
			levelInfos.addAll(studentLevelInfos);
			// adapter is null until onCreateView runs; the data then waits in levelInfos and
			// initView applies it.
			if(adapter!=null){
				adapter.setData(studentLevelInfos);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code used by the avatar click, and only a RESULT_OK return reloads.
		if(requestCode==100 && resultCode==Activity.RESULT_OK){
			presenter.loadStudentAnalysis(relId);
		}
	}

	private class MyListAdapter extends CommonAdapter<StudentLevelInfo>{

		/**
		 * Rebuilt for every row in convert, so it only holds the last row's params.
		 */
		LinearLayout.LayoutParams layoutParams;

		public MyListAdapter(Context context) {
			super(context, null, R.layout.item_student_level_new);
		}

		@Override
		public void convert(int i, ViewHolder viewHolder, final StudentLevelInfo studentLevelInfo) {
			ImageView imgNum = viewHolder.getView(R.id.img_level);
			TextView tvNum = viewHolder.getView(R.id.tv_level);
			HorizontalScrollView scrollView = viewHolder.getView(R.id.student_answer_list);
			// Ranks "1" to "3" replace the text with a medal image. Any other value, compared as a
			// string, is shown as plain text.
			if("1".equals(studentLevelInfo.getRankNum())){
				imgNum.setVisibility(View.VISIBLE);
				tvNum.setVisibility(View.GONE);
				imgNum.setBackgroundResource(R.drawable.img_medal_one);
			}else if("2".equals(studentLevelInfo.getRankNum())){
				imgNum.setVisibility(View.VISIBLE);
				tvNum.setVisibility(View.GONE);
				imgNum.setBackgroundResource(R.drawable.img_medal_two);
			}else if("3".equals(studentLevelInfo.getRankNum())){
				imgNum.setVisibility(View.VISIBLE);
				tvNum.setVisibility(View.GONE);
				imgNum.setBackgroundResource(R.drawable.img_medal_three);
			}else{
				imgNum.setVisibility(View.GONE);
				tvNum.setVisibility(View.VISIBLE);
				tvNum.setText(studentLevelInfo.getRankNum());
			}
			RoundImageView imgCircle = viewHolder.getView(R.id.ui_avatar_forum);
			imageLoader.displayImage(imgCircle, ResBox.getInstance().resourceUserHead(studentLevelInfo.getUserID()));
			imgCircle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The detail screen gets the full ranked list plus the tapped student's user
					// ID under "headImage", so it can place that student within the list.
					Intent intent = new Intent(getActivity(), SubmitHomeWorkInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("list", levelInfos);
					bundle.putString("headImage",studentLevelInfo.getUserID());
					bundle.putString("relId",relId);
					bundle.putString("type","3");
					intent.putExtras(bundle);
					startActivityForResult(intent,100);
				}
			});
			TextView name = viewHolder.getView(R.id.name);
			name.setText(studentLevelInfo.getUserName());
			GridView answerCard = viewHolder.getView(R.id.gv_answer_card);
			answerCard.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// The integer division runs first. On a 1080 px screen each column is 135 px, so 5
			// answers give 675 px. With more than eight answers the grid grows wider than the
			// screen and scrolls inside the HorizontalScrollView.
			layoutParams = new LinearLayout.LayoutParams(screenWidth / 8 * studentLevelInfo.getData().size(), LinearLayout.LayoutParams.WRAP_CONTENT);
			answerCard.setNumColumns(studentLevelInfo.getData().size());
			answerCard.setLayoutParams(layoutParams);
			// A new adapter is made for each row binding, so each row's grid shows only that
			// student's answers.
			TgvAdapter tgvAdapter = new TgvAdapter(getActivity());
			tgvAdapter.setData(studentLevelInfo.getData());
			answerCard.setAdapter(tgvAdapter);
			TextView proportion = viewHolder.getView(R.id.tv_proportion);
			proportion.setText(studentLevelInfo.getCorrectRate() + "%");
		}
	}

	private class TgvAdapter extends CommonAdapter<StudentAnswerInfo>{

		public TgvAdapter(Context context) {
			super(context, null, R.layout.item_answer_card_homeinfonew);
		}

		@Override
		public void convert(int i, ViewHolder viewHolder, StudentAnswerInfo studentAnswerInfo) {
			TextView text = viewHolder.getView(R.id.tv_anwser);
			// The question number shown is 1-based, taken from the grid position.
			text.setText(""+(i+1));
//			1:错题  2:半对   3:全对
			if("0".equals(studentAnswerInfo.getCorrectResult())){
				text.setBackgroundResource(R.drawable.shape_answer_card);
				text.setTextColor(Color.parseColor("#777777"));
			}else if("1".equals(studentAnswerInfo.getCorrectResult())){
				text.setTextColor(getResources().getColor(R.color.wrong));
				text.setBackgroundResource(R.drawable.classinfo_new_wrong);
			}else if("3".equals(studentAnswerInfo.getCorrectResult())){
				text.setTextColor(getResources().getColor(R.color.right));
				text.setBackgroundResource(R.drawable.classinfo_new_right);
			}else if("2".equals(studentAnswerInfo.getCorrectResult())){
				text.setTextColor(getResources().getColor(R.color.dimidiate));
				text.setBackgroundResource(R.drawable.classinfo_new_dimidiate);
			}
		}
	}
}
