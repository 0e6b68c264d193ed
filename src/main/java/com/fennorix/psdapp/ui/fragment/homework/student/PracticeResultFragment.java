/*
 * Shows a student's practice results one topic at a time, with previous/next buttons to move
 * between topics. The "practice" object from the fragment arguments supplies the topic list, which
 * initData stores before anything else reads it. Each navigation step changes currentIndex, then
 * refreshNavigation updates the counter and enables or disables the buttons, then showTopic
 * renders that topic. showTopic turns stored option indices into letters or result labels, puts
 * the topic HTML and the correct answer in the WebView, and marks the student's answer right or
 * wrong.
 */
package com.fennorix.psdapp.ui.fragment.homework.student;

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

import com.fennorix.android.util.ConvertUtil;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.homework.student.Practice;
import com.fennorix.psdapp.bean.homework.student.PracticeTopic;

import java.util.List;

public class PracticeResultFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Indexed by the stored answer value for type "9" topics, so "0" shows the first label and "1"
	 * the second.
	 */
	public static final String[] resultLabels = { "错误", "正确"};
	/**
	 * Maps a stored zero-based option index to its letter, so "0" becomes "A" and "3" becomes "D";
	 * an index of 11 or more has no letter here.
	 */
	public static final String[] optionLetters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K" };
	private WebView webView;
	private ImageView resultIcon;
	private Button nextButton, previousButton;//下一题,上一题
	private TextView totalTopicText,currentTopicText;//当前题目，总题目数
	private TextView userAnswerText;//当前正确答案或学生答案
	private TextView homeworkNameText;//作业名字
	private RelativeLayout answerLayout;//前正确答案或学生答案的布局
	/**
	 * Zero-based position in topics; the counter shows it plus one.
	 */
	private int currentIndex=0;
	private List<PracticeTopic> topics;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_practice_result, null,
				false);
		bindViews(view);
		initData();
		return view;
	}

	private void bindViews(View view){
		webView = (WebView) view.findViewById(R.id.webView);
		resultIcon = (ImageView) view.findViewById(R.id.iv_correct);
		nextButton = (Button) view.findViewById(R.id.btn_next_homework);
		answerLayout = (RelativeLayout) view.findViewById(R.id.rl_answer);
		userAnswerText = (TextView) view.findViewById(R.id.tv_useranswer);
		totalTopicText = (TextView) view.findViewById(R.id.tv_total_topic);
		previousButton = (Button) view.findViewById(R.id.btn_previous_homework);
		currentTopicText = (TextView) view.findViewById(R.id.tv_current_topic);
		homeworkNameText = (TextView) view.findViewById(R.id.tv_homework_name);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	/**
	 * The arguments must hold a Bundle; when no practice is stored, topics stays unset and no view
	 * text or navigation is filled in.
	 */
	private void initData(){
		Bundle bundle = getArguments();
		Practice practice = (Practice) bundle.getSerializable("practice");
		if(null!=practice) {
			topics = practice.getPracticeTopics();
			String homeworkName = practice.getName();
			String totalTopic = "/" + ConvertUtil.objToString(topics.size());
			currentTopicText.setText("1");
			totalTopicText.setText(totalTopic);
			homeworkNameText.setText(homeworkName);
			// Runs after topics is assigned because both following calls read it.
			refreshNavigation();
			showTopic();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_previous_homework:
				currentIndex--;
				refreshNavigation();
				showTopic();
				break;
			case R.id.btn_next_homework:
				currentIndex++;
				refreshNavigation();
				showTopic();
		}
	}

	/**
	 * With 5 topics, index 0 disables previous and index 4 disables next, so the buttons cannot
	 * move currentIndex outside 0..4.
	 */
	private void refreshNavigation(){
		String current = "" + ConvertUtil.objToString(currentIndex + 1);
		currentTopicText.setText(current);
		if (currentIndex > 0) {
			previousButton.setEnabled(true);
		} else {
			previousButton.setEnabled(false);
		}
		if (currentIndex < topics.size() - 1) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
	}

	/**
	 * The caller must pass a value from 0 to topics.size() - 1, because showTopic calls topics.get
	 * with it.
	 */
	public void setCurrentIndex(int i) {
		currentIndex = i;
		refreshNavigation();
		showTopic();
	}

	private void showTopic() {
		PracticeTopic topic = topics.get(currentIndex);
		// Reset on every topic because an earlier topic with no student answer hides this layout.
		answerLayout.setVisibility(View.VISIBLE);
		// Topics without an answer skip the type conversion and show the topic with the no-answer text.
		if (!ConvertUtil.isEmpty(topic.getAnswerContent())) {
			String content = topic.getHtml();
			String topicType = topic.getShowTypeId();
			String userAnswer = topic.getMyAnswer();
			String realAnswer = topic.getAnswerContent();
			// Type "1" holds a single option index, so a stored "2" with a correct answer of "2"
			// becomes "C" on both sides.
			if ("1".equals(topicType)){
				if (!ConvertUtil.isEmpty(userAnswer)){
					userAnswer = optionLetters[StringUtils.toInteger(userAnswer)];
				}
				realAnswer = optionLetters[StringUtils.toInteger(realAnswer)];
			}else if ("2".equals(topicType)){
				String[] answers;
				if (!ConvertUtil.isEmpty(userAnswer)){
					answers = userAnswer.split(",");
					StringBuilder userAnswerBuilder=new StringBuilder();
					for (String answer:answers){
						userAnswerBuilder.append(optionLetters[StringUtils.toInteger(answer)]);
					}
					userAnswer = userAnswerBuilder.toString();
				}
				StringBuilder answerBuilder = new StringBuilder();
				answers = realAnswer.split(",");
				for (String answer:answers){
					answerBuilder.append(optionLetters[StringUtils.toInteger(answer)]);
				}
				realAnswer = answerBuilder.toString();
			}else if ("9".equals(topicType)){
				if (!ConvertUtil.isEmpty(userAnswer)){
					userAnswer = resultLabels[StringUtils.toInteger(userAnswer)];
				}
				realAnswer = resultLabels[StringUtils.toInteger(realAnswer)];
			}else {
				Toast.makeText(getActivity(),"不正确的题型",Toast.LENGTH_SHORT).show();
				return;
			}
			content += "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + realAnswer;
			webView.loadDataWithBaseURL("http://www.homework.example/", content, "text/html", "UTF-8", null);
			String resultMsg="";
			// An empty student answer counts as wrong and hides the answer layout.
			if (ConvertUtil.isEmpty(userAnswer)){
				resultMsg="矮油，答错啦! 我的答案: 无";
				answerLayout.setVisibility(View.GONE);
				resultIcon.setBackgroundResource(R.drawable.ic_practice_error);
			}else{
				// Both sides are compared after conversion, so a match means the same letters or
				// label.
				if (realAnswer.equals(userAnswer)){
					answerLayout.setBackgroundColor(Color.parseColor("#0099ff"));
					resultMsg="恭喜，回答正确! 我的答案:"+userAnswer;
					resultIcon.setBackgroundResource(R.drawable.ic_practice_correct);
				}else {
					if (ConvertUtil.isEmpty(userAnswer)){
						resultMsg="矮油，答错啦! 我的答案: 无";
					}else {
						resultMsg="矮油，答错啦! 我的答案:"+userAnswer;
					}
					answerLayout.setBackgroundColor(Color.parseColor("#ff5959"));
					resultIcon.setBackgroundResource(R.drawable.ic_practice_error);
				}
			}
			userAnswerText.setText(resultMsg);
		}else{
			webView.loadDataWithBaseURL("http://www.homework.example/", topic.getHtml(), "text/html", "UTF-8", null);
			userAnswerText.setText("暂无答案");
			answerLayout.setBackgroundColor(Color.parseColor("#ff5959"));
			resultIcon.setBackgroundResource(R.drawable.ic_practice_error);
		}
	}
}
