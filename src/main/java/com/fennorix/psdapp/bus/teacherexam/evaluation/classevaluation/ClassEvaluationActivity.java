/*
 * Screen where a teacher writes or edits the class evaluation of one exam, using three text boxes
 * and one button whose label sets the mode. On creation it reads the exam name, time and ID from
 * the intent and asks ClassEvaluationPresenter to load any saved evaluation. If one exists, the
 * boxes are filled and locked and the button reads 修改; pressing it unlocks the boxes and relabels
 * the button 保存. Pressing 评价 or 保存 submits the three texts, and a successful save closes the
 * screen through submitover.
 */
package com.fennorix.psdapp.bus.teacherexam.evaluation.classevaluation;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.teacherexam.evaluation.EvaluationView;
import com.fennorix.psdapp.bus.teacherexam.evaluation.EvalustionBean;
import com.fennorix.psdapp.service.BanhaiActivity;

public class ClassEvaluationActivity extends BanhaiActivity implements View.OnClickListener ,EvaluationView{
    private  TextView tv_examname = null;
    private TextView tv_time = null;
    private EditText et_evaluation = null;
    private EditText et_learnsituation = null;
    private EditText et_commonpro = null;
    private Button but_sumit=null;
    private String examname = "";
    private String time = "";
    private String examid = "";
    private String learnsituation = "";
    private String evaluation = "";
    private String commonpro = "";
    private ClassEvaluationPresenter presenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_evaluation);
        initview();

    }

    /**
     * examid has to be read before the load request, because loadclassevalustion sends it as
     * examID and the later save reuses it.
     */
    private void initview() {
        tv_examname = (TextView) findViewById(R.id.tv_evaluation);
        tv_time = (TextView) findViewById(R.id.tv_time);
        et_evaluation = (EditText) findViewById(R.id.et_evaluation);
        et_commonpro = (EditText) findViewById(R.id.et_commonpro);
        et_learnsituation = (EditText) findViewById(R.id.et_learnsituation);
        but_sumit = (Button) findViewById(R.id.but_evaluation);
        examname = getIntent().getStringExtra("ExamName");
        time = getIntent().getStringExtra("Examtime");
        examid = getIntent().getStringExtra("examId");

        tv_examname.setText(examname);
        tv_time.setText(time);
        but_sumit.setOnClickListener(this);
        presenter = new ClassEvaluationPresenter(this, this);
        //未添加时 显示评价
        presenter.loadclassevalustion(examid);
    }

    @Override
    public void onClick(View v) {
        // The label is the mode flag: 评价 or 保存 means the boxes are editable and this press
        // submits, while any other label, such as 修改 set after loading, only unlocks the boxes. A
        // submit needs all three boxes non-empty, otherwise only a toast appears.
        if(("评价".equals(but_sumit.getText().toString()))||("保存".equals(but_sumit.getText().toString()))) {
            evaluation = et_evaluation.getText().toString();
            commonpro = et_commonpro.getText().toString();
            learnsituation = et_learnsituation.getText().toString();
            if((!evaluation.isEmpty())&&(!commonpro.isEmpty())&&(!learnsituation.isEmpty()))
            presenter.addclassevalustion(examid, evaluation, commonpro, learnsituation);
            else{Util.toastMessage(this,"请输入完整信息！");}
        }
        else {
            but_sumit.setText("保存");
            isEdit();
        }
    }
    public void submitover(){
        ClassEvaluationActivity.this.finish();

    }
    /**
     * An isHaveCEva of 0 leaves the boxes as laid out; any other value shows the saved texts
     * read-only. et_evaluation is filled from improveAdvise, the same parameter addclassevalustion
     * sends that box under.
     */
    public void loadclassEvaluation(EvalustionBean evalustion){
            //isHaveCEva	 0未评价  1为已评价
            if (Util.toInteger(evalustion.getIsHaveCEva())!=0){
                but_sumit.setText("修改");
                notisEdit();
                et_commonpro.setText(evalustion.getCommonPro());
                et_evaluation.setText(evalustion.getImproveAdvise());
                et_learnsituation.setText(evalustion.getLearnSituation());
            }

    }
    private  void isEdit(){
        et_commonpro.setEnabled(true);
        et_evaluation.setEnabled(true);
        et_learnsituation.setEnabled(true);
        et_commonpro.setBackgroundResource(R.drawable.drawable_edittext);
        et_evaluation.setBackgroundResource(R.drawable.drawable_edittext);
        et_learnsituation.setBackgroundResource(R.drawable.drawable_edittext);

    }
    /**
     * Disables the three boxes and clears their background drawable; isEdit restores both
     * settings.
     */
    private  void notisEdit(){
        et_commonpro.setEnabled(false);
        et_evaluation.setEnabled(false);
        et_learnsituation.setEnabled(false);
        et_commonpro.setBackgroundResource(0);
        et_learnsituation.setBackgroundResource(0);
        et_evaluation.setBackgroundResource(0);
    }
}
