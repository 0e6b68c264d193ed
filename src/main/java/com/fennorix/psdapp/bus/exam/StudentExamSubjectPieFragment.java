/*
 * Draws the score distribution for one exam subject as a four-slice pie chart. initView reads the
 * subject id from the arguments and asks StudentExamSubPiePresenter to load all students. The
 * presenter then calls fillData, which sorts each score into bands at 40, 60 and 80 percent of the
 * full mark SubScore. SubScore comes from the constructor and survives recreation through the
 * saved state.
 */
package com.fennorix.psdapp.bus.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.entity.ExamDetailOfTeacher;
import com.fennorix.psdapp.view.PieChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单科成绩分布
 */
@SuppressLint("ValidFragment")
public class StudentExamSubjectPieFragment extends BaseFragment implements ISimpleListView<ExamDetailOfTeacher>{
    private PieChartView pieChartView = null;
    private Context context;
    private Activity activity;
    private StudentExamSubPiePresenter presenter = null;
    private String examsubid = "";
    /**
     * Full mark for the subject; every band boundary and label is derived from it.
     */
    private int SubScore;
    public StudentExamSubjectPieFragment(){
    }
    /**
     * A recreated fragment goes through the no-arg constructor, which leaves SubScore at 0 until
     * it is restored from the saved state.
     */
    public StudentExamSubjectPieFragment(int SubScore){
        this.SubScore=SubScore;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The current value is the default, so a bundle without the key leaves SubScore
            // unchanged.
            SubScore = savedInstanceState.getInt("SubScore", SubScore);
        }
        View rootView = inflater.inflate(R.layout.fragment_exam_pie, null);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SubScore", SubScore);
    }

    public void initView(View rootView){
        // Requires an arguments bundle carrying "examsubid"; without arguments getArguments()
        // returns null and this call throws.
        examsubid=getArguments().getString("examsubid");
        pieChartView = (PieChartView) rootView.findViewById(R.id.pieChartView);
        pieChartView.setPieName("单科成绩分布");
        presenter=new StudentExamSubPiePresenter(getActivity(),this);
        presenter.GetExamSubjectAllStudentDetail(examsubid);
    }

    public void reloadData(List<ExamDetailOfTeacher> datas){
        // A null list, which the presenter sends after a failed or empty load, leaves the chart as
        // it was.
        if(datas != null){
            List<PieChartView.PieMember> data = new ArrayList<PieChartView.PieMember>(4);
            PieChartView.PieMember member = new PieChartView.PieMember();
            PieChartView.PieMember member1 = new PieChartView.PieMember();
            PieChartView.PieMember member2 = new PieChartView.PieMember();
            PieChartView.PieMember member3 = new PieChartView.PieMember();
            // The bounds are truncated to int. SubScore 150 gives cha 60, ji 90 and you 120,
            // labelled 0~60, 60~90, 90~120 and 120~150. SubScore 95 gives 38, 57 and 76.
            int cha=(int)(SubScore*0.4);
            int ji=(int)(SubScore*0.6);
            int you=(int)(SubScore*0.8);
            member.setText("0~"+cha+"分");
            member1.setText(cha+"~"+ji+"分");
            member2.setText(ji+"~"+you+"分");
            member3.setText(you+"~"+SubScore+"分");
            // getResources() needs the fragment to be attached. If it is not, the slices keep
            // their default colors but the counts are still filled.
            if( isAdded() ){
                member.setColor(getResources().getColor(R.color.theme_score_1));
                member1.setColor(getResources().getColor(R.color.theme_score_2));
                member2.setColor(getResources().getColor(R.color.theme_score_3));
                member3.setColor(getResources().getColor(R.color.theme_score_4));
            }
            for (ExamDetailOfTeacher exam:datas){
                int score = Util.toInteger (exam.getTotalScore ());
                // Lower bounds are inclusive and upper bounds exclusive. With SubScore 150, a
                // score of 89 lands in the second slice and 90 in the third. The last slice also
                // takes any score at or above you, including scores above SubScore.
                if (score < cha ){
                    member.augment(1);
                }else if (score >=cha && score <ji){
                    member1.augment(1);
                }else if (score >=ji && score<you){
                    member2.augment(1);
                }else{
                    member3.augment(1);
                }
            }
            data.add(member);
            data.add(member1);
            data.add(member2);
            data.add(member3);
            pieChartView.setData(data);
        }
    }

    @Override
    public void fillData(List<ExamDetailOfTeacher> datas) {
        reloadData(datas);
    }
}
