/*
 * Lets a teacher grade one student's homework answers one question at a time, then move on to the
 * next student in the list. onCreate reads the student list and the starting positions from the
 * intent and builds the views. It then asks SubmitHomeWorkInfoPresenter for the answers, which
 * come back through showAnswers. Pressing a grading button sends a flag through correctAnswer, and
 * showResult either steps to the next question or, once nothing is left ungraded and type is "1",
 * switches to the next student and reloads. The submitting flag blocks a second grade until
 * showResult arrives, and a touch handler drags the question panel over the image area.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.third.piwik.Tracker;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ImageUrl;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ZoomViewPager;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.bean.Answer;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;

import java.util.ArrayList;
import java.util.List;

public class CorrectingHomeworkActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener,
        View.OnTouchListener,
        CorrectingHomeworkAdapter.ItemOnClickListener,
        INewHomeWorkInfoView {

    /**
     * The student whose answers are on screen; showResult replaces it with the next entry of
     * students when grading moves on.
     */
    private StudentAnswerList showStudent;
    /**
     * The whole class list from the intent, indexed by studentIndex; read only when advancing
     * after a student is fully graded.
     */
    private List<StudentAnswerList> students;
    private int studentIndex;
    /**
     * Holds only the answers kept by the show-type filter in showAnswers, so positions here are
     * grid positions, not question numbers.
     */
    private List<Answer> answers = null;
    private CorrectingHomeworkAdapter answerAdapter = null;
    private ZoomViewPager questionPager = null;
    private ZoomImagePageEventAdapter zoomPageAdapter;
    private List<ImageUrl> imageUrls = new ArrayList<>();
    private long touchDownTime = 0;
    /**
     * Position in answers of the question being graded; starts from the intent's "index" and can
     * briefly equal answers.size() after showResult steps past the last question.
     */
    private int answerIndex = 0;
    private int screenWidth = 0;
    /**
     * Denominator of the "current/total" image label, kept so onPageSelected can rebuild the
     * label.
     */
    private int imageCount = 0;
    private String relId = "";
    private String type;
    /**
     * Lets the intent's starting index pick the selected question only on the first load;
     * showResult clears it so later students start at their first question.
     */
    private boolean firstLoad = true;

    private GridView answerGrid = null;
    private TextView currImageNumberText, answerNumberText;
    private WebView questionWebView;
    private LinearLayout dragLayout;
    private View imageNumberLayout;
    private RelativeLayout imageLayout;

    private SubmitHomeWorkInfoPresenter submitPresenter;

    /**
     * Raw screen coordinates of the previous touch event; onTouch moves the panel by the
     * difference and then resets them, so each move is incremental.
     */
    private float touchDownX, touchDownY;
    private boolean dragging;

    /**
     * Set when a grade request is sent and cleared in showResult on both success and failure, so
     * only one request is in flight at a time.
     */
    private boolean submitting = false;

    /**
     * loadIntentData must run before initViews, because initViews dereferences showStudent and
     * uses relId to request the answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correcting_homework);
        loadIntentData();
        initViews();
    }

    private void loadIntentData(){
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        relId = intent.getStringExtra("relid");
        answerIndex = intent.getIntExtra("index", 0);
        studentIndex = intent.getIntExtra("selectstudent", 0);
        // Unchecked cast of the serialized extra; students and showstudent have to be present,
        // since later code calls methods on both without null checks.
        students = (List<StudentAnswerList>) intent.getSerializableExtra("students");
        showStudent = (StudentAnswerList) intent.getSerializableExtra("showstudent");
    }

    private void initViews(){
        answerGrid = (GridView) findViewById(R.id.gv_answer);
        imageNumberLayout = findViewById(R.id.rel_img_number);
        questionWebView = (WebView) findViewById(R.id.web_question);
        dragLayout = (LinearLayout) findViewById(R.id.drag_layout);
        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);

        answerNumberText = (TextView) findViewById(R.id.tv_answer_number);
        currImageNumberText = (TextView) findViewById(R.id.tv_curr_img_number);
        questionPager = (ZoomViewPager) findViewById(R.id.viewpager_student_answer);

        // The same label also gets a click listener, and onTouch returns dragging: a quick tap
        // returns false so the click still toggles the question view, while a move or a press
        // longer than 100 ms returns true and no click fires.
        answerNumberText.setOnTouchListener(this);

        setClickListenerById(R.id.btn_return, this);
        setClickListenerById(R.id.answer_wrong, this);
        setClickListenerById(R.id.answer_correct, this);
        setClickListenerById(R.id.btn_left_rotate, this);
        setClickListenerById(R.id.btn_right_rotate, this);
        setClickListenerById(R.id.tv_answer_number, this);
        setClickListenerById(R.id.answer_halfcorrect, this);

        answers = new ArrayList<>();
        answerAdapter = new CorrectingHomeworkAdapter(this, answerNumberText);
        answerAdapter.setData(answers);
        answerAdapter.setItemClickListener(this);
        answerGrid.setAdapter(answerAdapter);
        answerGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        zoomPageAdapter = new ZoomImagePageEventAdapter(this, imageUrls, dragLayout, questionWebView);
        questionPager.setOnPageChangeListener(this);
        questionPager.setAdapter(zoomPageAdapter);

        // Used in showAnswers to make each grid column one sixth of the screen width.
        screenWidth = ScreenUtils.getScreenWidth(this);

        setTextById(R.id.tv_name, showStudent.getUserName());

        submitPresenter = new SubmitHomeWorkInfoPresenter(this);
        // Asynchronous; the presenter answers through showAnswers, which checks that the user ID
        // still matches showStudent.
        submitPresenter.loadHomeworkAnswers(relId, showStudent.getUserID());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                finishWithResult();
                break;
            case R.id.btn_left_rotate:
                zoomPageAdapter.rotateImage(-90);
                break;
            case R.id.btn_right_rotate:
                zoomPageAdapter.rotateImage(90);
                break;
            case R.id.tv_answer_number:
                if (questionWebView.getVisibility() == View.VISIBLE) {
                    questionWebView.setVisibility(View.GONE);
                } else {
                    questionWebView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.answer_correct:
                // Flags "3", "2" and "1" are the same correctResult codes the adapter colours as
                // correct, half-correct and wrong; "0" marks an answer as ungraded.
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

    /**
     * Sends the grade for the answer at answerIndex. It does nothing when answerIndex is past the
     * end (for example 5 with five answers, since 5 > 4) or while an earlier grade is still
     * pending.
     */
    private void submitCorrection(String flag){
        if (answerIndex > answers.size()-1 || submitting) {
            return;
        }
        submitting = true;
        submitPresenter.correctAnswer(answers.get(answerIndex).getAid(), flag, showStudent.getUserID());
    }


    /**
     * The repeat-count check makes a held back key finish the screen only once; back returns the
     * same result as the return button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult(){
        Intent intent = new Intent();
        // Sets the fixed result code 1003 with an empty intent before finishing, so the caller can
        // tell this screen closed.
        setResult(1003, intent);
        finish();
    }

    /**
     * Rebuilds the answer grid from a load result. It keeps only answers whose show type is 3 or
     * 5, chooses which one is selected, sizes the grid to one row and requests the selected
     * question's text.
     */
    @Override
    public void showAnswers(List<Answer> result, List<ImageUrl> imgUrls, String userId) {

        // Drops responses for a student who is no longer shown, such as a late reply that arrives
        // after grading has already switched to the next student.
        if(!userId.equals(showStudent.getUserID()))
            return;

        // A null or empty result empties the list, which may still hold the previous student's
        // answers.
        if(result == null || result.size() <= 0){
            answers.clear();
            answerAdapter.notifyDataSetChanged();
            return;
        }

        if(imgUrls != null){
            imageNumberLayout.setVisibility(View.VISIBLE);
            zoomPageAdapter.setImageUrls(imgUrls);
            imageCount = imgUrls.size();
            currImageNumberText.setText("1/" + imageCount);
        }else{
            imageNumberLayout.setVisibility(View.GONE);
            zoomPageAdapter.setImageUrls(new ArrayList<ImageUrl>());
            imageCount = 0;
            showToast("此同学没有上传答案");
        }

        answers.clear();
        // Counts kept answers, so it is a position in answers and can be compared directly with
        // answerIndex.
        int proCount = 0;
        for(int i = 0 ; i < result.size() ; i ++){
            Answer answer = result.get(i);
            if(Util.toInteger(answer.getShowTypeId()) == 3
                    || Util.toInteger(answer.getShowTypeId()) == 5){

                // The first kept answer is always selected. On the first load only, the answer at
                // the intent's index is also selected and the first is then deselected; for
                // example, with index 2, items 0 and 2 are marked and then item 0 is cleared.
                if(proCount == 0){
                    answer.setIsSelect(true);
                }else if(proCount == answerIndex && firstLoad){
                    firstLoad = false;
                    answer.setIsSelect(true);
                    answers.get(0).setIsSelect(false);
                }
                // The displayed number is the position in the unfiltered result plus one, so
                // numbers can skip: with show types [3, 1, 5] the cards read 1 and 3.
                answer.setIndex(i + 1);

                answers.add(answer);
                proCount ++;
            }
        }

        // Pulls answerIndex back from one past the end, for example 4 with four answers becomes 3,
        // so answers.get(answerIndex) below stays in range.
        if(answerIndex == answers.size() && answerIndex > 0){
            answerIndex --;
        }

        // One row holding every answer, with each cell a sixth of the screen; for example, on a
        // 1080 px screen with 8 answers, each column is 180 px and the grid is 1440 px wide.
        final LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(answers.size()*(screenWidth / 6), ViewGroup.LayoutParams.WRAP_CONTENT);
        answerGrid.setColumnWidth(screenWidth / 6);
        answerGrid.setStretchMode(GridView.NO_STRETCH);
        answerGrid.setNumColumns(answers.size());
        answerGrid.setLayoutParams(layoutParams);
        answerAdapter.notifyDataSetChanged();
        // Every answer can be filtered out, leaving nothing to show.
        if (!answers.isEmpty()) {
            submitPresenter.showAnswer(answers.get(answerIndex).getQuestionId(), answerIndex);
        }
    }

    /**
     * Handles the grade reply. On success it stores the result, then either moves to the next
     * question or, once no answer is ungraded, finishes the student.
     */
    @Override
    public void showResult(boolean result, String correctResult) {
        // Clearing submitting on failure lets the teacher press a grading button again for the
        // same question.
        if (!result) {
            submitting = false;
            showToast("此题批改失败");
            return;
        }
        firstLoad = false;
        submitting = false;
        answers.get(answerIndex).setCorrectResult(correctResult);
        answerAdapter.notifyDataSetChanged();

        // An answer whose correctResult is "0" is still ungraded, so any such answer keeps grading
        // on this student.
        boolean isCorrectAll = true;
        for (Answer bean : answers) {
            if ("0".equals(bean.getCorrectResult()))
                isCorrectAll = false;
        }

        if (!isCorrectAll) {
            showToast("还有未批改的题");
            // Moves to the next grid position whether or not that answer is already graded; past
            // the last position nothing is requested, and submitCorrection ignores grades until
            // another card is tapped.
            answerIndex++;
            if (answerIndex < answers.size()) {
                submitPresenter.showAnswer(answers.get(answerIndex).getQuestionId(), answerIndex);
                // Selects only the card whose aid matches the new position's aid and clears every
                // other card, so exactly one card is highlighted.
                for (int i = 0; i < answerAdapter.getData().size(); i++) {
                    if (answerAdapter.getData().get(i).getAid().equals(answerAdapter.getData().get(answerIndex).getAid())) {
                        answerAdapter.getData().get(answerIndex).setIsSelect(true);
                    } else {
                        answerAdapter.getData().get(i).setIsSelect(false);
                    }
                }
                answerAdapter.notifyDataSetChanged();
            }
        } else {
            // Only type "1" moves on automatically; for other types the screen stays on the fully
            // graded student.
            if ("1".equals(type)) {// all answers corrected: move on to the next student
                showToast("全部批改完成");

                submitPresenter.checkAnswerOver(showStudent.getHomeworkAnswerID(), showStudent.getUserID());

                // Marks the finished student through checkAnswerOver, then loads the next one
                // starting at its first question; after the last student, only a usage statistic
                // and a tracker screen view are recorded.
                if (studentIndex < students.size() - 1) {
                    studentIndex++;
                    answerIndex = 0;
                    showStudent = students.get(studentIndex);
                    setTextById(R.id.tv_name, showStudent.getUserName());
                    submitPresenter.loadHomeworkAnswers(relId, showStudent.getUserID());
                } else {
                    showToast("没有题可以批改了");
                    recordFunctionStat("100010");
                    Tracker tracker = ((PsdApplication) getApplication()).getTracker();
                    tracker.trackScreenView("ActionCode", "104");
                    tracker.setUserId(Token.getUserId());
                }
            }
        }
    }

    /**
     * Shows a fixed loading message in the question view; the progress value is not used.
     */
    @Override
    public void showProgress(int progress) {
        String html = "<h3>亲，正在加载....</h3>";
        questionWebView.loadData(html, "text/html;charset=UTF-8", null);
    }

    /**
     * Renders the question's HTML against a fixed base URL so that relative resources in the
     * markup resolve.
     */
    @Override
    public void showSubmitTip(String proTip, int correctLevel) {
        questionWebView.loadDataWithBaseURL("http://www.homework.example/", proTip, "text/html", "UTF-8", null);
    }

    /**
     * Used as the load-failure path: the question view shows a fixed failure message and the given
     * text is shown as a toast.
     */
    @Override
    public void showScore(String score, int msgcode) {
        String html = "<h3>亲，加载失败....</h3>";
        questionWebView.loadData(html, "text/html;charset=UTF-8", null);
        showToast(score);
    }

    /**
     * Drags dragLayout and the question WebView together inside imageLayout, keeping both within
     * its bounds, and reports whether the gesture was a drag.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                dragging = false;
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move marks the gesture as a drag, so no click follows it.
                dragging = true;
                float distanceDownX = touchDownX - event.getRawX();
                float distanceDownY = touchDownY - event.getRawY();
                float dragLayoutCurrY = dragLayout.getY() - distanceDownY;
                float dragLayoutCurrX = dragLayout.getX() - distanceDownX;
                // By default the question view sits directly below the drag handle.
                float questionCurrY = dragLayoutCurrY + dragLayout.getHeight();

                if(dragLayoutCurrY < 0){
                    dragLayoutCurrY = 0;
                }

                // When the handle gets too low to leave room for the question underneath, the
                // question goes above it instead. For example, with imageLayout 1000, handle 100
                // and question 300 the limit is 600: at y 700 the question moves to 400, and at y
                // 950 the handle is clamped to 900 with the question at 600.
                if(dragLayoutCurrY > imageLayout.getHeight() - dragLayout.getHeight() - questionWebView.getHeight()){
                    if(dragLayoutCurrY > imageLayout.getHeight() - dragLayout.getHeight()){
                        dragLayoutCurrY = imageLayout.getHeight() - dragLayout.getHeight();
                        questionCurrY = dragLayoutCurrY - questionWebView.getHeight();
                    }else{
                        questionCurrY = dragLayoutCurrY - questionWebView.getHeight();
                    }
                }else{
                    dragLayoutCurrX = dragLayout.getX() - distanceDownX;
                }

                // Keeps the handle horizontally inside imageLayout, between 0 and its width minus
                // the handle's width.
                if(dragLayoutCurrX < 0){
                    dragLayoutCurrX = 0;
                }else if(dragLayoutCurrX > imageLayout.getWidth() - dragLayout.getWidth()){
                    dragLayoutCurrX = imageLayout.getWidth() - dragLayout.getWidth();
                }

                ObjectAnimator animator1 = ObjectAnimator.ofFloat(dragLayout, "y", dragLayout.getY(), dragLayoutCurrY);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(dragLayout, "x", dragLayout.getX(), dragLayoutCurrX);

                ObjectAnimator animator3 = ObjectAnimator.ofFloat(questionWebView, "y", questionWebView.getY(), questionCurrY);
                // The question view ends at the same x as the handle, so both stay left-aligned.
                ObjectAnimator animator4 = ObjectAnimator.ofFloat(questionWebView, "x", questionWebView.getX() + dragLayout.getWidth(), dragLayoutCurrX);

                AnimatorSet moveSet = new AnimatorSet();
                moveSet.playTogether(animator2,animator1);
                // A zero duration makes the move take effect at once, so the panel follows the
                // finger without lag.
                moveSet.setDuration(0);
                moveSet.start();

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animator4,animator3);
                animatorSet.setDuration(0);
                animatorSet.start();

                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A press held longer than 100 ms counts as a drag even without movement, which
                // suppresses the click that would toggle the question view.
                if (System.currentTimeMillis() - touchDownTime > 100) {
                    dragging = true;
                } else {
                    dragging = false;
                }
                break;
        }

        return dragging;
    }

    @Override
    public void showError(int errorCode) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Page positions start at 0, so the label shows position + 1, for example "2/5" on the second
     * page.
     */
    @Override
    public void onPageSelected(int position) {
        currImageNumberText.setText((position+1) + "/" + imageCount);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Tapping a card makes its grid position the current question, requests its text, highlights
     * only that card and writes its displayed number into the label.
     */
    @Override
    public void onAnswerItemClick(int position, Answer answer) {//题序选择

        answerIndex = position;
        submitPresenter.showAnswer(answers.get(position).getQuestionId(), position);

        for (int i = 0; i < answerAdapter.getData().size(); i++) {
            if (answerAdapter.getData().get(i).getAid().equals(answerAdapter.getData().get(position).getAid())) {
                answerAdapter.getData().get(position).setIsSelect(true);
            } else {
                answerAdapter.getData().get(i).setIsSelect(false);
            }
        }
        answerNumberText.setText(answer.getIndex() + "");
        answerAdapter.notifyDataSetChanged();
    }
}
