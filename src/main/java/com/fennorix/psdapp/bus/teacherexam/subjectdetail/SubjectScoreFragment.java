/*
 * Shows one exam subject's results per student: a list whose header holds a two-page pager (pie
 * page, then line page) with indicator dots, and rows where a teacher can edit one score at a
 * time. initview reads the arguments, builds the views and asks the presenter, which gets this
 * fragment as its view, for every student's detail. fillData feeds that list to both the row
 * adapter and the pie page, and submit shows a success toast and fetches the list again. The
 * isedit field is shared by all rows, so only one row can be in edit mode at once.
 */
package com.fennorix.psdapp.bus.teacherexam.subjectdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.teacherexam.ExamtoTeacherPresente;
import com.fennorix.psdapp.teacher.homework.lookhomework.MyListview;
import com.fennorix.psdapp.bus.teacherexam.TeacherExamSubjectLineFragment;
import com.fennorix.psdapp.bus.teacherexam.TeacherExamSubjectPieFragment;
import com.fennorix.psdapp.entity.ExamDetailOfTeacher;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

public class SubjectScoreFragment extends BaseFragment implements SubjectScoreView<ExamDetailOfTeacher> ,ViewPager.OnPageChangeListener{
    private MyListview listView;
    private TeacherExamInfoAdapter adapter;
    private ExamtoTeacherPresente presenter = null;
    private LoaderImage loaderImage = null;
    /**
     * Filled from the arguments in initview; ExamSubid keys both the detail request and each
     * single-score update.
     */
    private String ExamSubid="";
    private String Classid="";
    private String ExamSubName="";
    private String Subjectid="";
    /**
     * Full mark for the subject, handed to the pie page's constructor.
     */
    private int SubScore=0;
    /**
     * Holds the last list given to fillData by reference, not a copy.
     */
    private List<ExamDetailOfTeacher> exams=new ArrayList<ExamDetailOfTeacher>();
    private ViewPager viewPager;
    /**
     * Owned by this instance: initview refills it with two pages and onDestroy empties the
     * list.
     */
    private List<Fragment> fragments=new ArrayList<Fragment>(2);
    private LinearLayout  ll;
   /**
    * One entry per child of ll, rebuilt by each setPoint call.
    */
   private ImageView[] point;
    /**
     * Index of the page whose dot is focused; 0 is the pie page.
     */
    private int currentId=0;
    private ViewPageAdapter pageradapter;
    /**
     * True while no row is being edited; a row's edit button clears it and that row's confirm or
     * cancel button sets it back.
     */
    private boolean isedit=true;
    /**
     * May be swapped in instantiateItem for the instance the pager actually attached, so
     * reloadData reaches the page on screen.
     */
    private TeacherExamSubjectPieFragment pieFragment;
    private TeacherExamSubjectLineFragment lineFragment;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.activity_teachersubjectdetail,null);
        initview(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragments.clear();
    }

    public void initview(View rootview)
    {
        // Requires non-null arguments; a missing String key gives null and a missing subScore
        // gives 0.
        ExamSubid=getArguments().getString("examsubId");
        ExamSubName=getArguments().getString("ExamSubject");
        Classid=getArguments().getString("Classid");
        Subjectid=getArguments().getString("Subjectid");
        SubScore=getArguments().getInt("subScore");
        loaderImage=new LoaderImage(getActivity(),180,180,LoaderImage.userHeadImageOptions);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_head_subjectteacher, null);
        listView = (MyListview) rootview.findViewById(R.id.examlistView);
        adapter = new TeacherExamInfoAdapter();
        // The header is added before setAdapter, which older ListView versions require; the pager
        // and dots are then looked up in headView, not rootview.
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
        viewPager=(ViewPager)headView.findViewById(R.id.viewpager);
        ll=(LinearLayout)headView.findViewById(R.id.viewpager_ll);
        pieFragment=new TeacherExamSubjectPieFragment(SubScore);
        lineFragment=new TeacherExamSubjectLineFragment(Classid,Subjectid);
        // Clearing first keeps a recreated view from appending to old pages, which would make
        // getCount return 4 instead of 2.
        fragments.clear();
        fragments.add(pieFragment);
        fragments.add(lineFragment);
        viewPager.setAdapter(new ViewPageAdapter());
        viewPager.setOnPageChangeListener(this);
        // Paints the dots once for currentId before any page change arrives.
        setPoint();
        presenter = new ExamtoTeacherPresente(getActivity(), this);
        // The list stays empty until the detail list arrives through fillData.
        presenter.GetExamSubjectAllStudentDetail(ExamSubid);
    }
    /**
     * Paints the dot at currentId as focused and every other dot as normal; with two dots and
     * currentId 1, dot 0 gets point_normal and dot 1 point_focus. Each child of ll must be an
     * ImageView or the cast throws.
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stores the new page so setPoint moves the focused dot onto it.
        currentId=position;
        setPoint();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    public void fillData(List<ExamDetailOfTeacher> datas) {
        // Rows and the pie chart are both rebuilt from the same list.
        adapter.setData(datas);
        exams=datas;
        pieFragment.reloadData(exams);
    }

    @Override
    public void submit() {
        Util.toastMessage(getActivity(), "修改成功");
        // Fetches the whole list again so the rows show scores as stored after the update.
        presenter.GetExamSubjectAllStudentDetail(ExamSubid);
    }

    /**
     * Binds each student row and wires its edit, confirm and cancel buttons, which share the
     * fragment's isedit flag and presenter.
     */
    public class TeacherExamInfoAdapter extends CommonAdapter<ExamDetailOfTeacher> {
        public TeacherExamInfoAdapter(){
            super(getActivity(), null, R.layout.item_teacher_subjectinfo);
        }
        @Override
        public void convert(int position, ViewHolder helper, final ExamDetailOfTeacher item) {
            TextView tv_exam=(TextView)helper.getView(R.id.tv_exam);//排名
            ImageView img_exam=(ImageView)helper.getView(R.id.img_exam);
            // Shows only the size of the rank change; -3 shows "3" with the down arrow, +2 shows
            // "2" with the up arrow, and 0 also gets the down arrow.
            tv_exam.setText(""+Math.abs(item.getSubRankChange()));
            if(item.getSubRankChange()>0)
            img_exam.setBackgroundResource(R.drawable.arrow_exam_up);
            else
                img_exam.setBackgroundResource(R.drawable.arrow_exam_down);
            final EditText et_score=(EditText)helper.getView(R.id.et_score);//成绩/是否正确
            final ImageView imageview=(ImageView)helper.getView(R.id.iv_score_editor);//编辑按钮
            final LinearLayout lay_rightorwrong=(LinearLayout)helper.getView(R.id.lay_rightorwrong);//对错布局
            UserHeadImage userHeadImage=(UserHeadImage)helper.getView(R.id.iv_userface);//学生头像
            TextView tv_name=(TextView)helper.getView(R.id.tv_title);//学生姓名
            tv_name.setText(item.getTrueName());
            et_score.setText(item.getTotalScore());
            userHeadImage.setText(item.getTrueName());
            loaderImage.load(userHeadImage, ResBox.resourceUserHead(item.getStudentID()));
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Makes the score field editable and swaps the edit icon for the
                    // confirm/cancel pair; while another row is open only a toast is shown.
                    if(isedit) {
                        Log.d("aaaa","点击修改");
                        isedit=false;
                        et_score.setBackgroundResource(R.drawable.drawable_edittext);
                        et_score.setEnabled(true);
                        lay_rightorwrong.setVisibility(View.VISIBLE);
                        imageview.setVisibility(View.GONE);

                    }
                  else
                   Util.toastMessage(getActivity(),"请先完成其他修改");
                }
            });
            // Child 0 of lay_rightorwrong acts as confirm: an empty field only shows a toast,
            // otherwise the text goes to updateData for this student.
            lay_rightorwrong.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("aaaa", "确定");
                    if(et_score.getText().length()==0)
                    {
                        Util.toastMessage(getActivity(), "请输入成绩");
                    }
                    else {
                        String score = et_score.getText().toString();
                        presenter.updateData(ExamSubid, score,item.getStudentID());
                    }
                    // The row leaves edit mode even when nothing was sent, so an empty confirm
                    // just closes it.
                    isedit=true;
                    et_score.setBackgroundResource(0);
                    et_score.setEnabled(false);
                    lay_rightorwrong.setVisibility(View.GONE);
                    imageview.setVisibility(View.VISIBLE);
                    // Rebinding sets the field from item.getTotalScore() again; the typed text
                    // isn't written to the item here, so the row shows the stored score until the
                    // list is reloaded.
                    adapter.notifyDataSetChanged();
                }
            });
            // Child 1 acts as cancel: the same exit steps as confirm without sending anything.
            lay_rightorwrong.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("aaaa", "取消");
                    isedit=true;
                    et_score.setBackgroundResource(0);
                    et_score.setEnabled(false);
                    lay_rightorwrong.setVisibility(View.GONE);
                    imageview.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            });

            }
    }
    /**
     * Pages come from the fragments list and are managed by this fragment's child
     * FragmentManager.
     */
    private class ViewPageAdapter extends FragmentPagerAdapter {

        public ViewPageAdapter(){
            super(getChildFragmentManager());
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // The child FragmentManager may hand back a restored fragment instead of calling
            // getItem, so the pie reference is taken from what is really attached.
            if (position == 0) pieFragment = (TeacherExamSubjectPieFragment) item;
            return item;
        }
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position exists yet;
            // it returns the instances built in initview.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
