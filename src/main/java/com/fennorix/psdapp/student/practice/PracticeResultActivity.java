/*
 * Shows the result of a finished practice, received as the Serializable extra "practice": its
 * name, the current time, the correct count against the total, a five-image mastery bar, and a
 * grid of numbered topic cells. A hidden container hosts PracticeResultFragment. The card, close
 * and result buttons toggle it, a grid tap opens it, and both the back button and the back key
 * close it before leaving. The retry button opens IndependentPracticeActivity for the same kid.
 * onCreate must create the fragment before bindResult, which hands the practice to it as
 * arguments.
 */
package com.fennorix.psdapp.student.practice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.student.homework.bean.Practice;
import com.fennorix.psdapp.student.homework.bean.PracticeTopic;

import java.util.List;

public class PracticeResultActivity extends BaseActivity implements View.OnClickListener, PracticeResultAdapter.ItemOnClickListener {
    private Button closeButton;
    private TextView practiceNameText;
    private TextView correctNumText;
    private TextView questionNumText;
    private Button questionCardButton;
    private TextView timeText;
    private NewTagsGridView questionCardGrid;
    private RelativeLayout questionCardContainer;
    private PracticeResultFragment resultFragment;
    private MasteryView masteryView;
    /**
     * Taken from the practice in bindResult and passed on by the retry button; it stays null when
     * no practice arrives.
     */
    private String kid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_result);
        initViews();
        // Runs before bindResult so that resultFragment is non-null when its arguments are set.
        showResultFragment();
        bindResult();
    }

    private void initViews() {
        closeButton = (Button) findViewById(R.id.btn_close);
        timeText = (TextView) findViewById(R.id.tv_hw_time);
        masteryView = (MasteryView) findViewById(R.id.gv_mastery);
        questionNumText = (TextView) findViewById(R.id.tv_question_num);
        practiceNameText = (TextView) findViewById(R.id.tv_practice_name);
        questionCardButton = (Button) findViewById(R.id.btn_question_card);
        correctNumText = (TextView) findViewById(R.id.tv_answer_correct_num);
        questionCardGrid = (NewTagsGridView) findViewById(R.id.gv_question_card);
        questionCardContainer = (RelativeLayout) findViewById(R.id.fragment_question_card);
        setClickListenerById(R.id.back_btn, this);
        setClickListenerById(R.id.btn_close, this);
        setClickListenerById(R.id.btn_again_set, this);
        setClickListenerById(R.id.btn_question_card, this);
        setClickListenerById(R.id.btn_select_result, this);
    }

    private void showResultFragment() {
        // An instance already attached to the container, as after the activity is recreated, is
        // reused instead of adding a second one.
        resultFragment = (PracticeResultFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_question_card);
        if (resultFragment != null) {
            return;
        }
        resultFragment = new PracticeResultFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_question_card, resultFragment);
        ft.show(resultFragment);
        ft.commit();
    }

    private void bindResult() {
        Practice practice = (Practice) getIntent().getSerializableExtra("practice");
        // Without a practice or a topic list the screen keeps its layout defaults and kid stays
        // null.
        if (practice == null || practice.getPracticeTopics() == null) {
            return;
        }
        kid = practice.getKid();
        String name = "练习名称：" + practice.getName();
        // The time shown is when this screen is bound; it is not taken from the practice.
        String date = "练习时间" + TimeUitl.formatDate(Long.valueOf(System.currentTimeMillis()));
        String correctNumber = practice.getCorrectNumber();
        List<PracticeTopic> topics = practice.getPracticeTopics();
        // Suffix shown after the correct count; 10 topics give "道/10道".
        String questionNum = "道/" + practice.getPracticeTopics().size() + "道";
        //json 格式
        new Gson().toJson(practice, Practice.class);
        int correctnum = StringUtil.toInt(correctNumber);
        int total = topics.size();
        // Total is the topic count; the correct count is parsed from the practice's correctNumber
        // string.
        masteryView.setProgress(total, correctnum);
        questionNumText.setText(questionNum);
        practiceNameText.setText(name);
        timeText.setText(date);
        correctNumText.setText(correctNumber);
        PracticeResultAdapter practiceResultAdapter = new PracticeResultAdapter(PracticeResultActivity.this, topics);
        practiceResultAdapter.setItemClickListener(this);
        questionCardGrid.setAdapter(practiceResultAdapter);
        Bundle arg = new Bundle();
        arg.putSerializable("practice", practice);
        // Hands the same practice object to the fragment through its arguments.
        resultFragment.setArguments(arg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // The back button first closes an open question card and only finishes the
                // activity when the card is already closed.
                if (questionCardContainer.getVisibility() == View.VISIBLE) {
                    closeButton.setVisibility(View.GONE);
                    questionCardButton.setVisibility(View.VISIBLE);
                    questionCardContainer.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.btn_question_card:
                toggleQuestionCard();
                break;
            case R.id.btn_close:
                toggleQuestionCard();
                break;
            case R.id.btn_select_result:
                toggleQuestionCard();
                break;
            case R.id.btn_again_set:
                // Starts a new practice for the same kid; this screen is not finished and stays on
                // the back stack.
                startAgain(kid);
                break;
        }
    }

    private void startAgain(String kid) {
        Intent intent = new Intent(this, IndependentPracticeActivity.class);
        intent.putExtra("kid", kid);
        startActivity(intent);
    }

    private void toggleQuestionCard() {
        // Only GONE counts as closed; the close and card buttons swap visibility together with the
        // container.
        if (questionCardContainer.getVisibility() == View.GONE) {
            closeButton.setVisibility(View.VISIBLE);
            questionCardButton.setVisibility(View.GONE);
            questionCardContainer.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
            questionCardButton.setVisibility(View.VISIBLE);
            questionCardContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed while the card is open and just closes it, matching the back button;
        // otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && questionCardContainer.getVisibility() == View.VISIBLE) {
            result = true;
            closeButton.setVisibility(View.GONE);
            questionCardButton.setVisibility(View.VISIBLE);
            questionCardContainer.setVisibility(View.GONE);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onItemClick(int position) {
        closeButton.setVisibility(View.VISIBLE);
        questionCardButton.setVisibility(View.GONE);
        // Always opens the card at the tapped topic rather than toggling it.
        resultFragment.showTopicAt(position);
        questionCardContainer.setVisibility(View.VISIBLE);
    }
}
