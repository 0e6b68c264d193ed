/*
 * Shows one class's homepage for a teacher. The class id and name arrive in the launching Intent.
 * onCreate runs initData, initViews and initListeners in that order, because the views need the
 * adapter and presenter, and the listeners need the header layouts found in initViews. Counts come
 * from ClassHomepagePresenter through showHomepage, and pull-to-refresh repeats the fetch. A grid
 * of feature images starts other activities with the same class extras. A result code of 300 from
 * the management screen is passed up to this activity's own caller.
 */
package com.fennorix.psdapp.teacher.classes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassHomepage;
import com.fennorix.psdapp.cbusiness.classes.ClassHomeWorkContributeActivity;
import com.fennorix.psdapp.cbusiness.classes.ClassHomepagePresenter;
import com.fennorix.psdapp.cbusiness.classes.ClassHomepageView;
import com.fennorix.psdapp.cbusiness.classes.ClassPopularityActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.myinfo.more.ShowRuleActivity;
import com.fennorix.psdapp.student.classes.ClassType;
import com.fennorix.psdapp.student.pk.contribute.PkContributeActivity;

import java.util.ArrayList;
import java.util.List;

public class TeacherClassHomepageActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ClassHomepageView,
        LoadMoreListView.OnLoadMoreListener {

    @Bind(R.id.title)
    ActivityTitleLayout mTitle;
    @Bind(R.id.lv_class)
    RefreshListViewL mLvClass;

    private RelativeLayout arrangedHomeworkLayout;
    private RelativeLayout uploadHomeworkLayout;
    private RelativeLayout weaknessLayout;
    private RelativeLayout classWrongLayout;

    private TextView arrangedHomeworkView;
    private TextView uploadHomeworkView;
    private TextView weaknessView;
    private TextView classWrongView;
    /**
     * One entry per feature image, built in initData. The list position decides the icon, the
     * target activity and whether a statistic is recorded on click.
     */
    private List<ClassType> classTypes = new ArrayList<>();
    private ClassTypeAdapter classTypeAdapter;

    private ClassHomepagePresenter presenter;
    private String classId;
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_homepage);
        initData();
        initViews();
        initListeners();
    }

    private void initData() {
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        // icosR and classsR are paired by index, so both arrays must stay the same length and
        // order. The loop runs over icosR.length and reads classsR[i] with the same index.
        int[] icosR = new int[]{R.drawable.bg_class_vip, R.drawable.bg_class_oomph,
                R.drawable.bg_class_homework, R.drawable.bg_class_pk};
        Class[] classsR = new Class[]{TeacherVipAreaActivity.class,
                ClassPopularityActivity.class, ClassHomeWorkContributeActivity.class,
                PkContributeActivity.class};
        for (int i = 0; i < icosR.length; i++) {
            ClassType classType = new ClassType();
            classType.setClszz(classsR[i]);
            classType.setRes(icosR[i]);
            classTypes.add(classType);
        }
        classTypeAdapter = new ClassTypeAdapter(this, classTypes);

        presenter = new ClassHomepagePresenter(this, this);
    }

    private void initViews() {
        mTitle.setTitle(className);
        View headerView = View.inflate(this, R.layout.header_class_page, null);
        ImageView classImageView = (ImageView) headerView.findViewById(R.id.iv_class);
        arrangedHomeworkView = (TextView) headerView.findViewById(R.id.tv_arranged_homework);
        uploadHomeworkView = (TextView) headerView.findViewById(R.id.tv_upload_homework);
        weaknessView = (TextView) headerView.findViewById(R.id.tv_weakness);
        classWrongView = (TextView) headerView.findViewById(R.id.tv_class_wrong);
        arrangedHomeworkLayout = (RelativeLayout) headerView
                .findViewById(R.id.rl_arranged_homework);
        uploadHomeworkLayout = (RelativeLayout) headerView.findViewById(R.id.rl_upload_homework);
        weaknessLayout = (RelativeLayout) headerView.findViewById(R.id.rl_weakness);
        classWrongLayout = (RelativeLayout) headerView.findViewById(R.id.rl_class_wrong);

        // The header image height is the screen width divided by 3.75. For example, a 1080 px wide
        // display gives 288 px.
        float height = getWindowManager().getDefaultDisplay().getWidth() / 3.75F;
        classImageView.getLayoutParams().height = (int) height;
        classImageView.requestLayout();
        classImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherClassHomepageActivity.this, ShowRuleActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        mLvClass.setHeadeView(headerView);
        mLvClass.setAdapter(classTypeAdapter);
        mLvClass.setOnRefresh(this);
        mLvClass.setOnLoadMoreListener(this);

        // The first load uses loadHomepage, while pull-to-refresh in onRefresh uses fetchHomepage.
        presenter.loadHomepage(classId);
    }

    private void initListeners() {
        arrangedHomeworkLayout.setOnClickListener(this);
        uploadHomeworkLayout.setOnClickListener(this);
        weaknessLayout.setOnClickListener(this);
        classWrongLayout.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        presenter.fetchHomepage(classId);
    }

    /**
     * No paging exists here, so a load-more request is marked complete at once to clear the list's
     * loading footer.
     */
    @Override
    public void onLoadMore() {
        mLvClass.onLoadMoreComplete();

    }

    /**
     * All four header counters show the same toast and open nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_arranged_homework:
                showToast("暂未开放，敬请期待!");
                break;
            case R.id.rl_upload_homework:
                showToast("暂未开放，敬请期待!");
                break;
            case R.id.rl_weakness:
                showToast("暂未开放，敬请期待!");
                break;
            case R.id.rl_class_wrong:
                showToast("暂未开放，敬请期待!");
                break;
        }
    }

    /**
     * Opens the class management screen with request code 1002, so that its result comes back
     * through onActivityResult.
     */
    @Override
    public void onRightClick(View view) {
        recordFunctionStat("400058");
        Intent intent = new Intent(this, TeaClassInfoManageActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("className", className);
        startActivityForResult(intent, 1002);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the management screen returns 300, this screen also returns 300 and closes.
        // TeacherClassInfoActivity treats 300 on its request 1002 as a signal to reload its class
        // list.
        if ((requestCode == 1002) && (300 == resultCode)) {
            setResult(300);
            finish();
        }
    }

    /**
     * refreshComplete runs first on every path, so the refresh indicator stops whether or not data
     * arrived. A null homepage falls back to showLoadFailed.
     */
    @Override
    public void showHomepage(ClassHomepage homepage) {
        mLvClass.stopRefresh();


        if (homepage == null) {
            showLoadFailed();
        } else {
            arrangedHomeworkView.setText(String.valueOf(homepage.getTeacherAssignHomework()));
            uploadHomeworkView.setText(String.valueOf(homepage.getStudentSubmitHomework()));
            weaknessView.setText(String.valueOf(homepage.getWeaknessKnowledge()));
            classWrongView.setText(String.valueOf(homepage.getClassWrongQuestion()));
        }
    }

    @Override
    public void showLoadFailed() {
        mLvClass.stopRefresh();
        showToast("班班找不到数据了呦！");
    }

    /**
     * A non-static inner class, so each click reads the enclosing activity's classId and className
     * as they are when the click happens.
     */
    class ClassTypeAdapter extends CommonAdapter<ClassType> {

        public ClassTypeAdapter(Context context, List<ClassType> mDatas) {
            super(context, mDatas, R.layout.iem_class_type);
        }

        @Override
        public void convert(final int position,final ViewHolder holder,final ClassType item) {
            ImageView view = holder.getView(R.id.iv);
            view.setImageResource(item.getRes());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first entry, the VIP area, records a statistic before its activity
                    // starts.
                    if (position == 0)
                        recordFunctionStat("400054");

                    Intent intent = new Intent(context, item.getClszz());
                    intent.putExtra("classId",classId);
                    intent.putExtra("className",className);
                    startActivity(intent);
                }
            });
        }
    }

}
