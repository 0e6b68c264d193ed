/*
 * Shows how the students in one exam spread across four score bands. Building the view creates a
 * presenter and requests the exam detail at once. The presenter calls GetScore, which stores the
 * exam's full mark, and then fillData. fillData counts each student's total score into bands cut
 * at 40%, 60% and 80% of that mark and gives the four counts to the PieChartView.
 */
package com.fennorix.psdapp.bus.teacherexam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.entity.ExamDetailOfTeacher;
import com.fennorix.psdapp.view.PieChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:班级考试总览页
 */
@SuppressLint("ValidFragment")
public class TeacherExamPieFragment extends BaseFragment implements GetexamTotalScoreView {
    private PieChartView pieChartView=null;
    private Context context;
    private Activity activity;
    /**
     * Set only through the constructor and sent unchanged as the exam id of the request.
     */
    private String Examid="";
    /**
     * Stays 0 until GetScore runs. A fillData without an earlier GetScore would put every
     * non-negative score in the top band.
     */
    private int examTotalScore=0;
    private TeacherExamInfoPresenter presenter=null;
    public TeacherExamPieFragment(String Examid){
        this.Examid=Examid;
    }
    @Override
    public void submit() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exam_pie, null);
        initView(rootView);
        return rootView;
    }

    public void initView(View rootView) {
        pieChartView= (PieChartView) rootView.findViewById(R.id.pieChartView);
        pieChartView.setPieName("总分成绩分布");
        // A new presenter is made and a request is sent each time the view is built.
        presenter=new TeacherExamInfoPresenter(getActivity(),this);
        presenter.loadExamDetail(Examid);
    }

    public void reloadData(List<ExamDetailOfTeacher> datas,int examTotalScore){
        List<PieChartView.PieMember> data = new ArrayList<PieChartView.PieMember>(3);
        PieChartView.PieMember member = new PieChartView.PieMember();
        PieChartView.PieMember member1 = new PieChartView.PieMember();
        PieChartView.PieMember member2 = new PieChartView.PieMember();
        PieChartView.PieMember member3 = new PieChartView.PieMember();
        // The cut points are truncated to int. For a full mark of 150 they are 60, 90 and 120; for
        // 95 they are 38, 57 and 76.
        int Pass=(int)(examTotalScore*0.4);
        int excellent=(int)(examTotalScore*0.6);
        int you=(int)(examTotalScore*0.8);
        member.setText("0 ~ "+Pass+"分");
        member1.setText(Pass+" ~ "+excellent+"分");
        member2.setText(excellent+" ~ "+you+"分");
        member3.setText(you+" ~ "+examTotalScore+"分");
        // getResources needs the fragment to be attached. When it is not, the members keep their
        // default colour but are still counted and shown.
        if (isAdded()) {
            member.setColor(getResources().getColor(R.color.theme_score_1));
            member1.setColor(getResources().getColor(R.color.theme_score_2));
            member2.setColor(getResources().getColor(R.color.theme_score_3));
            member3.setColor(getResources().getColor(R.color.theme_score_4));
        }
        // Each lower bound is inclusive and each upper bound is exclusive. With a full mark of
        // 150, a score of 60 counts in the second band, and any score of 120 or more, even above
        // 150, counts in the last.
        for (ExamDetailOfTeacher exam:datas){
            int score=Util.toInteger(exam.getTotalScore());
            if (score < Pass) {
                member.augment(1);
            }else if (score >= Pass && score < excellent){
                member1.augment(1);
            }else if (score >= excellent && score < you) {
                member2.augment(1);
            }else {
                member3.augment(1);
            }
        }
        // Added from the lowest band to the highest, so the slice order matches the labels and the
        // theme_score colours 1 to 4.
        data.add(member);
        data.add(member1);
        data.add(member2);
        data.add(member3);
        pieChartView.setData(data);
    }

    @Override
    public void GetScore(int TotalScore) {
        // Only stored here; the chart is drawn when fillData arrives.
        examTotalScore=TotalScore;

    }

    @Override
    public void fillData(List<ExamDetailOfTeacher> datas) {
                // Uses the total that the preceding GetScore call stored.
                reloadData(datas,examTotalScore);
    }
}
