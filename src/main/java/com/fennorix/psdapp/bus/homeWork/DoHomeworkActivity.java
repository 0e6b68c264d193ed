/*
 * Walks a student through a list of homework questions passed in the launching Intent, showing one
 * question at a time and then submitting all answers to the server. onCreate reads the question
 * list and the homework id, binds the views and loads the first question. The next button calls
 * nextQuestion, which saves the on-screen answer into the current HomeWorkQuestion before it
 * advances qusIndex and currQuestion; loadQuestion then redraws the screen from those two fields.
 * The finish button saves the last answer, serialises every question's stored answer with
 * makeAnswerListJson and posts it, closing the activity when the response arrives. Answers live
 * only on the question objects, so each answer must be saved before the screen switches to another
 * question.
 */
package com.fennorix.psdapp.bus.homeWork;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.entity.HomeWorkQuestion;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**在线作业
 */
public class DoHomeworkActivity extends BanhaiActivity implements View.OnClickListener {
    private static final String TAG = "DoHomeworkActivity";

    private ArrayList<HomeWorkQuestion> questionList=null;
    private TextView tv_question_title=null;
    private TextView tv_question_count=null;
    private RadioGroup rg_answerPanel=null;
    private EditText et_blankAnswer=null;
    private Button btn_nextQuestion=null;
    private Button btn_overAnswer=null;

    /**
     * currQuestion and qusIndex move together: nextQuestion advances both, loadQuestion takes the
     * displayed number from qusIndex and the content from currQuestion.
     */
    private HomeWorkQuestion currQuestion=null;
    private int qusIndex=0;
    /**
     * Sent as the homeworkId parameter and also written as every answer's mainQusId in the JSON.
     */
    private String homeworkId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_homework);
        //获取作业题目数据
        this.questionList =(ArrayList<HomeWorkQuestion>) this.getIntent().getExtras().getSerializable("QUEST_LIST");
        homeworkId=this.getIntent().getStringExtra("HOMEWORK_ID");
        setTitle("在线做作业");
        initView();
        // With an empty list currQuestion stays null, nothing is drawn, and pressing finish posts
        // {"answers":[]}.
        if (questionList.size()>0){
            currQuestion=this.questionList.get(0);
            loadQuestion();
        }
    }
    private void initView(){
        this.tv_question_title=(TextView)findViewById(R.id.tv_question_title);
        this.tv_question_count=(TextView)findViewById(R.id.tv_question_count);
        this.rg_answerPanel=(RadioGroup)findViewById(R.id.radio_group);
        this.et_blankAnswer=(EditText)findViewById(R.id.answer_blank_et);
        this.btn_nextQuestion=(Button)findViewById(R.id.btn_next_question);
        this.btn_overAnswer=(Button)findViewById(R.id.btn_over_answer);
        this.btn_nextQuestion.setOnClickListener(this);
        this.btn_overAnswer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_over_answer:overAnswer(v);break;
            case R.id.btn_next_question:toNext(v);break;
        }
    }
    //下一道题目
    public void toNext(View view){
        // nextQuestion saves the current answer even when it returns false, so pressing next on
        // the last question still stores the input while the screen stays on that question.
        if (nextQuestion()){
            loadQuestion();
        }else{
            Util.toastMessage(DoHomeworkActivity.this, "已经是最后一道题目了");
        }
    }

    //提交作业答案
    public void overAnswer(View view){
        // Saving first captures the answer of the question still on screen, because only a next
        // press would otherwise have stored it.
        saveAnswer();
        RequestParams params = ResBox.createRequest();
        params.put("studentID", Token.getMainUserId());
        params.put("homeworkId",homeworkId);
        params.put("token", Token.getTokenJson());
        params.put("answerList", makeAnswerListJson(questionList));
        // When onResponse runs, the server's message is shown and the activity closes, so the
        // questions are not kept after a reply.
        BusinessClient.post(ResBox.uploadHomeworkAnswer(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                Util.toastMessage(DoHomeworkActivity.this, response.getResMsg().trim());
                DoHomeworkActivity.this.finish();
            }
        });
    }

    //保存刚做过的题目答案，判断是否是单选还是填空
    private void saveAnswer(){
        // Nothing is saved before a question is loaded, for example when the list was empty.
        if (currQuestion==null){
            return;
        }
        if (currQuestion.getTypeId().equals("30007")){
            // loadQuestion adds the radio buttons in the same order as getOptionList, so child i
            // maps to option i and the option's id is stored, not its label; checking the second
            // button stores getOptionList().get(1).id. If no button is checked, the stored answer
            // is left unchanged.
            for(int i=0;i<rg_answerPanel.getChildCount();i++){
                RadioButton rb=(RadioButton)rg_answerPanel.getChildAt(i);
                if(rb.isChecked()){
                    //保存id
                    currQuestion.setAnswerOptionStr(currQuestion.getOptionList().get(i).id);
                    break;
                }
            }

        }else if (currQuestion.getTypeId().equals("30017")){
            // The trimmed text is stored, so an empty field stores an empty string; other type ids
            // store nothing.
            currQuestion.setAnswerOptionStr(et_blankAnswer.getText().toString().trim());
        }
    }

    //得到下一道题目
    private boolean nextQuestion(){
        // qusIndex is incremented even when no question follows: with 3 questions at index 2 it
        // becomes 3, 3 < 3 fails, false is returned, and currQuestion still refers to the last
        // question.
        boolean hasNext=true;
        saveAnswer();
        qusIndex++;
        if (qusIndex<this.questionList.size()){
            currQuestion=this.questionList.get(qusIndex);
            hasNext=true;
        }else{
            hasNext=false;
        }
        return hasNext;
    }

    //加载题目信息
    private void loadQuestion(){
        if (currQuestion!=null){
            // qusIndex is zero-based, so the first question is shown as number 1.
            tv_question_title.setText("第"+(qusIndex+1)+"道题  "+currQuestion.getName());
            tv_question_count.setText(currQuestion.getContent());

            if (currQuestion.getTypeId().equals("30007")){
                rg_answerPanel.setVisibility(View.VISIBLE);
                et_blankAnswer.setVisibility(View.GONE);
                //清除上一题的选项
                rg_answerPanel.removeAllViews();
                // One layout params object is shared by every option button: full width, height
                // fitted to the content.
                LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                List<HomeWorkQuestion.AnswerOption> itemList=currQuestion.getOptionList();
                if (itemList!=null){
                    for (HomeWorkQuestion.AnswerOption item:itemList){
                        RadioButton choice =new RadioButton(this);
                        choice.setLayoutParams(p);
                        choice.setTextColor(getResources().getColor(R.color.black));
                        choice.setTextSize(17);
                        // The label joins the option id and its content with a tab, while
                        // saveAnswer stores only the id.
                        choice.setText(item.id+"\t"+item.content);
                        rg_answerPanel.addView(choice);
                    }
                }
            }else if (currQuestion.getTypeId().equals("30017")){
                rg_answerPanel.setVisibility(View.GONE);
                // Clearing the field keeps the previous question's text from being saved as this
                // question's answer.
                et_blankAnswer.setText("");
                et_blankAnswer.setVisibility(View.VISIBLE);
            }
        }
    }
    //设置标题
    private void setTitle(String title) {
        // onCreate passes a String, so its call resolves to this private overload rather than
        // Activity.setTitle(CharSequence); the text is set on a TextView found inside the
        // titleView.
        View titleView = findViewById(R.id.titleView);
        TextView tv_comm_title = (TextView) titleView.findViewById(R.id.tv_commonTitle);
        tv_comm_title.setText(title);
    }
    //拼装提交时的答案JSON字符串
    //"answerList":{"answers":[{"mainQusId":"d755ea63-e0fd-4441-9836-af6d1c7b4fce","detail":[{"questionId":"3bbc3b54-9598-11e5-853a-a45e60e817f3","answerOption":"B","answerUrl":""}]}]}
    private String makeAnswerListJson(ArrayList<HomeWorkQuestion> answerList) {
        // Each question becomes its own entry in answers, and its detail array holds exactly one
        // item with an empty answerUrl; two questions give two answers entries, each with the same
        // mainQusId. If getAnswerOptionStr returns null, org.json leaves answerOption out of that
        // item.
        JSONObject answerObj = new JSONObject();
        JSONArray answersArray = new JSONArray();
        try {
            for (int i=0;i<answerList.size();i++){
                HomeWorkQuestion currAnswer = answerList.get(i);
                JSONObject bigItemObj = new JSONObject();
                bigItemObj.put("mainQusId", homeworkId);

                JSONArray detailArray = new JSONArray();

                JSONObject detail=new JSONObject();
                detail.put("questionId",currAnswer.getQuestionID());
                detail.put("answerOption",currAnswer.getAnswerOptionStr());
                detail.put("answerUrl","");

                detailArray.put(detail);
                bigItemObj.put("detail",detailArray);
                answersArray.put(i,bigItemObj);
            }
            answerObj.put("answers", answersArray);
        } catch (Exception e) {
            Log.d(TAG, "makeAnswerListJson Error");
        }
        Log.d(TAG, "send = " + answerObj.toString());
        return answerObj.toString();
    }
}
