/*
 * Shows one exam subject's details under three tabs (paper, scores and evaluation), plus an
 * add-score page that has no tab. initView reads the IDs, subject name and full mark from the
 * launching Intent. It passes them to all four fragments through one Bundle and adds all four to
 * the same container. A tab click hides everything through clean, then shows one fragment and
 * highlights its tab. hidesubjectScoreFragment and hidesubjectaddScoreFragment swap between the
 * score list and the add-score page without touching the tab colours.
 */
package com.fennorix.psdapp.bus.teacherexam;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.teacherexam.evaluation.subjectvaluation.PaperFragment;
import com.fennorix.psdapp.bus.teacherexam.evaluation.subjectvaluation.SubjectEvaluationFragment;
import com.fennorix.psdapp.bus.teacherexam.subjectdetail.SubjectScoreFragment;
import com.fennorix.psdapp.bus.teacherexam.subjectdetail.SubjectaddScoreFragment;
import com.fennorix.psdapp.service.BanhaiActivity;

/**
 * 老师查看单个科目详情
 *
 */
public class TeacherSubjectDetailsActivity extends BanhaiActivity implements View.OnClickListener {

    private PaperFragment paperFragment = null;
    private SubjectScoreFragment subjectScoreFragment = null;
    private SubjectEvaluationFragment subjectEvaluationFragment = null;
    private SubjectaddScoreFragment subjectaddScoreFragment = null;
    private TextView tv_subject_paper = null;
    private TextView tv_subject_score = null;
    private TextView tv_subject_evaluate = null;
    private TextView tv_examname = null;
    private String examsubid = "";//考试科目ID
    private String Classid = "";//班级ID
    private String ExamSubName = "";//科目名称
    private String Subjectid = "";//科目ID

    
    private int SubScore = 0;//科目总分


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teacher_lookexamdetalis);
        
        initView();

    }

    private void initView() {
        examsubid = getIntent().getStringExtra("examsubId");
        Classid = getIntent().getStringExtra("Classid");
        ExamSubName = getIntent().getStringExtra("ExamSubject");
        Subjectid = getIntent().getStringExtra("Subjectid");
        // subScore arrives as a string, is converted with Util.toInteger, and is passed on to the
        // fragments as an int under the same key.
        SubScore = Util.toInteger(getIntent().getStringExtra("subScore"));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The same Bundle instance becomes the arguments of all four fragments, so they all read
        // the same five keys.
        Bundle bundle = new Bundle();
        bundle.putString("examsubId", examsubid);
        bundle.putString("Classid", Classid);
        bundle.putString("ExamSubject", ExamSubName);
        bundle.putString("Subjectid",Subjectid);
        bundle.putInt("subScore",SubScore);
        paperFragment = new PaperFragment();
        paperFragment.setArguments(bundle);
        subjectScoreFragment = new SubjectScoreFragment();
        subjectScoreFragment.setArguments(bundle);
        subjectEvaluationFragment = new SubjectEvaluationFragment();
        subjectEvaluationFragment.setArguments(bundle);
        subjectaddScoreFragment = new SubjectaddScoreFragment();
        subjectaddScoreFragment.setArguments(bundle);
        // All four fragments are added to the container in this order, and until a tab is tapped
        // only paperFragment is shown.
        transaction.add(R.id.ll_frame, subjectaddScoreFragment);
        transaction.add(R.id.ll_frame, subjectEvaluationFragment);
        transaction.add(R.id.ll_frame, subjectScoreFragment);
        transaction.add(R.id.ll_frame, paperFragment);
        transaction.hide(subjectaddScoreFragment);
        transaction.hide(subjectEvaluationFragment);
        transaction.hide(subjectScoreFragment);
        transaction.commit();

        tv_subject_paper = (TextView) findViewById(R.id.tv_subject_paper);
        tv_subject_score = (TextView) findViewById(R.id.tv_subject_score);
        tv_subject_evaluate = (TextView) findViewById(R.id.tv_subject_evaluate);
        tv_examname = (TextView) findViewById(R.id.tv_examname);
        
        tv_examname.setText(ExamSubName);
        // The paper tab starts highlighted to match paperFragment, which is the only fragment left
        // visible.
        tv_subject_paper.setTextColor(getResources().getColor(R.color.theme_main_blue));

        tv_subject_paper.setOnClickListener(this);
        tv_subject_score.setOnClickListener(this);
        tv_subject_evaluate.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // clean must run before the switch: it greys every tab, and the matching case then turns
        // the chosen one blue. A click from any other view leaves all four fragments hidden.
        clean(transaction);
        switch (v.getId()) {
            case R.id.tv_subject_paper:
                tv_subject_paper.setTextColor(getResources().getColor(R.color.theme_main_blue));
                transaction.show(paperFragment);
                break;
            case R.id.tv_subject_score:
                tv_subject_score.setTextColor(getResources().getColor(R.color.theme_main_blue));
                transaction.show(subjectScoreFragment);  
                break;
            case R.id.tv_subject_evaluate:
                tv_subject_evaluate.setTextColor(getResources().getColor(R.color.theme_main_blue));
                transaction.show(subjectEvaluationFragment);
                break;
        }
        transaction.commit();
    }

    /**
     * This also hides the add-score fragment, so switching tabs always leaves that page.
     */
    private void clean(FragmentTransaction transaction) {
        transaction.hide(subjectEvaluationFragment);
        transaction.hide(subjectScoreFragment);
        transaction.hide(paperFragment);
        transaction.hide(subjectaddScoreFragment);
        tv_subject_paper.setTextColor(getResources().getColor(R.color.gray));
        tv_subject_score.setTextColor(getResources().getColor(R.color.gray));
        tv_subject_evaluate.setTextColor(getResources().getColor(R.color.gray));

    }
    
    /**
     * 隐藏新增成绩fragment，显示列表fragment
     */
    public void hidesubjectaddScoreFragment(){
    	// onClick never shows the add-score page, so only these two methods move between it and
    	// the score list, each in a single transaction.
    	FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
    	transaction.hide(subjectaddScoreFragment);
    	transaction.show(subjectScoreFragment);
    	transaction.commit();
    	
    }
    /**
     * 隐藏列表fragment，显示新增成绩fragment
     */
    public void hidesubjectScoreFragment(){
    	FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
    	transaction.hide(subjectScoreFragment);
    	transaction.show(subjectaddScoreFragment);
    	transaction.commit();
    	
    }
}
