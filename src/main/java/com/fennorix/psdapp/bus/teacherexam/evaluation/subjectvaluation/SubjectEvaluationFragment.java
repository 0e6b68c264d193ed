/*
 * Shows and edits the teacher's written evaluation of one exam subject. initview reads examsubId,
 * wires the button and asks ClassEvaluationPresenter for the saved summary. The presenter answers
 * through loadclassEvaluation, and after a save through submitover. The button label doubles as
 * the editing state: "评价" or "保存" submits the text, while "修改" unlocks the read-only field.
 */
package com.fennorix.psdapp.bus.teacherexam.evaluation.subjectvaluation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.teacherexam.evaluation.EvaluationView;
import com.fennorix.psdapp.bus.teacherexam.evaluation.EvalustionBean;
import com.fennorix.psdapp.bus.teacherexam.evaluation.classevaluation.ClassEvaluationPresenter;

/**
 * desciption 考试科目评价,发表评价
 */

public class SubjectEvaluationFragment extends BaseFragment implements View.OnClickListener,EvaluationView {
    private Context context;
    private TextView tv_toevaluation = null;
    private EditText et_evaluation = null;
    private Button but_submit = null;
    private ClassEvaluationPresenter presetner = null;
    private String examsubId = "";
    private String examname = "";
    /**
     * Holds the text last loaded or submitted; submitover writes it back into the field.
     */
    private String evaluation = "";
    @Override
    public @Nullable View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params from the container are applied.
        View rootView = inflater.inflate(R.layout.activity_teacher_subjectevaluate,
                null);
        initview(rootView);
        return rootView;
    }

    private void initview(View rootView) {
        examsubId = getArguments().getString("examsubId");
        tv_toevaluation = (TextView)rootView.findViewById(R.id.textView);
        et_evaluation = (EditText)rootView.findViewById(R.id.et_evaluation);
        but_submit = (Button)rootView.findViewById(R.id.but_evaluation);
        but_submit.setOnClickListener(this);
        presetner = new ClassEvaluationPresenter(context, this);
        presetner.loadsubjectevalustion(examsubId);
    }

    @Override
    public void onClick(View v) {
        // The label is the only record of the mode. Any label other than the two submit labels
        // makes the field editable again and relabels the button 保存.
        String buttext = but_submit.getText().toString();
        if(buttext.equals("保存")||buttext.equals("评价")){
            evaluation = et_evaluation.getText().toString();
            // Empty text is refused with a toast, and nothing is sent.
            if(evaluation!=""&&!"".equals(evaluation)){
                presetner.addsubjectevalustion(examsubId, evaluation);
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
        Util.toastMessage(getActivity(), "评价成功");
        et_evaluation.setText(evaluation);
        // Background 0 removes the edit-box drawable, so the saved text reads as plain text.
        et_evaluation.setBackgroundResource(0);
        but_submit.setText("修改");
        et_evaluation.setEnabled(false);
    }

    @Override
    public void loadclassEvaluation(EvalustionBean evalustion) {
        // The summary is stored even when empty, so evaluation mirrors the latest loaded summary.
        evaluation = evalustion.getSummary();
        tv_toevaluation.setText(Token.getMainUserName()+"老师对"+examname+"科目的评价");
        // A non-empty summary is shown locked with the label 修改; otherwise the field and the label
        // keep their layout state.
        if(evalustion.getSummary()!=""&&!"".equals(evalustion.getSummary())){
            et_evaluation.setText(evalustion.getSummary());
            et_evaluation.setBackgroundResource(0);
            but_submit.setText("修改");
            et_evaluation.setEnabled(false);
        }
    }
}
