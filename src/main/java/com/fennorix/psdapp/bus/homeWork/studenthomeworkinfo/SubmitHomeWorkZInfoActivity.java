/*
 * Lets the user step through students' submitted homework, view each student's answer images and
 * stamp a grade. The student list, the user ID to open first and relId come from the launching
 * Intent. initv marks the matching student as selected, sets index, and builds a single-row avatar
 * GridView wide enough to hold every student inside a HorizontalScrollView. Choosing a student by
 * avatar tap or arrow button updates the select flags and index, shows any stored grade, clears
 * the answer area and calls HomeworkDetailOfStudentPresenter.lodate1; the presenter answers
 * through hwOverStatus. The four grade buttons send a level for students.get(index) and also store
 * it on that student.
 */
package com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.FatActivity;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.homeWork.HomeworkDetailOfStudentPresenter;
import com.fennorix.psdapp.bus.homeWork.HomeworkDetailOfStudentView;
import com.fennorix.psdapp.bus.homeWork.teacherclasshomework.StudentAnswerList;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

	/**<br>作业详情列表
	 */
	public class SubmitHomeWorkZInfoActivity extends FatActivity implements View.OnClickListener,HomeworkDetailOfStudentView{
	private String[] homeworkkeys;
	private ArrayList<StudentAnswerList> students;
	private GalleryAdapter adapter;
	//图片加载对象
	private LoaderImage loaderImage1 = null;
	/**
	 * Holds the user ID that initv matches against each student's getUserID.
	 */
	private String initHeadImage = "";
	private String relId = "";
	private String homewordID = null;
	/**
	 * Student whose user ID matched initHeadImage. It stays null if none matched, and then
	 * onCreate makes no initial load.
	 */
	private StudentAnswerList showStudent;
	/**
	 * Avatar loader built with the arguments 90 and 65 and user-head options; the two image grid
	 * adapters also use it.
	 */
	private LoaderImage loaderImage = null;
	private ImageView img_pipan;
	/**
	 * Answer-image loader. initv assigns it twice, and showAnswerList uses the second one, which
	 * is built with wWidth for both size arguments.
	 */
	private LoaderImage loaderImage2=null;
	private LinearLayout lila_answer_list;
	private String[] answerkeys;
	/**
	 * Created at the end of initv, so onCreate can call lodate1 only after initv has run.
	 */
	private HomeworkDetailOfStudentPresenter presenter = null;
	private HorizontalScrollView scrollHead;
	/**<br>页面初始化 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_home_work_zinfo);
		// Intent extras: "list" holds the students, "headImage" the user ID to select first, and
		// "relId" the value sent with every load.
		students = getIntent().getParcelableArrayListExtra("list");
		initHeadImage = getIntent().getStringExtra("headImage");
		relId = getIntent().getStringExtra("relId");
		img_pipan = (ImageView) findViewById(R.id.img_pipan);
		lila_answer_list = (LinearLayout) findViewById(R.id.lila_answer_list);
		// initv must run first because it sets showStudent and creates the presenter.
		initv();
		if(showStudent != null){
			presenter.lodate1(showStudent.getUserID(),relId);
		}
	}
	/**<br>控件初始化
	 */
	public void initv(){
		// With no initial ID or no students, nothing is selected, showStudent stays null and index
		// stays 0.
		if(!Util.isEmpty(initHeadImage)){
			if(!Util.isEmpty(students)){
				// Every student gets an explicit flag. If several share the ID, the last match
				// becomes showStudent and index.
				for(int i = 0;i<students.size();i++){
					if(initHeadImage.equals(students.get(i).getUserID())){
						showStudent = students.get(i);
						index = i;
						students.get(i).setIsSelect(true);
					}else{
						students.get(i).setIsSelect(false);
					}
				}
			}
		}
		setOnClickListener(R.id.btn_y, this);
		setOnClickListener(R.id.btn_l, this);
		setOnClickListener(R.id.btn_z, this);
		setOnClickListener(R.id.btn_c, this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		wWidth = dm.widthPixels;
		loaderImage1 = new LoaderImage(getApplication());
		loaderImage2 = new LoaderImage(getApplicationContext());
		inflater = LayoutInflater.from(this);
		studentsHead = (GridView) findViewById(R.id.gallery_flow);
		adapter = new GalleryAdapter(this, students);
		studentsHead.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Each column takes wWidth/6 plus 6 px of spacing. For example, wWidth 1080 with 5
		// students gives (180+6)*5 = 930 px, and the HorizontalScrollView scrolls whatever exceeds
		// the screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((wWidth/6+6)*students.size(), LinearLayout.LayoutParams.WRAP_CONTENT);
		studentsHead.setLayoutParams(params); 
		studentsHead.setColumnWidth(wWidth/6); 
		studentsHead.setHorizontalSpacing(6); 
		studentsHead.setStretchMode(GridView.NO_STRETCH);
		// One column per student keeps all avatars on a single row.
		studentsHead.setNumColumns(students.size()); 
		studentsHead.setLayoutParams(params); 
		studentsHead.setAdapter(adapter); 
		scrollHead = (HorizontalScrollView) findViewById(R.id.scroll_head);
		setOnClickListener(R.id.btn_left_move, this);
		setOnClickListener(R.id.btn_right_move, this);
		loaderImage = new LoaderImage(getApplicationContext(),90,65);
		loaderImage.setOptions(LoaderImage.userHeadImageOptions);
		loaderImage2 = new LoaderImage(getApplicationContext(), wWidth, wWidth);
		presenter = new HomeworkDetailOfStudentPresenter(getApplicationContext(), this);
		
	};
	
	/**<br>设置作业标题
	 * @param title
	 */
	@Override
	public void setHwTitle(String title) {
		
	}
	@Override
	public void setSubject(String subject) {
		
	}
	@Override
	public void setDeadlineTime(String deadlineTime) {
		
	}
	/**<br>设置作业描述
	 * @param describe
	 */
	@Override
	public void setDescribe(String describe) {
		
	}
	/**<br>添加作业图片
	 * @param url
	 */
	@Override
	public void addHomeWorkImage(String url) {
		
	}
	/**<br>添加答案图片
	 * @param url
	 */
	@Override
	public void addAnswerImage(String url) {
		
	}
	@Override
	public String getImageKeys() {
		return null;
	}
	@Override
	public void submitOver(boolean isSuc) {
		
	}
	/**
	 * Presenter callback for a lodate1 load. When isOver is true, the grade stamp and answer
	 * images are shown; otherwise the stamp is hidden and a failure toast appears.
	 */
	@Override
	public void hwOverStatus(boolean isOver, Object[] paths,String correctLevel) {
		if(isOver){
			showLevel(Util.toInteger(correctLevel));
			showAnswerList(paths);
		}else{
			//没有完成,需要做一些事情？
			img_pipan.setVisibility(View.GONE);
			showToastMessage("加载作业失败");
		}
	}
	/**
	 * Adds one ImageView per path, in order, each loaded from the resource URL built from the
	 * path's string form.
	 */
	private void showAnswerList(Object[] imgArg) {
		showToastMessage("加载作业完成");
		// Images are appended, so every caller of lodate1 clears lila_answer_list first, and the
		// presenter passes on only the reply to the latest lodate1. Otherwise answers from several
		// students would stack.
		for (Object an : imgArg) {
			ImageView iv = new ImageView(getApplicationContext());
			loaderImage2.load(iv, ResBox.appServiceResource(String.valueOf(an), false),1);
			lila_answer_list.addView(iv);
		}
	}
	
	private GridView studentsHead;
	private LayoutInflater inflater;
	/**
	 * Screen width in pixels, read in initv. It sizes the avatar grid, the arrow scroll step and
	 * the answer-image loader.
	 */
	private int wWidth = 0;
	/**
	 * Position in students of the selected student; the arrows and grade buttons all act on it.
	 */
	private int index = 0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_move:
			// Scrolls by wWidth/5, e.g. 216 px on a 1080 px screen, even at the first student
			// where the selection does not move.
			scrollHead.scrollBy(-wWidth/5, 0);
			if(index!=0){
				students.get(index-1).setIsSelect(true);//点亮其他
				students.get(index).setIsSelect(false);//昂掉自己
				index = index-1;
				// A stored non-empty level shows its stamp. Otherwise the stamp is hidden so the
				// previous student's grade does not stay on screen.
				if(students.get(index).getLeve()!=null&&!("").equals(students.get(index).getLeve())){
					showLevel(Util.toInteger(students.get(index).getLeve()));
				}else{
					img_pipan.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				lila_answer_list.removeAllViews();
				presenter.lodate1(students.get(index).getUserID(), relId);
			}
			break;
		case R.id.btn_right_move:
			scrollHead.scrollBy(wWidth/5, 0);
			// The upper bound keeps index+1 inside the list; at the last student only the scroll
			// happens.
			if(index<students.size()-1){
				students.get(index+1).setIsSelect(true);//点亮其他
				students.get(index).setIsSelect(false);//昂掉自己
				adapter.notifyDataSetChanged();
				index = index+1;
				if(students.get(index).getLeve()!=null&&!("").equals(students.get(index).getLeve())){
					showLevel(Util.toInteger(students.get(index).getLeve()));
				}else{
					img_pipan.setVisibility(View.GONE);
				}
				lila_answer_list.removeAllViews();
				presenter.lodate1(students.get(index).getUserID(), relId);
			}
			break;
		// Grade buttons send btn_y 4 with rank1, btn_l 3 with rank2, btn_z 2 with rank3 and btn_c
		// 1 with rank4, matching showLevel. The level is also written to the local
		// StudentAnswerList so selecting that student again restores the stamp. When no student
		// matched at start, they act on index 0.
		case R.id.btn_y:
			img_pipan.setVisibility(View.VISIBLE);
			sendActioncode("100011");
			img_pipan.setBackgroundResource(R.drawable.rank1);
			presenter.checkPaperHomewokAnsewer(students.get(index).getHomeworkAnswerID(), students.get(index).getUserID(), "4");
			students.get(index).setLeve("4");
			break;
		case R.id.btn_l:
			sendActioncode("100011");
			img_pipan.setVisibility(View.VISIBLE);
			img_pipan.setBackgroundResource(R.drawable.rank2);
			presenter.checkPaperHomewokAnsewer(students.get(index).getHomeworkAnswerID(), students.get(index).getUserID(), "3");
			students.get(index).setLeve("3");
			break;
		case R.id.btn_z:
			sendActioncode("100011");
			img_pipan.setVisibility(View.VISIBLE);
			img_pipan.setBackgroundResource(R.drawable.rank3);
			presenter.checkPaperHomewokAnsewer(students.get(index).getHomeworkAnswerID(), students.get(index).getUserID(), "2");
			students.get(index).setLeve("2");
			break;
		case R.id.btn_c:
			img_pipan.setVisibility(View.VISIBLE);
			sendActioncode("100011");
			img_pipan.setBackgroundResource(R.drawable.rank4);
			presenter.checkPaperHomewokAnsewer(students.get(index).getHomeworkAnswerID(), students.get(index).getUserID(), "1");
			students.get(index).setLeve("1");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Binds each student to an avatar and name, with a blue border for the selected one and a
	 * white border otherwise.
	 */
	private class GalleryAdapter extends CommonAdapter<StudentAnswerList> {
		
		public GalleryAdapter(Context context, List datas) {
			super(context, datas, R.layout.item_student_head);
		}

		@Override
		public void convert(final int position, ViewHolder helper, final StudentAnswerList item) {
			RoundImageView img = (RoundImageView) helper.getView(R.id.ui_avatar_forum);
			loaderImage.load(img, ResBox.resourceUserHead(item.getUserID()));
			helper.setText(R.id.name,item.getUserName());
			if(item.isSelect()){
				img.setBorderOutsideColor("#0099ff");
			}else{
				img.setBorderOutsideColor("#ffffff");
			}
			// The listener is set on every bind, so it always refers to the current position and
			// item.
			helper.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lila_answer_list.removeAllViews();
					// Loads by position but sets the selection by user ID, so index ends on the
					// last student whose ID equals the tapped one.
					presenter.lodate1(students.get(position).getUserID(), relId);
					for(int i=0;i<students.size();i++){
						if(item.getUserID().equals(students.get(i).getUserID())){
							students.get(i).setIsSelect(true);
							if(item.getLeve()!=null&&!("").equals(item.getLeve())){
								showLevel(Util.toInteger(item.getLeve()));
							}else{
								img_pipan.setVisibility(View.GONE);
							}
							index =i;
						}else{
							students.get(i).setIsSelect(false);
						}
					}
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
	/**
	 * Binds each string, as an app resource path, into iv_imageContent using the avatar loader.
	 */
	private class ImageGridViewAdapter extends CommonAdapter<String>{

		public ImageGridViewAdapter(Context context, List<String> datas,int itemLayoutId) {
			super(context, datas, itemLayoutId);
		}

		@Override
		public void convert(int position, ViewHolder helper, String item) {
			loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent), ResBox.appServiceResource(item, false));
		}
		
	}
	/**
	 * Same binding as ImageGridViewAdapter.
	 */
	private class AnswerGridAdapter extends CommonAdapter<String>{

		public AnswerGridAdapter(Context context, List<String> datas,int itemLayoutId) {
			super(context, datas, itemLayoutId);
		}

		@Override
		public void convert(int position, ViewHolder helper, String item) {
			ImageView im = (ImageView) helper.getView(R.id.iv_imageContent);
			loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent), ResBox.appServiceResource(item, false));
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled here, setting RESULT_OK and finishing; repeats
		// from a held key go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};
	/**<br>返回上一页
	 * @param view
	 */
	@Override
	public void back(View view) {
		// With this, the on-screen back and the back key both return RESULT_OK.
		this.setResult(RESULT_OK);
		super.back(view);
	}
	/**
	 * Maps levels 1 to 4 onto rank4 to rank1; any other value leaves the stamp unchanged.
	 */
	private void showLevel(int level) {
		switch(level){
			case 1:
				img_pipan.setVisibility(View.VISIBLE);
				img_pipan.setBackgroundResource(R.drawable.rank4);
				break;
			case 2:
				img_pipan.setVisibility(View.VISIBLE);
				img_pipan.setBackgroundResource(R.drawable.rank3);
				break;
			case 3:
				img_pipan.setVisibility(View.VISIBLE);
				img_pipan.setBackgroundResource(R.drawable.rank2);
				break;
			case 4:
				img_pipan.setVisibility(View.VISIBLE);
				img_pipan.setBackgroundResource(R.drawable.rank1);
				break;
		}
	}
	
}
