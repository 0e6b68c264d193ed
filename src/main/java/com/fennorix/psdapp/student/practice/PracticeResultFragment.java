/*
 * Shows a graded practice one topic at a time. loadPractice reads the Practice from the fragment
 * arguments, keeps its topic list and fills the header. After that, previous/next clicks or
 * showTopicAt move currentIndex. Every move first runs updatePageState, which sets the page
 * counter and enables or disables the buttons, and then showCurrentTopic. showCurrentTopic renders
 * the topic HTML with the correct answer appended and turns stored index answers into option
 * letters or result labels, and showResult picks the verdict text, background and icon. topics
 * must be set before either step runs.
 */
package com.fennorix.psdapp.student.practice;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.student.homework.bean.Practice;
import com.fennorix.psdapp.student.homework.bean.PracticeTopic;

import java.util.List;

/**
 * @描述: 批阅试卷Fragment
 */
public class PracticeResultFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Used for show type "9": index 0 is the wrong label and index 1 the right label, so a stored
     * "1" shows the second entry.
     */
    public static final String[] resultLabels = new String[]{"错误","正确"};

    /**
     * Maps a zero-based option index to its letter, so a stored "0" shows as A and "3" as D; the
     * eleven letters cover indexes 0 to 10.
     */
    public static final String[] optionLetters = new String[]{"A","B","C","D","E","F","G","H","I","J","K"};

    private WebView webView;

    private ImageView correctIcon;

    private Button nextButton;

    private RelativeLayout answerLayout;

    private TextView userAnswerText;

    private TextView totalTopicText;

    private Button previousButton;

    private TextView currentTopicText;

    private TextView homeworkNameText;

    /**
     * Zero-based position in topics; the on-screen counter shows this value plus one.
     */
    private int currentIndex = 0;

    /**
     * Assigned only in loadPractice and stays null if the arguments carry no Practice.
     */
    private List<PracticeTopic> topics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_practice_result, null, false);
        bindViews(layout);
        // Runs after bindViews because it writes into the bound views.
        loadPractice();
        return layout;
    }

    private void bindViews(View layout) {
        webView = (WebView)layout.findViewById(R.id.webView);
        correctIcon = (ImageView) layout.findViewById(R.id.iv_correct);
        nextButton = (Button) layout.findViewById(R.id.btn_next_homework);
        answerLayout = (RelativeLayout) layout.findViewById(R.id.rl_answer);
        userAnswerText = (TextView) layout.findViewById(R.id.tv_useranswer);
        totalTopicText = (TextView) layout.findViewById(R.id.tv_total_topic);
        previousButton = (Button) layout.findViewById(R.id.btn_previous_homework);
        currentTopicText = (TextView) layout.findViewById(R.id.tv_current_topic);
        homeworkNameText = (TextView) layout.findViewById(R.id.tv_homework_name);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void loadPractice() {
        // getArguments() must be non-null, and the Practice must have been stored as a
        // Serializable under "practice".
        Practice practice =(Practice) getArguments().getSerializable("practice");
        if(practice!=null) {
            topics = practice.getPracticeTopics();
            String name = practice.getName();
            String total = "/"+ StringUtil.valueOf(topics.size());
            // updatePageState below rewrites this counter from currentIndex.
            currentTopicText.setText("1");
            totalTopicText.setText(total);
            homeworkNameText.setText(name);
            // Button states are set before the first render; with currentIndex at 0 the previous
            // button starts disabled.
            updatePageState();
            showCurrentTopic();
        }
    }



    @Override
    public void onClick(View v) {
        // updatePageState disables the button at each end, which keeps currentIndex between 0 and
        // size-1 here.
        switch (v.getId()) {
            case R.id.btn_previous_homework:
                currentIndex--;
                updatePageState();
                showCurrentTopic();
                break;
            case R.id.btn_next_homework:
                currentIndex++;
                updatePageState();
                showCurrentTopic();
                break;
            default:
                break;
        }
    }

    private void updatePageState() {
        // With 5 topics and currentIndex 4, the counter reads "5" and only the previous button
        // stays enabled.
        String currentPageText = ""+ StringUtil.valueOf(currentIndex+1);
        currentTopicText.setText(currentPageText);
        if(currentIndex>0){
            previousButton.setEnabled(true);
        }else{
            previousButton.setEnabled(false);
        }
        // Next is enabled only before the last topic, so with a single topic both buttons end up
        // disabled.
        if(currentIndex<topics.size()-1){
            nextButton.setEnabled(true);
        }else{
            nextButton.setEnabled(false);
        }
    }


    /**
     * index must lie within 0 and topics.size()-1, because showCurrentTopic passes it to List.get.
     */
    public void showTopicAt(int index) {
        currentIndex = index;
        updatePageState();
        showCurrentTopic();
    }

    private void showCurrentTopic() {
        PracticeTopic topic = topics.get(currentIndex);
        // showResult hides answerLayout for an unanswered topic, so each render makes it visible
        // again before deciding anew.
        answerLayout.setVisibility(View.VISIBLE);
        String userAnswer = topic.getAnswerContent();
        // With no answer content, the topic is shown without a correct answer.
        if(StringUtil.isEmpty(userAnswer)){
            webView.loadDataWithBaseURL("http://www.learning.example/", topic.getHtml(), "text/html", "UTF-8", null);
            userAnswerText.setText("暂无答案");
            answerLayout.setBackgroundColor(Color.parseColor("#ff5959"));
            correctIcon.setBackgroundResource(R.drawable.ic_practice_error);
        }else {
            String topicHtml = topic.getHtml();
            String showTypeId = topic.getShowTypeId();
            String myAnswer = topic.getMyAnswer();
            String answer = topic.getAnswerContent();
            // "1": one option, "2": comma-separated options, "9": wrong/right
            if ("1".equals(showTypeId)){
                if (!StringUtil.isEmpty(myAnswer)) {
                    // A stored "2" becomes "C"; the correct answer is converted the same way so
                    // both sides compare as letters.
                    myAnswer = optionLetters[Util.toInteger(myAnswer).intValue()];
                }
                answer = optionLetters[Util.toInteger(answer).intValue()];
            } else if ("2".equals(showTypeId)) {
                if (!StringUtil.isEmpty(myAnswer)) {
                    myAnswer = toLetters(myAnswer);
                }
                answer = toLetters(answer);
            } else if ("9".equals(showTypeId)){
                if (!StringUtil.isEmpty(myAnswer)) {
                    myAnswer = resultLabels[Util.toInteger(myAnswer).intValue()];
                }
                answer = resultLabels[Util.toInteger(answer).intValue()];
            }else{
                // An unknown type returns before the web view and answer text are updated, so the
                // previous topic stays on screen.
                Toast.makeText(getActivity(),"不正确的题型",Toast.LENGTH_SHORT).show();
                return;
            }
            // The converted correct answer is appended after a shaded label paragraph, below the
            // topic HTML.
            webView.loadDataWithBaseURL("http://www.learning.example/",topicHtml+"<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>"+answer, "text/html", "UTF-8",null);
            String answerDesc = showResult(answer,myAnswer);
            userAnswerText.setText(answerDesc);
        }
    }

    private String toLetters(String myAnswer) {
        // "0,2" splits into "0" and "2" and yields "AC"; the pieces are not trimmed, and each must
        // convert through Util.toInteger.
        String[] indexes = myAnswer.split(",");
        StringBuilder sb = new StringBuilder();
        for(String indexStr:indexes){
            int index = Util.toInteger(indexStr);
            sb.append(optionLetters[index]);
        }
        return sb.toString();
    }

    /**
     * Returns the verdict text and also sets the background and icon. It compares the converted
     * strings, so a multi-choice answer matches only when the letters come in the same order ("AC"
     * differs from "CA").
     */
    private String showResult(String answer,String myAnswer) {
        String str = null;
        if (StringUtil.isEmpty(myAnswer)) {
            str = "矮油，答错啦! 我的答案: 无";
            // The whole answer bar is hidden when no answer was given; the next showCurrentTopic
            // makes it visible again.
            answerLayout.setVisibility(View.GONE);
            correctIcon.setBackgroundResource(R.drawable.ic_practice_error);
        } else if (answer.equals(myAnswer)) {
            answerLayout.setBackgroundColor(Color.parseColor("#0099ff"));
            str = "恭喜，回答正确! 我的答案:" + myAnswer;
            correctIcon.setBackgroundResource(R.drawable.ic_practice_correct);
        } else {
            if (StringUtil.isEmpty(myAnswer)) {
                str = "矮油，答错啦! 我的答案: 无";
            } else {
                str = "矮油，答错啦! 我的答案:" + myAnswer;
            }
            answerLayout.setBackgroundColor(Color.parseColor("#ff5959"));
            correctIcon.setBackgroundResource(R.drawable.ic_practice_error);
        }
        return str;
    }

}
