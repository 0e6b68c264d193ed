/*
 * Shows each student's result for one exam subject. The ids and the full mark come from the extras
 * set by the subject list. The list's header holds a ViewPager with a pie fragment and a line
 * fragment, and below them a row of dots that marks the current page. The presenter's
 * GetExamSubjectAllStudentDetail returns rows through fillData. These rows fill the list and
 * rebuild the pie. Each row's rank badge is coloured by the same 40/60/80% bands of the full mark,
 * and tapping a student opens their user info.
 */
package com.fennorix.psdapp.bus.teacherexam;

import com.fennorix.psdapp.teacher.homework.lookhomework.MyListview;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.teacherexam.subjectdetail.SubjectScoreView;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.entity.ExamDetailOfTeacher;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.RoundView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:老师考试科目详情页
 */

public class TeacherExamSubjectDetailActivity extends BanhaiActivity implements SubjectScoreView<ExamDetailOfTeacher>,ViewPager.OnPageChangeListener,AdapterView.OnItemClickListener {
    private ViewPager viewPager;
    /**
     * Holds one entry per child of ll, rebuilt on each setPoint call; every child is cast to
     * ImageView.
     */
    private ImageView[] point;
    private ViewPageAdapter pageradapter;
    private LinearLayout ll;
    private String ExamSubid="";
    private ExamtoTeacherPresente presenter=null;
    /**
     * Owned by this instance: initview appends the pie and line fragments, onDestroy empties it,
     * and the pager adapter reads it live for its count and pages.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>(2);
    private TeacherExamSubjectPieFragment pieFragment;
    private TeacherExamSubjectLineFragment lineFragment;
    private MyListview listView;
    private TeacherExamInfoAdapter adapter;
    private LoaderImage loaderImage=null;
    private String Classid="";
    private String ExamSubName="";
    private String Subjectid="";
    private int SubScore=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachersubjectdetail);
        // Uses the application context, so the loader does not hold on to this activity.
        loaderImage =new LoaderImage(getApplicationContext(),180,180,LoaderImage.userHeadImageOptions);
        initview();
        // Must run after initview, because ll comes from the inflated header.
        setPoint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.clear();
    }

    /**
     * Replaced by the list from each fillData call.
     */
    private  List<ExamDetailOfTeacher> exams=new ArrayList<>();
    /**
     * Index of the selected page. It starts at 0 so that the first dot is highlighted before any
     * swipe.
     */
    private int currentId=0;
    public void initview(){
        View headView= LayoutInflater.from(this).inflate(R.layout.item_head_examofteacher,null);
        ExamSubid=getIntent().getStringExtra("ExamSubid");
        Classid=getIntent().getStringExtra("Classid");
        ExamSubName=getIntent().getStringExtra("ExamSubject");
        Subjectid=getIntent().getStringExtra("subjectID");
        // The full mark of the subject, parsed from a string extra; the rank colours in the
        // adapter use it.
        SubScore=Util.toInteger(getIntent().getStringExtra("subScore"));
        listView= (MyListview) findViewById(R.id.examlistView);
        adapter=new TeacherExamInfoAdapter();
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
        presenter=new ExamtoTeacherPresente(this,this);
        // The reply calls fillData, which uses pieFragment, so the fragment must be assigned
        // before the rows arrive.
        presenter.GetExamSubjectAllStudentDetail(ExamSubid);
        viewPager= (ViewPager) headView.findViewById(R.id.viewpager);
        ll = (LinearLayout) headView.findViewById(R.id.viewpager_ll);
        listView.setOnItemClickListener(this);
        pieFragment=new TeacherExamSubjectPieFragment(80);
        // Gets the class and subject ids taken from the intent above.
        lineFragment=new TeacherExamSubjectLineFragment(Classid,Subjectid);
        fragments.add(pieFragment);
        fragments.add(lineFragment);
        viewPager.setAdapter(new ViewPageAdapter());
        viewPager.setOnPageChangeListener(this);
    }

    private void setPoint(){
        // The dots are read from the layout's children, so their count does not follow the number
        // of fragments.
        point = new ImageView[ll.getChildCount()];
        for (int i =0;i<ll.getChildCount();i++){
            // After a swipe to page 1, child 1 shows point_focus and every other child shows
            // point_normal.
            if (currentId == i) {
                point[i] = (ImageView) ll.getChildAt(i);
                point[i].setImageResource(R.drawable.point_focus );
            }else {
                point[i] = (ImageView) ll.getChildAt(i);
                point[i].setImageResource(R.drawable.point_normal);
            }
        }
    }
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The selection is recorded before the redraw, because setPoint reads currentId.
        currentId = i;
        setPoint();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include the header rows. With one header, position 0 is the pager and is
        // ignored, and a tap at position 3 maps to adapter item 2.
        if (position>=listView.getHeaderViewsCount()){
            Intent intent = new Intent(this, UserInfoActivity.class);
            intent.putExtra("KEY_USER_ID",adapter.getItem(position-listView.getHeaderViewsCount()).getStudentID());
            intent.putExtra("KEY_USER_NAME",adapter.getItem(position-listView.getHeaderViewsCount()).getTrueName());
            startActivity(intent);
        }
    }
    private class ViewPageAdapter extends FragmentPagerAdapter {
        public ViewPageAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int i) {
            // Reads the shared fragments list, so the pages are the pie and then the line chart.
            return fragments.get(i);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

    }
    @Override
    public void fillData(List<ExamDetailOfTeacher> datas) {
        // The adapter gets the rows for the list, and the same rows are given to the pie fragment
        // for its chart.
        adapter.addData(datas);
        exams=datas;
        pieFragment.reloadData(exams);
    }

    @Override
    public void submit() {

    }
    public class TeacherExamInfoAdapter extends CommonAdapter<ExamDetailOfTeacher>{
        public TeacherExamInfoAdapter() {
            super(TeacherExamSubjectDetailActivity.this, null, R.layout.item_teacher_examinfo);
        }

        @Override
        public void convert(int position, ViewHolder helper, ExamDetailOfTeacher item) {
            UserHeadImage userHeadImage= (UserHeadImage) helper.getView(R.id.iv_userface);
            TextView tv_rank= (TextView) helper.getView(R.id.tv_rank);
            TextView tv_name= (TextView) helper.getView(R.id.tv_title);
            TextView tv_score= (TextView) helper.getView(R.id.tv_score);
            RoundView roundView= (RoundView) helper.getView(R.id.rv_rank);
            // The rank shown is the row's position plus one, so it follows the order in which the
            // server returned the rows.
            tv_rank.setText(String.valueOf(position+1));
            tv_name.setText(item.getTrueName());
            tv_score.setText(item.getTotalScore());
            // With a full mark of 100 the cuts are 40, 60 and 80. A score of 59 gets theme_score_2
            // and a score of 80 gets theme_score_4.
            int cha=(int)(SubScore*0.4);
            int ji=(int)(SubScore*0.6);
            int you=(int)(SubScore*0.8);
            int score=Util.toInteger(item.getTotalScore());
            if (score<cha){
                roundView.setBgColor(getResources().getColor(R.color.theme_score_1));
            }else if (score>=cha && score<ji){
                roundView.setBgColor(getResources().getColor(R.color.theme_score_2));
            }else if (score>=ji && score<you){
                roundView.setBgColor(getResources().getColor(R.color.theme_score_3));
            }else {
                roundView.setBgColor(getResources().getColor(R.color.theme_score_4));
            }
            // The name is set as the head view's text as well as in the title, and the image for
            // the student id is then loaded into the same view.
            userHeadImage.setText(item.getTrueName());
            loaderImage.load(userHeadImage, ResBox.resourceUserHead(item.getStudentID()));
        }
    }
}
