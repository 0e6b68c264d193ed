/*
 * Lets the teacher read and write an evaluation of one student in one exam. initView takes examid,
 * studentid and studentname from the starting Intent, fills the titles and asks
 * ClassEvaluationPresenter for the existing evaluation. loadclassEvaluation shows that evaluation
 * locked. The button label then switches between unlocking the field and submitting it through
 * writeStudentEvaluate, and a successful submit closes the screen.
 */
package com.fennorix.psdapp.bus.teacherexam.evaluation.userevaluation;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.teacherexam.evaluation.EvaluationView;
import com.fennorix.psdapp.bus.teacherexam.evaluation.EvalustionBean;
import com.fennorix.psdapp.bus.teacherexam.evaluation.classevaluation.ClassEvaluationPresenter;
import com.fennorix.psdapp.service.BanhaiActivity;

public class UserEvaluationActivity extends BanhaiActivity implements View.OnClickListener,EvaluationView {
    private TextView tv_examname = null;
    private TextView tv_time = null;
    private TextView tv_toevaluation = null;
    private EditText et_evaluation = null;
    private Button but_submit = null;
    private ClassEvaluationPresenter presenter = null;
    private String examID = "";
    private String studentID = "";
    private String evaluation = "";
    private String studentName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_evaluation);
        initView();
    }
    private void initView() {
        tv_examname = (TextView)findViewById(R.id.tv_evaluation);
        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_toevaluation = (TextView)findViewById(R.id.textView);
        et_evaluation = (EditText)findViewById(R.id.et_evaluation);
        but_submit = (Button)findViewById(R.id.but_evaluation);
        but_submit.setOnClickListener(this);
        examID = getIntent().getStringExtra("examid");
        studentID = getIntent().getStringExtra("studentid");
        studentName = getIntent().getStringExtra("studentname");
        setText(R.id.textView,Token.getMainUserName()+"老师对"+studentName+"的评价:");
        setText(R.id.tv_com_title,studentName+"的评价");
        presenter = new ClassEvaluationPresenter(this,this);
        // The result of this search arrives in loadclassEvaluation.
        presenter.searchStudentEvaluate(examID, studentID);
    }
    @Override
    public void onClick(View v) {
        // The label decides the action: the two submit labels send the text, and any other label
        // unlocks the field and relabels the button 保存.
        String buttext = but_submit.getText().toString();
        if(buttext.equals("保存")||buttext.equals("评价")){
            evaluation = et_evaluation.getText().toString();
            // Empty text is refused with a toast, and nothing is sent.
            if(evaluation!=""&&!"".equals(evaluation)){
                presenter.writeStudentEvaluate(examID,studentID,evaluation);
            }else {
                showToastMessage("请填写评价");
            }
        }else{
            et_evaluation.setEnabled(true);
            et_evaluation.setBackgroundResource(R.drawable.drawable_edittext);
            but_submit.setText("保存");
        }
    }

    @Override
    public void submitover() {
        // Success closes the activity instead of relocking the field as the subject fragment does.
        Util.toastMessage(this, "评价成功");
        finish();
    }

    @Override
    public void loadclassEvaluation(EvalustionBean evalustion) {
        // isHaveCEva is converted by Util.toInteger. A value of 0 means no evaluation exists yet,
        // so only a toast is shown and the field keeps its layout state.
        if(Util.toInteger(evalustion.getIsHaveCEva())==0){
            Util.toastMessage(this,"您还未对这个用户进行评价呢");
        }else{
            // The text comes from improveAdvise and is shown locked, with the button relabeled 修改
            // so that the next tap unlocks it.
            et_evaluation.setText(evalustion.getImproveAdvise());
            et_evaluation.setBackgroundResource(0);
            but_submit.setText("修改");
            et_evaluation.setEnabled(false);
        }
    }
}
