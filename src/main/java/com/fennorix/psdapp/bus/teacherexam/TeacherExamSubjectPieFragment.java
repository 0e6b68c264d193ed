/*
 * Draws a pie chart of how students' total scores fall into four bands of the subject's full mark.
 * initView finds the PieChartView and titles it. Later, reloadData counts the scores per band on
 * the view's UI thread and hands the four members to the chart. SubScore sets the band edges and
 * is kept across recreation through onSaveInstanceState.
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
import com.fennorix.psdapp.view.PieChartView.PieMember;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TeacherExamSubjectPieFragment extends BaseFragment {


    /**
     * 显示页面时的context
     * 显示页面时的activity
     */
    private Context context;
    private Activity activity;

    private PieChartView pieChartView = null;
    
    public TeacherExamSubjectPieFragment() {
        super();
    }
    
    /**
     * Subject full mark. It is kept in the saved state, so a fragment the system recreates with
     * the no-argument constructor gets it back in onCreateView.
     */
    private int SubScore;
    
    public TeacherExamSubjectPieFragment(int SubScore){
    	
    	this.SubScore = SubScore;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            SubScore = savedInstanceState.getInt("SubScore", SubScore);
        }
        View view = inflater.inflate(R.layout.fragment_exam_pie, null);

        initView(view);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SubScore", SubScore);
    }

    /**
     * 初始化组件
     *
     * @param view
     */
    public void initView(View view) {
    	
        pieChartView = (PieChartView) view.findViewById(R.id.pieChartView);
        
        pieChartView.setPieName("单科成绩分布");
        
    }

   /**
    * onCreateView must have run first, because pieChartView is set in initView. A null list does
    * nothing. The counting is posted to pieChartView, so it runs on the UI thread through the
    * view's message queue.
    */
   public void reloadData(final List<ExamDetailOfTeacher> datas) {
        if (datas != null) {
            pieChartView.post(new Runnable() {
                @Override
                public void run() {
                    List<PieMember> data = new ArrayList<PieMember>(4);
                    PieMember member = new PieMember();
                    PieMember member1 = new PieMember();
                    PieMember member2 = new PieMember();
                    PieMember member3 = new PieMember();
                    // Band edges are 40, 60 and 80 percent of the full mark, truncated to int. For
                    // example, a SubScore of 150 gives 60, 90 and 120, and 0 gives edges of 0.
                    int cha = (int)(SubScore*0.4);
                    int ji = (int)(SubScore*0.6);
                    int you = (int)(SubScore*0.8);
                    member.setText("0~"+cha+"分");
                    member1.setText(cha+"~"+ji+"分");
                    member2.setText(ji+"~"+you+"分");
                    member3.setText(you+"~"+SubScore+"分");
                    // getResources needs the fragment to be attached. When it is not attached, the
                    // members keep whatever colour PieMember starts with.
                    if(isAdded()){
                    	
                    	member.setColor(getResources().getColor(R.color.theme_score_1));
                    	member1.setColor(getResources().getColor(R.color.theme_score_2));
                    	member2.setColor(getResources().getColor(R.color.theme_score_3));
                    	member3.setColor(getResources().getColor(R.color.theme_score_4));
                    }
                    // Each band includes its lower edge and excludes its upper edge. With a full
                    // mark of 150, a score of 59 falls in the first band and 60 in the second,
                    // while 120 and anything above 150 fall in the last. An empty list still adds
                    // four members, none of them augmented.
                    for (ExamDetailOfTeacher exam : datas) {
                        int score = Util.toInteger(exam.getTotalScore());
                        if (score < cha) {
                            member.augment(1);
                        } else if (score >= cha && score < ji) {
                            member1.augment(1);
                        } else if (score >= ji && score < you) {
                            member2.augment(1);
                        } else {
                            member3.augment(1);
                        }
                    }
                    // Members go from the lowest band to the highest, matching theme_score_1 to
                    // theme_score_4.
                    data.add(member);
                    data.add(member1);
                    data.add(member2);
                    data.add(member3);
                    pieChartView.setData(data);
                }
            });
        }
    }


}
