/*
 * Shows the outcome of a completed practice passed as a serialized Practice under "practice".
 * bindData fills the summary text, sets the mastery view from the topic count and the correct
 * count, and lists the topics in a question card grid. A PracticeResultFragment in the
 * fragment_question_card container receives the same Practice as its arguments; showResultFragment
 * must run before bindData because bindData sets those arguments. The container's visibility is
 * toggled together with the close and question card buttons, and the back button and back key hide
 * it before they leave the screen.
 */
package com.fennorix.psdapp.ui.activity.homework.practice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fennorix.android.util.ConvertUtil;
import com.fennorix.android.util.DateUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.homework.student.Practice;
import com.fennorix.psdapp.bean.homework.student.PracticeTopic;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.practice.QuestionCardAdapter;
import com.fennorix.psdapp.ui.fragment.homework.student.PracticeResultFragment;
import com.fennorix.psdapp.ui.view.common.NewTagsGridView;
import com.fennorix.psdapp.ui.view.homework.practice.MasteryView;

import java.util.List;

public class PracticeResultActivity extends BaseActivity implements View.OnClickListener,QuestionCardAdapter.OnSelectListener{

    private MasteryView masteryView;
    private TextView questionNumView,practiceNameView,correctNumView,timeView;
    private Button closeButton,questionCardButton;
    private PracticeResultFragment resultFragment;
    private RelativeLayout questionCardContainer;
    private NewTagsGridView questionCardGrid;
    private String kid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_result);
        initViews();
        showResultFragment();
        bindData();
    }

    /**
     * 初始化视图
     */
    private void initViews(){
        closeButton = (Button)findViewById(R.id.btn_close);
        timeView = (TextView)findViewById(R.id.tv_hw_time);
        masteryView = (MasteryView)findViewById(R.id.gv_mastery);
        questionNumView = (TextView)findViewById(R.id.tv_question_num);
        practiceNameView = (TextView)findViewById(R.id.tv_practice_name);
        questionCardButton = (Button)findViewById(R.id.btn_question_card);
        correctNumView = (TextView)findViewById(R.id.tv_answer_correct_num);
        questionCardGrid = (NewTagsGridView)findViewById(R.id.gv_question_card);
        questionCardContainer = (RelativeLayout)findViewById(R.id.fragment_question_card);
        bindClickListener(R.id.back_btn,this);
        bindClickListener(R.id.btn_close,this);
        bindClickListener(R.id.btn_again_set,this);
        bindClickListener(R.id.btn_question_card,this);
        bindClickListener(R.id.btn_select_result,this);
    }
    private void showResultFragment(){
        // After recreation the fragment manager has already restored the fragment into the
        // container, so it is reused instead of a second one being added.
        resultFragment = (PracticeResultFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_question_card);
        if (resultFragment != null) {
            return;
        }
        resultFragment = new PracticeResultFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_question_card,resultFragment);
        transaction.show(resultFragment);
        transaction.commit();
    }


    private void bindData(){
        Practice practice = (Practice) getIntent().getSerializableExtra("practice");
        // Without a Practice or topic list, the views keep their layout defaults, kid stays null
        // and the fragment gets no arguments.
        if(practice ==null || practice.getPracticeTopics() == null){
            return;
        }
        kid = practice.getKid();
        String practiceName = "练习名称："+practice.getName();
        // The time shown is when this screen opened, not a time stored in the Practice.
        String timeDesc = "练习时间"+ DateUtils.formatTime(System.currentTimeMillis());
        String correctNum = practice.getCorrectNumber();
        List<PracticeTopic> questions = practice.getPracticeTopics();
        // For example, 10 topics gives "道/10道".
        String questionNum =  "道/"+practice.getPracticeTopics().size()+"道";
        new Gson().toJson(practice,Practice.class);

        // The correct count arrives as a string and is converted for the mastery view; the
        // original string is shown as-is in correctNumView.
        int correctNumI =  ConvertUtil.toInt((Object) correctNum);
        int questionNumI =  questions.size();
        // The mastery level is set from the total and correct counts, for example 10 and 7.
        masteryView.setMasteryLevel(questionNumI,correctNumI);
        questionNumView.setText(questionNum);
        practiceNameView.setText(practiceName);
        timeView.setText(timeDesc);
        correctNumView.setText(correctNum);

        QuestionCardAdapter cardAdapter = new QuestionCardAdapter(this, questions);
        cardAdapter.setOnSelectListener(this);
        questionCardGrid.setAdapter(cardAdapter);
        Bundle bundle = new Bundle();
        bundle.putSerializable("practice",practice);
        // For a new fragment this runs after the add was committed but before the transaction executes. The support
        // library rejects setArguments once the fragment is active, so this must not move after a
        // point where the add has run. A restored fragment keeps its saved arguments.
        if (resultFragment.getArguments() == null) {
            resultFragment.setArguments(bundle);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_close: //关闭答题卡
                toggleQuestionCard();
                break;
            case R.id.btn_select_result: //选择答题卡中某个想查看的的结果
                toggleQuestionCard();
                break;
            case R.id.back_btn:
                // The back button first closes an open question card and restores the card button;
                // only when the card is hidden does it finish.
                if (questionCardContainer.getVisibility() == View.VISIBLE) {
                    closeButton.setVisibility(View.GONE);
                    questionCardButton.setVisibility(View.VISIBLE);
                    questionCardContainer.setVisibility(View.GONE);
                    return;
                }
                finish();
                break;
            case R.id.btn_again_set: //再来一组
                // This starts a new practice for the same knowledge point without finishing this
                // screen. kid is null if bindData returned early.
                startPractice(kid);
                break;
            case R.id.btn_question_card://打开答题卡
                toggleQuestionCard();
                break;
        }

    }

    /**
     * 启动练习
     * @param kid 知识点id
     */
    private  void startPractice(String kid){
        Intent intent = new Intent(this, IndependentPracticeActivity.class);
        intent.putExtra("kid",kid);
        startActivity(intent);
    }
    /**
     * 打开或则关闭答题卡
     */
    private void toggleQuestionCard(){
        // The container visibility and the two buttons always change together, so the close button
        // shows only while the card is open.
        if(questionCardContainer.getVisibility()==View.GONE){
            closeButton.setVisibility(View.VISIBLE);
            questionCardButton.setVisibility(View.GONE);
            questionCardContainer.setVisibility(View.VISIBLE);
        }else{
            closeButton.setVisibility(View.GONE);
            questionCardButton.setVisibility(View.VISIBLE);
            questionCardContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like back_btn. It consumes the event while the card is
        // open, so the activity is not closed.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && questionCardContainer.getVisibility() ==View.VISIBLE) {
            closeButton.setVisibility(View.GONE);
            questionCardButton.setVisibility(View.VISIBLE);
            questionCardContainer.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //答题卡点击事件
    @Override
    public void onSelect(int position) {
        // The fragment's index is set before the container is shown, so the card opens on the
        // tapped topic.
        closeButton.setVisibility(View.VISIBLE);
        questionCardButton.setVisibility(View.GONE);
        resultFragment.setCurrentIndex(position);
        questionCardContainer.setVisibility(View.VISIBLE);
    }
}
