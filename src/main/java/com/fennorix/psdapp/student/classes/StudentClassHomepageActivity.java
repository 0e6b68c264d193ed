/*
 * Runs the student class homepage: a pull-to-refresh list whose header shows a class image and
 * four counts, and whose rows are four image tiles that each open a class feature screen. onCreate
 * first builds the tiles, the flag and the presenter, then builds the header and attaches the
 * adapter, and only then wires the listeners. The header step needs what the first step builds,
 * and the listener step needs the header views. ClassHomepagePresenter loads data for the class id
 * held by Token and answers through showHomepage or showLoadFailed. How the back key behaves
 * depends on whether the screen was opened with the isClass extra.
 */
package com.fennorix.psdapp.student.classes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassHomepage;
import com.fennorix.psdapp.cbusiness.classes.ClassHomeWorkContributeActivity;
import com.fennorix.psdapp.cbusiness.classes.ClassHomepagePresenter;
import com.fennorix.psdapp.cbusiness.classes.ClassHomepageView;
import com.fennorix.psdapp.cbusiness.classes.ClassPopularityActivity;
import com.fennorix.psdapp.cbusiness.common.base.MainTabActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.classes.teaclassinfo.TeaClassInfoManageActivity;
import com.fennorix.psdapp.student.myinfo.more.vip.VipWebViewActivity;
import com.fennorix.psdapp.student.pk.contribute.PkContributeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生班级首页
 */
public class StudentClassHomepageActivity extends MainTabActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        ClassHomepageView, LoadMoreListView.OnLoadMoreListener {
    @BindView(R.id.title)
    ActivityTitleLayout mTitle;
    @BindView(R.id.lv_class)
    RefreshListViewL mLvClass;

    /**
     * Built in initData over classTypes, it supplies the four tile rows.
     */
    private ClassTypeAdapter classTypeAdapter;


    private ImageView classImage;
    private TextView arrangedHomeworkText;
    private TextView uploadHomeworkText;
    private TextView weaknessText;
    private TextView classWrongText;


    private RelativeLayout arrangedHomeworkLayout;
    private RelativeLayout uploadHomeworkLayout;
    private RelativeLayout weaknessLayout;
    private RelativeLayout classWrongLayout;

    private ClassHomepagePresenter presenter;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always counts as more than 2000 ms ago.
     */
    private long lastBackPressTime3 = 0;

    /**
     * Read from the isClass intent extra, false by default; it controls the title back button and
     * the back-key behaviour.
     */
    private boolean isClass;

    private List<ClassType> classTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_class_homepage);
        initData();
        initHeaderView();
        initListeners();
    }

    private void initData() {

        mTitle.setTitle(Token.getClassName());
        // resIds and classes are parallel arrays, where entry i pairs a background with the screen
        // it opens. The loop reads classes by the length of resIds, so both arrays must keep the
        // same length and order.
        int[] resIds = {R.drawable.bg_class_vip, R.drawable.bg_class_oomph, R.drawable.bg_class_homework, R.drawable.bg_class_pk};
        Class[] classes = {StudentVipAreaActivity.class, ClassPopularityActivity.class,
                ClassHomeWorkContributeActivity.class, PkContributeActivity.class};
        for (int i = 0; i < resIds.length; i++) {
            ClassType classType = new ClassType();
            classType.setClszz(classes[i]);
            classType.setRes(resIds[i]);
            classTypes.add(classType);
        }
        isClass = getIntent().getBooleanExtra("isClass", false);
        // The adapter receives the classTypes list itself, filled just above.
        classTypeAdapter = new ClassTypeAdapter(this, classTypes);
        presenter = new ClassHomepagePresenter(this, this);

    }


    private void initHeaderView() {
        View view = View.inflate(this, R.layout.header_class_page, null);
        classImage = (ImageView) view.findViewById(R.id.iv_class);
        arrangedHomeworkText = (TextView) view.findViewById(R.id.tv_arranged_homework);
        uploadHomeworkText = (TextView) view.findViewById(R.id.tv_upload_homework);
        weaknessText = (TextView) view.findViewById(R.id.tv_weakness);
        classWrongText = (TextView) view.findViewById(R.id.tv_class_wrong);

        arrangedHomeworkLayout = (RelativeLayout) view.findViewById(R.id.rl_arranged_homework);
        uploadHomeworkLayout = (RelativeLayout) view.findViewById(R.id.rl_upload_homework);
        weaknessLayout = (RelativeLayout) view.findViewById(R.id.rl_weakness);
        classWrongLayout = (RelativeLayout) view.findViewById(R.id.rl_class_wrong);

        // Sets the class image height to the display width divided by 3.75, keeping a 3.75:1
        // ratio; for example, a 1080-pixel-wide display gives a height of 288.
        float scale = getWindowManager().getDefaultDisplay().getWidth() / 3.75f;
        classImage.getLayoutParams().height = (int) scale;
        classImage.requestLayout();
        // The header is attached before setAdapter below.
        mLvClass.setHeadeView(view);
        if (isClass)
            mTitle.setBtnBackState(View.VISIBLE);
        else
            mTitle.setBtnBackState(View.INVISIBLE);
        mLvClass.setAdapter(classTypeAdapter);
        // The first load uses loadHomepage; pull-to-refresh later calls fetchHomepage instead.
        presenter.loadHomepage(Token.getClassId());
    }

    private void initListeners() {
        arrangedHomeworkLayout.setOnClickListener(this);
        uploadHomeworkLayout.setOnClickListener(this);
        weaknessLayout.setOnClickListener(this);
        classWrongLayout.setOnClickListener(this);
        mLvClass.setOnRefresh(this);
        mLvClass.setOnLoadMoreListener(this);
        classImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StudentClassHomepageActivity.this, VipWebViewActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All four count areas only show a toast and open no screen.
        switch (v.getId()) {
            case R.id.rl_arranged_homework:
            case R.id.rl_upload_homework:
            case R.id.rl_weakness:
            case R.id.rl_class_wrong:
                showToast2("暂未开放，敬请期待!");
                break;

        }
    }

    @Override
    public void onRefresh() {
        presenter.fetchHomepage(Token.getClassId());
    }

    @Override
    public void onLoadMore() {
        // There is nothing more to page, so load-more is ended at once.
        mLvClass.onLoadMoreComplete();
    }

    /**
     * If isClass is false, back finishes only within 2000 ms of the previous back press. The first
     * press shows a toast and records the time, and other keys go to super. If isClass is true,
     * back finishes the screen and is consumed, and other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isClass) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Example: a press at time t shows the toast and stores t. A second press at
                // t+1500 ms finishes the screen, while one at t+2500 ms shows the toast again and
                // restarts the window.
                if ((System.currentTimeMillis() - lastBackPressTime3) > 2000) {
                    Util.toastMessage(this, "再按一次退出程序");
                    lastBackPressTime3 = System.currentTimeMillis();
                } else {
                    finish();
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRightClick(View v) {
        // Records a usage statistic with this fixed code, then opens class info management for the
        // class currently held by Token.
        recordFunctionStat("400058");
        Intent intent = new Intent(this, TeaClassInfoManageActivity.class);
        intent.putExtra("classId", Token.getClassId());
        intent.putExtra("className", Token.getClassName());
        startActivity(intent);
    }

    @Override
    public void showHomepage(ClassHomepage classHomepage) {
        // Refresh is stopped before the null check, so the indicator ends in both outcomes.
        mLvClass.stopRefresh();
        if (classHomepage == null) {
            showLoadFailed();
            return;
        }
        arrangedHomeworkText.setText(String.valueOf(classHomepage.getTeacherAssignHomework()));
        uploadHomeworkText.setText(String.valueOf(classHomepage.getStudentSubmitHomework()));
        weaknessText.setText(String.valueOf(classHomepage.getWeaknessKnowledge()));
        classWrongText.setText(String.valueOf(classHomepage.getClassWrongQuestion()));
    }

    @Override
    public void showLoadFailed() {
        // Ends the refresh indicator and shows a toast; the header keeps whatever counts it showed
        // before.
        mLvClass.stopRefresh();
        showToast2("班班找不到数据了呦！");

    }

    class ClassTypeAdapter extends CommonAdapter<ClassType> {


        public ClassTypeAdapter(Context mContext, List<ClassType> mDatas) {
            super(mContext, mDatas, R.layout.iem_class_type);
        }

        @Override
        public void convert(final int position, ViewHolder holder, final ClassType item) {
            ImageView iv = holder.getView(R.id.iv);
            iv.setImageResource(item.getRes());

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 0 is the first entry set up in initData, which opens
                    // StudentVipAreaActivity.
                    if (position == 0) {
                        recordFunctionStat("400053");
                    }
                    Intent intent = new Intent(context, item.getClszz());
                    intent.putExtra("classId", Token.getClassId());
                    intent.putExtra("className", Token.getClassName());
                    startActivity(intent);
                }
            });
        }
    }
}
