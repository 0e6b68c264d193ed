/*
 * Shows one exam's class results: a header with a two-page chart pager and dot indicator, above a
 * ranked list of students. Intent extras from the exam list supply the exam id, name, class id and
 * time. The presenter's replies arrive in fillData for the student rows, and GetScore stores the
 * full score that sets the colour bands. The charts are rebuilt in each onResume into the static
 * fragments list, which onPause empties. Tapping a student opens that student's all-subject
 * results, and the evaluation button opens the class evaluation screen.
 */
package com.fennorix.psdapp.bus.teacherexam;

import com.fennorix.psdapp.teacher.homework.lookhomework.MyListview;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.fennorix.psdapp.bus.adapter.ViewPageFragmentAdapter;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.teacherexam.evaluation.classevaluation.ClassEvaluationActivity;
import com.fennorix.psdapp.bus.teacherexam.teacherallsubject.TeacherAllSubjectActivity;
import com.fennorix.psdapp.entity.ExamDetailOfTeacher;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.RoundView;

import java.util.ArrayList;
import java.util.List;

/*
     考试总人数页面
 */
@SuppressWarnings("all")
public class TeacherExamInfoActivity extends BanhaiActivity implements GetexamTotalScoreView
                                    , View.OnClickListener
                                    , AdapterView.OnItemClickListener{
    private TeacherExamInfoAdapter adapter;
    private TextView tv_com_title;
    private ViewPager viewPager;
    private TeacherExamInfoPresenter presenter = null;
    private LoaderImage loaderImage = null;
    private MyListview listView;
    private String Examid = "";
    private String ExamName="";
    private String classID="";
    private String Examtime="";
    /**
     * Stays 0 until GetScore runs. With 0, every threshold is 0, so any non-negative score takes
     * the top colour.
     */
    private int examTotalScore=0;
    private TeacherExamSubjectLineFragment lineFragment;
    private  TeacherExamPieFragment pieFragment;
    /**
     * Static, so it is shared by every instance of this screen. onResume adds the two charts and
     * onPause clears them.
     */
    private static List<Fragment> fragments=new ArrayList<Fragment>(2);
    private ImageView[] point;
    private ViewPageFragmentAdapter pagerAdapter = null;
    /**
     * Index of the pager page currently shown, starting on page 0.
     */
    private int currentId=0;
    private LinearLayout ll= null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_examinfo);
        loaderImage = new LoaderImage(getApplicationContext(),180,180,LoaderImage.userHeadImageOptions);
        initView();
        // Needs ll, which initView looks up, and highlights dot 0 before the pager exists.
        setPoint();
    }

    public void initView(){
        View headView = LayoutInflater.from(this).inflate(R.layout.item_head_examofteacher, null);
        Examid = getIntent().getStringExtra("Examid");
        ExamName = getIntent().getStringExtra("ExamName");
        classID = getIntent().getStringExtra("classID");
        Examtime = getIntent().getStringExtra("Examtime");
        listView = (MyListview) findViewById(R.id.examlistView);
        adapter = new TeacherExamInfoAdapter();
        presenter = new TeacherExamInfoPresenter(this,this);
        presenter.loadExamDetail(Examid);
        tv_com_title = (TextView) findViewById(R.id.tv_com_title);
        tv_com_title.setText(ExamName);
        viewPager = (ViewPager) headView.findViewById(R.id.viewpager);
        ll = (LinearLayout) headView.findViewById(R.id.viewpager_ll);
        // Added as a non-selectable header, but list positions in onItemClick still count it.
        listView.addHeaderView(headView,null,false);
        listView.setOnItemClickListener(this);
        setOnClickListener(R.id.but_evaluation,this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // New chart fragments are made on every resume. The pie chart is added first, so page 0 is
        // the pie and page 1 the line chart.
        lineFragment = new TeacherExamSubjectLineFragment(classID);
        pieFragment = new TeacherExamPieFragment(Examid);
        fragments.add(pieFragment);
        fragments.add(lineFragment);
        listView.setAdapter(adapter);
        pagerAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(),viewPager,fragments);
        pagerAdapter.setOnExtraPageChangeListener(new ViewPageFragmentAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onExtraPageSelected(int i) {
                currentId = i;
                setPoint();
            }

            @Override
            public void onExtraPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both chart pages alive while swiping between them.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Marks the dot at currentId as focused and the others as normal; with two dots and currentId
     * 1, dot 0 is normal and dot 1 focused. Every child of ll must be an ImageView.
     */
    private void setPoint() {
        point = new ImageView[ll.getChildCount()];
        for (int i = 0; i < ll.getChildCount(); i++) {
            if (currentId == i) {
                point[i] = (ImageView) ll.getChildAt(i);
                point[i].setImageResource(R.drawable.point_focus);
            } else {
                point[i] = (ImageView) ll.getChildAt(i);
                point[i].setImageResource(R.drawable.point_normal);
            }

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes the header offset. For example, with one header, list position 3 is adapter item
        // 2.
        if (position >= listView.getHeaderViewsCount()){
            Intent intent = new Intent(this,TeacherAllSubjectActivity.class);
            intent.putExtra("studentid",adapter.getItem(position - listView.getHeaderViewsCount()).getStudentID());
            intent.putExtra("studentname",adapter.getItem(position - listView.getHeaderViewsCount()).getTrueName());
            intent.putExtra("examid",Examid);
            startActivity(intent);
        }
    }

    @Override
    public void fillData(List<ExamDetailOfTeacher> datas) {
        // Passes each delivered list to the adapter's addData; no reset is done here.
        adapter.addData(datas);

    }

    @Override
    public void GetScore(int TotalScore) {
        // Rows bound later use the new bands. Rows already on screen keep their colours until they
        // are rebound.
        examTotalScore = TotalScore;
    }

    @Override
    public void submit() {

    }
    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_evaluation:
                /*
                    评价
                 */
                Intent intent1 = new Intent(this,ClassEvaluationActivity.class);
                intent1.putExtra("ExamName",ExamName);
                intent1.putExtra("Examtime",Examtime);
                intent1.putExtra("examId",Examid);
                startActivity(intent1);

                break;
            default:
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Emptying the shared list here stops the next onResume from adding a second pair of
        // charts on top of the old ones.
        fragments.clear();
    }
    public class TeacherExamInfoAdapter extends CommonAdapter<ExamDetailOfTeacher>{
        public TeacherExamInfoAdapter(){
            super(TeacherExamInfoActivity.this,null,R.layout.item_teacher_examinfo);
        }
        @Override
        public void convert(int position, ViewHolder helper, ExamDetailOfTeacher item) {

            UserHeadImage userHeadImage = (UserHeadImage) helper.getView(R.id.iv_userface);
            TextView tv_rank = helper.getView(R.id.tv_rank);
            TextView tv_name = helper.getView(R.id.tv_title);
            TextView tv_score = helper.getView(R.id.tv_score);
            RoundView roundView = helper.getView(R.id.rv_rank);
            // Rank is the row position plus 1, so the order the presenter delivers decides the
            // ranks.
            tv_rank.setText(String.valueOf(position+1));
            tv_name.setText(item.getTrueName());
            tv_score.setText(item.getTotalScore());
            // The cut-offs are 40%, 60% and 80% of the full score. With 100, a score of 55 is at
            // least 40 but below 60 and gets theme_score_2, while 85 gets theme_score_4.
            int cha = (int)(examTotalScore * 0.4);
            int ji = (int)(examTotalScore * 0.6);
            int  you= (int)(examTotalScore * 0.8);
            int score = Util.toInteger(item.getTotalScore());

             if (score < cha){
                    roundView.setBgColor(getResources().getColor(R.color.theme_score_1));
            }  else if (score >= cha && score < ji){
                    roundView.setBgColor(getResources().getColor(R.color.theme_score_2));
            }else if (score >= ji && score < you){
                    roundView.setBgColor(getResources().getColor(R.color.theme_score_3));
            }else {
                    roundView.setBgColor(getResources().getColor(R.color.theme_score_4));
            }
            userHeadImage.setText(item.getTrueName());
            loaderImage.load(userHeadImage, ResBox.resourceUserHead(item.getStudentID()));
        }
    }
}
