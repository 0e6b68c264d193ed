/*
 * Lets a teacher grade one student's answers at a time. It reads the student list and starting
 * positions from the launching intent, asks the presenter for the student's answers, and shows the
 * answer images in a zoomable pager with the current question in a WebView. Presenter callbacks
 * update the screen. A grading button sends a flag for the answer at currentIndex, and a
 * successful result moves on to the next answer or, when type is "1" and no answer is left
 * ungraded, on to the next student. currentIndex, answers and the adapter's selection flags are
 * shared by all these paths, and the answer-number label can be dragged to move the drag layer and
 * the question view together.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.utils.ScreenUtils;
import com.fennorix.android.util.StringUtils;
import com.fennorix.android.third.piwik.Tracker;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.homework.view.CorrectingHomeworkView;
import com.fennorix.psdapp.bean.common.ImageUrl;
import com.fennorix.psdapp.bean.homework.student.Answer;
import com.fennorix.psdapp.bean.homework.student.StudentAnswerList;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.homework.CorrectingHomeworkPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.common.AnswerImagePagerAdapter;
import com.fennorix.psdapp.ui.adapter.homework.AnswerNumberAdapter;
import com.fennorix.psdapp.ui.view.common.ZoomViewPager;

import java.util.ArrayList;
import java.util.List;

public class CorrectingHomeworkActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,View.OnTouchListener,CorrectingHomeworkView,AnswerNumberAdapter.OnAnswerClickListener{

	/**
	 * When "1", finishing every answer of a student completes that student and loads the next one
	 * in students.
	 */
	private String type;
	/** 答案列表 */
	private List<Answer> answers = null;
	/** 答案列表视图 */
	private GridView answerGrid = null;
	/** 适配器 */
	private AnswerNumberAdapter answerAdapter = null;
	/** 图片列表 */
	private ZoomViewPager imageViewPager = null;
	private AnswerImagePagerAdapter imagePagerAdapter;
	/** 图片URL列表 */
	private List<ImageUrl> imageUrls = new ArrayList<ImageUrl>();
	/** 当前选中的答案Index */
	private int currentIndex = 0;
	/** 屏幕宽度 */
	private int screenWidth = 0;
	/** 当前图片数量 */
	private int imageCount;
	/**作业ID**/
	private String relId = "";
	/**数量选中标记*/
	private boolean pendingSelect = true;
	/**从1开始**/
	private View numberLayout;
	/**对象传递*/
	private List<StudentAnswerList> students;
	private StudentAnswerList currentStudent;
	private int selectedStudentIndex;
	private TextView answerNumberView;
	/**题目显示**/
	private WebView questionWebView;
	/**拖动层**/
	private LinearLayout dragLayout;
	/**正在拖动**/
	private boolean isDragging;
	/**
	 * Raw screen coordinates of the previous touch event, used to compute each move's offset.
	 */
	private float lastY ,lastX;
	private long touchDownTime=0;
	private RelativeLayout imageLayout;
	/**提交标记**/
	private boolean isSubmitting=false;

	private CorrectingHomeworkPresenter correctPresenter;
	private TextView  currImgNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_correcting_homework);
		// Must run before initViews, which reads currentStudent and relId.
		loadIntentData();
		initViews();
	}

	private void loadIntentData(){
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		relId = intent.getStringExtra("relid");
		currentIndex = intent.getIntExtra("index", 0);
		selectedStudentIndex = intent.getIntExtra("selectstudent", 0);
		students = (List<StudentAnswerList>) intent.getSerializableExtra("students");
		currentStudent = (StudentAnswerList) intent.getSerializableExtra("showstudent");
	}

	private void initViews(){
		answerGrid = (GridView) findViewById(R.id.gv_answer);
		numberLayout = findViewById(R.id.rel_img_number);
		questionWebView = (WebView) findViewById(R.id.web_question);
		dragLayout = (LinearLayout) findViewById(R.id.drag_layout);
		imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
		answerNumberView = (TextView) findViewById(R.id.tv_answer_number);
		currImgNumber = (TextView) findViewById(R.id.tv_curr_img_number);
		imageViewPager = (ZoomViewPager) findViewById(R.id.viewpager_student_answer);
		// The label has both touch and click listeners; onTouch returns false for a short tap, so
		// the click that toggles the question view still fires, while drags consume the events.
		answerNumberView.setOnTouchListener(this);

		bindClickListener(R.id.btn_return, this);
		bindClickListener(R.id.answer_wrong, this);
		bindClickListener(R.id.answer_correct, this);
		bindClickListener(R.id.btn_left_rotate, this);
		bindClickListener(R.id.btn_right_rotate, this);
		bindClickListener(R.id.tv_answer_number, this);
		bindClickListener(R.id.answer_halfcorrect, this);

		answers = new ArrayList<Answer>();
		answerAdapter = new AnswerNumberAdapter(this,answerNumberView);
		answerAdapter.setData(answers);
		answerAdapter.setOnAnswerClickListener(this);
		answerGrid.setAdapter(answerAdapter);
		answerGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		imagePagerAdapter = new AnswerImagePagerAdapter(this, imageUrls, dragLayout, questionWebView);
		imageViewPager.setOnPageChangeListener(this);
		imageViewPager.setAdapter(imagePagerAdapter);

		screenWidth = ScreenUtils.getScreenWidth(this);
		setTextById(R.id.tv_name,currentStudent.getUserName());
		correctPresenter = new CorrectingHomeworkPresenter(this);
		// The result arrives in onAnswersLoaded.
		correctPresenter.loadStudentAnswers(relId,currentStudent.getUserID());

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.btn_return:
				finishWithResult();
				break;
			case R.id.btn_left_rotate:
				imagePagerAdapter.rotate(-90);
				break;
			case R.id.btn_right_rotate:
				imagePagerAdapter.rotate(90);
				break;
			case R.id.tv_answer_number:
				if(questionWebView.getVisibility()== View.VISIBLE){
					questionWebView.setVisibility(View.GONE);
				}else{
					questionWebView.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.answer_correct:
				submitCorrection("3");
				break;
			case R.id.answer_halfcorrect:
				submitCorrection("2");
				break;
			case R.id.answer_wrong:
				submitCorrection("1");
				break;
		}
	}

	private void submitCorrection(String flag){
		// Sends nothing when the list is empty or currentIndex is past its end, or while a
		// submission is pending.
		if(currentIndex <= answers.size() -1 && !isSubmitting){
			isSubmitting = true ;
			correctPresenter.correctAnswer(answers.get(currentIndex).getAid(),flag,currentStudent.getUserID());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean result = false;
		// Checking for a repeat count of 0 makes a held back key finish only once.
		if(keyCode== KeyEvent.KEYCODE_BACK&&event.getRepeatCount()== 0){
			finishWithResult();
			result = true;
		}else{
			result = super.onKeyDown(keyCode,event);
		}
		return result;
	}

	private void finishWithResult(){
		setResult(1003, new Intent());
		finish();
	}

	@Override
	public void onAnswersLoaded(List<Answer> answers, List<ImageUrl> imageUrls, String userID) {
		// Drops results for a student who is no longer current, such as a late response after
		// advancing to the next student.
		if(!userID.equals(currentStudent.getUserID())){
			return;
		}
		if(null != answers && answers.size() > 0){
			if(imageUrls != null){
				numberLayout.setVisibility(View.VISIBLE);
				imagePagerAdapter.setImageUrls(imageUrls);
				imageCount = imageUrls.size();
				currImgNumber.setText("1/"+imageCount);
			}else{
				numberLayout.setVisibility(View.GONE);
				imagePagerAdapter.setImageUrls(new ArrayList<ImageUrl>());
				imageCount = 0;
				showMessage("此同学没有上传答案");
			}


			/***
			 * 过滤出需要批改的题
			 * */
			this.answers.clear();
			Answer answer = null;
			int count = 0;//真正需要批改的题的数量
			for(int i = 0;i <answers.size();i++){
				answer = answers.get(i);
				// Only answers with show type 3 or 5 are kept. Example: raw types [1,3,5,3] with
				// currentIndex 2 keep raw items 1, 2 and 3; the first kept is selected, then the
				// third kept (count 2) takes the selection from it, and their indexes become 2, 3
				// and 4.
				if(StringUtils.toInteger(answer.getShowTypeId()).intValue() == 3 || StringUtils.toInteger(answer.getShowTypeId()).intValue() == 5){
					if(count == 0){
						answer.setIsSelect(true);
					}else if(count == currentIndex && pendingSelect){//延迟选中
						pendingSelect = false;
						answer.setIsSelect(true);
						this.answers.get(0).setIsSelect(false);
					}
					answer.setIndex(i + 1);
					this.answers.add(answer);
					count++;
				}
			}


			// Steps back only when currentIndex equals the filtered size; e.g. size 3 with index 3
			// becomes 2.
			if(currentIndex == this.answers.size() && currentIndex > 0){
				currentIndex--;
			}

			// Each cell is a sixth of the screen width, and the grid is as wide as all its cells;
			// e.g. a 1080px screen gives 180px cells, so 8 answers make a 1440px grid.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.answers.size() * (screenWidth / 6),LinearLayout.LayoutParams.WRAP_CONTENT);
			answerGrid.setColumnWidth(screenWidth / 6);
			answerGrid.setStretchMode(GridView.NO_STRETCH);
			answerGrid.setNumColumns(this.answers.size());
			answerGrid.setLayoutParams(params);
			answerAdapter.notifyDataSetChanged();

			if(!this.answers.isEmpty()){
				correctPresenter.loadQuestion(this.answers.get(currentIndex).getQuestionId(), currentIndex);
			}
		}else{
			// An empty result empties the list, which may still hold the previous student's
			// answers.
			this.answers.clear();
			answerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCorrectResult(boolean isSuccess, String rightRadio) {
		if(!isSuccess){
			isSubmitting = false;
			showMessage("此题批改失败");
			return;
		}
		pendingSelect = false;
		isSubmitting = false;
		// Stores the returned value as this answer's result so the adapter redraws it.
		answers.get(currentIndex).setCorrectResult(rightRadio);
		answerAdapter.notifyDataSetChanged();
		// Despite its name, unCompleted ends false when any answer still has result "0", meaning
		// ungraded answers remain.
		boolean unCompleted = true;
		for(Answer answer:answers){
			if("0".equals(answer.getCorrectResult())){
				unCompleted = false;
			}
		}

		if(!unCompleted){
			showMessage("还有未批改的题");
			// Moves to the next answer in list order; past the last one nothing is loaded or
			// selected.
			currentIndex++;
			if(currentIndex < answers.size()){
				correctPresenter.loadQuestion(answers.get(currentIndex).getQuestionId(), currentIndex);
				// Moves the selection flag to the answer at currentIndex and clears it on the
				// others.
				for(int i = 0;i < answerAdapter.getData().size();i++){
					if(answerAdapter.getData().get(i).getAid().equals(answerAdapter.getData().get(currentIndex).getAid())){
						answerAdapter.getData().get(currentIndex).setIsSelect(true);
					}else{
						answerAdapter.getData().get(i).setIsSelect(false);
					}
				}
				answerAdapter.notifyDataSetChanged();
			}
		}else{
			// For any other type, grading the last answer ends here.
			if("1".equals(type)){
				showMessage("全部批改完成");
				correctPresenter.completeCorrecting(currentStudent.getHomeworkAnswerID(), currentStudent.getUserID());
				if(selectedStudentIndex < students.size() -1){
					selectedStudentIndex ++;
					// pendingSelect is already false, so the new student's first answer gets the
					// selection.
					currentIndex = 0;
					currentStudent = students.get(selectedStudentIndex);
					setTextById(R.id.tv_name,currentStudent.getUserName());
					// The new list replaces the old one in onAnswersLoaded.
					correctPresenter.loadStudentAnswers(relId,currentStudent.getUserID());
				}else{
					showMessage("没有题可以批改了");
					showToast("100010");
					Tracker tracker = ((PsdApplication)getApplication()).getTracker();
					tracker.trackScreenView("ActionCode","104");
					tracker.setUserId(Token.getUserId());
				}
			}
		}

	}


	@Override
	public void onQuestionLoading(int from) {
		questionWebView.loadData("<h3>亲，正在加载....</h3>", "text/html;charset=UTF-8", null);
	}

	@Override
	public void onQuestionLoaded(String html, int from) {
		// The base URL lets relative links in the question HTML resolve.
		questionWebView.loadDataWithBaseURL("http://www.homework.example/", html, "text/html", "UTF-8", null);
	}

	@Override
	public void onQuestionLoadFailed(String error, int from) {
		questionWebView.loadData("<h3>亲，加载失败....</h3>", "text/html;charset=UTF-8", null);
		showMessage(error);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getRawX();
				lastY = event.getRawY();
				isDragging = false;
				touchDownTime = System.currentTimeMillis();
				break;

			case MotionEvent.ACTION_MOVE:
				isDragging = true;
				// Offsets are previous minus current position, so subtracting them from the
				// layer's position makes it follow the finger.
				float offsetY = lastY - event.getRawY();
				float offsetX = lastX - event.getRawX();
				float l = dragLayout.getY() - offsetY;
				// 题目默认跟在拖动层下方
				float webTop = dragLayout.getHeight() + l;
				float x = dragLayout.getX() - offsetX;

				if(l < 0){
					l = 0;
				}

				// When the question no longer fits below the layer, it is placed above it. Example
				// with image layout 1000, layer 100 and question 300: l 500 keeps the question
				// below at 600; l 750 puts it above at 450; l 950 is clamped to 900 with the
				// question at 600.
				if(l > imageLayout.getHeight() - dragLayout.getHeight() - questionWebView.getHeight()){
					if(l > imageLayout.getHeight() - dragLayout.getHeight() ){
						l = imageLayout.getHeight() - dragLayout.getHeight();
						webTop = l - questionWebView.getHeight();
					}else{
						webTop = l - questionWebView.getHeight();
					}
				}else{
					x = dragLayout.getX() - offsetX;
				}

				// Keeps the layer within the image layout horizontally.
				if(x < 0){
					x = 0;
				}else if(x > imageLayout.getWidth() - dragLayout.getWidth()){
					x = imageLayout.getWidth() - dragLayout.getWidth();
				}

				// Zero-duration animators move both views at once; the question's x starts one
				// layer width to the right and ends at the layer's x, so both share the same left
				// edge.
				ObjectAnimator oa1 = ObjectAnimator.ofFloat(dragLayout, "y", dragLayout.getY(), l);
				ObjectAnimator oa2 = ObjectAnimator.ofFloat(dragLayout, "x", dragLayout.getX(), x);
				ObjectAnimator oa3 = ObjectAnimator.ofFloat(questionWebView, "y", questionWebView.getY(), webTop);
				ObjectAnimator oa4 = ObjectAnimator.ofFloat(questionWebView, "x", questionWebView.getX() + dragLayout.getWidth(), x);
				AnimatorSet as_y = new AnimatorSet();
				as_y.playTogether(oa2, oa1);
				as_y.setDuration(0).start();
				AnimatorSet web_xy = new AnimatorSet();
				web_xy.playTogether(oa4, oa3);
				web_xy.setDuration(0).start();

				lastX = event.getRawX();
				lastY = event.getRawY();
				break;

			case MotionEvent.ACTION_UP:
				// A press of 100 ms or less counts as a tap and returns false so the click
				// listener runs; a longer press consumes the up event.
				if(System.currentTimeMillis() - touchDownTime <=100){
					isDragging = false;
				}else{
					isDragging = true;
				}
				break;

			default:
				break;
		}
		return isDragging;
	}

	@Override
	public void onQuestionLoadFinished(int from) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Shows the 1-based page over the image count, e.g. "2/5".
		String number = (position + 1)+"/"+imageCount;
		currImgNumber.setText(number);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onAnswerClick(int position, Answer answer) {
		// Later grading applies to the tapped answer, since submitCorrection reads currentIndex.
		currentIndex = position;
		correctPresenter.loadQuestion(answers.get(position).getQuestionId(),position);
		for(int i =0;i < answerAdapter.getData().size();i++){
			if(answerAdapter.getData().get(i).getAid().equals(answerAdapter.getData().get(position).getAid())){
				answerAdapter.getData().get(position).setIsSelect(true);
			}else{
				answerAdapter.getData().get(i).setIsSelect(false);
			}
		}
		// Shows the raw 1-based position set in onAnswersLoaded, not the filtered position.
		answerNumberView.setText(""+answer.getIndex());
		answerAdapter.notifyDataSetChanged();
	}
}
