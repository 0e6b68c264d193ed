/*
 * Builds the student's class home screen on top of MainTabActivity; it can also be opened as a
 * standalone class page. A header holds a banner image sized from the screen width and four class
 * counters, which ClassHomepagePresenter fills for Token's class id. Below the header, a list of
 * four image tiles each opens another activity with the class id and name. Pull-to-refresh reloads
 * the counters, and load-more ends at once. The back key either closes the screen in class mode or
 * needs a second press within two seconds.
 */
package com.fennorix.psdapp.ui.activity.classes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.clazz.ClassHomepageView;
import com.fennorix.psdapp.bean.clazz.ClassHomepage;
import com.fennorix.psdapp.bean.clazz.ClassType;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.clazz.ClassHomepagePresenter;
import com.fennorix.psdapp.ui.activity.common.base.MainTabActivity;
import com.fennorix.psdapp.ui.activity.more.classinfo.TeaClassInfoManageActivity;
import com.fennorix.psdapp.ui.activity.myinfo.VipWebViewActivity;
import com.fennorix.psdapp.ui.activity.pk.PkContributeActivity;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生班级首页
 */
public class StudentClassHomepageActivity extends MainTabActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ClassHomepageView,
        LoadMoreListView.OnLoadMoreListener {

    @Bind(R.id.title)
    ActivityTitleLayout mTitle;
    @Bind(R.id.lv_class)
    RefreshListViewL mLvClass;
    private ClassHomepagePresenter presenter;
    /**
     * Read from the intent extra "isClass", which defaults to false; true shows the title's back
     * button and makes back close the screen on the first press.
     */
    private boolean isClassMode;//是否是显示班主页的模式

    private ImageView classImage;//班班
    private TextView arrangedHomeworkText;//布置作业
    private TextView uploadHomeworkText;//已上传
    private TextView weaknessText;//知识薄弱点
    private TextView wrongQuestionText;//班级错题数量
    private ClassTypeAdapter adapter;
    /**
     * The fixed tile list built in initData; the adapter is given this same list.
     */
    private List<ClassType> classTypes = new ArrayList<ClassType>();
    private RelativeLayout arrangedHomeworkLayout;//布置作业
    private RelativeLayout uploadHomeworkLayout;//已上传
    private RelativeLayout weaknessLayout;//知识薄弱点
    private RelativeLayout wrongQuestionLayout;//班级错题数量
    /**
     * The time of the last back press that showed the exit hint; 0 means there has been none yet.
     */
    private long lastBackPressTime2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_class_homepage);
        // The order matters: initHeader needs isClassMode, adapter and presenter from initData,
        // and initListeners needs the header views that initHeader finds.
        initData();
        initHeader();
        initListeners();
    }

    private void initData() {
        mTitle.setTitle(Token.getClassName());
        //添加的学生界面ClassType
        int[] RES = {R.drawable.bg_class_vip, R.drawable.bg_class_oomph, R.drawable.bg_class_homework, R.drawable.bg_class_pk};
        // RES and CLASSES are parallel arrays, so tile i shows RES[i] and opens CLASSES[i]. Both
        // must keep the same length and order, since the loop runs over RES.length.
        Class[] CLASSES = {StudentVipAreaActivity.class, ClassPopularityActivity.class, ClassHomeWorkContributeActivity.class, PkContributeActivity.class};
        for (int i = 0; i < RES.length; i++) {
            ClassType classType = new ClassType();
            classType.setClszz(CLASSES[i]);
            classType.setRes(RES[i]);
            classTypes.add(classType);
        }
        isClassMode = this.getIntent().getBooleanExtra("isClass", false);
        adapter = new ClassTypeAdapter(this, classTypes);
        presenter = new ClassHomepagePresenter(this, this);
    }

    private void initHeader() {
        View headerView = View.inflate(this, R.layout.header_class_page, null);
        classImage = (ImageView) headerView.findViewById(R.id.iv_class);
        arrangedHomeworkText = (TextView) headerView.findViewById(R.id.tv_arranged_homework);
        uploadHomeworkText = (TextView) headerView.findViewById(R.id.tv_upload_homework);
        weaknessText = (TextView) headerView.findViewById(R.id.tv_weakness);
        wrongQuestionText = (TextView) headerView.findViewById(R.id.tv_class_wrong);
        arrangedHomeworkLayout = (RelativeLayout) headerView.findViewById(R.id.rl_arranged_homework);
        uploadHomeworkLayout = (RelativeLayout) headerView.findViewById(R.id.rl_upload_homework);
        weaknessLayout = (RelativeLayout) headerView.findViewById(R.id.rl_weakness);
        wrongQuestionLayout = (RelativeLayout) headerView.findViewById(R.id.rl_class_wrong);
        //设置图片高度
        Display display = getWindowManager().getDefaultDisplay();
        float width = display.getWidth();
        // The banner height is width / 3.75; for example, a display 1080 pixels wide gives 1080 /
        // 3.75 = 288 pixels.
        float imageHeight = width / 3.75f;
        classImage.getLayoutParams().height = (int) imageHeight;
        // The height is changed on the existing layout params in place, so requestLayout is needed
        // before the new size is applied.
        classImage.requestLayout();
        mLvClass.setHeadeView(headerView);
        if (isClassMode) {
            mTitle.setBtnBackState(View.VISIBLE);
        } else {
            mTitle.setBtnBackState(View.INVISIBLE);
        }
        mLvClass.setAdapter(adapter);
        // This first load reports back through showHomepage or showNoData.
        presenter.loadHomepage(Token.getClassId());
    }

    private void initListeners() {
        arrangedHomeworkLayout.setOnClickListener(this);
        uploadHomeworkLayout.setOnClickListener(this);
        weaknessLayout.setOnClickListener(this);
        wrongQuestionLayout.setOnClickListener(this);
        mLvClass.setOnRefresh(this);
        mLvClass.setOnLoadMoreListener(this);
        classImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StudentClassHomepageActivity.this, VipWebViewActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // All four counter panels do the same thing: they only show a not-yet-open message.
            case R.id.rl_arranged_homework:
                showMessage("暂未开放，敬请期待!");
                break;
            case R.id.rl_upload_homework:
                showMessage("暂未开放，敬请期待!");
                break;
            case R.id.rl_weakness:
                showMessage("暂未开放，敬请期待!");
                break;
            case R.id.rl_class_wrong:
                showMessage("暂未开放，敬请期待!");
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Unlike the first load, this uses refreshHomepage; its result arrives through
        // showHomepage, which stops the refresh indicator.
        presenter.refreshHomepage(Token.getClassId());
    }

    @Override
    public void onLoadMore() {
        // The list has only the fixed tiles, so the load-more indicator is ended right away.
        mLvClass.onLoadMoreComplete();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In class mode back finishes this screen and is consumed; other keys go to super.
        if (isClassMode && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {//不以班级模式显示时响应点击两次退出该app事件
            // A first press, or a press more than 2000 ms after the last hinted one, shows the
            // hint and records the time; a press within 2000 ms finishes. For example, presses at
            // 0 ms and 1500 ms finish the screen, while presses at 0 ms and 2500 ms only show the
            // hint again.
            if (System.currentTimeMillis() - lastBackPressTime2 > 2000) {
                StringUtils.showToast(this, "再按一次退出程序");
                lastBackPressTime2 = System.currentTimeMillis();
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRightClick(View view) {
        showToast("400058");
        // The class info screen gets the class id and name from Token, with isStudent set to true.
        Intent intent = new Intent(StudentClassHomepageActivity.this, TeaClassInfoManageActivity.class);
        intent.putExtra("classId", Token.getClassId());
        intent.putExtra("className", Token.getClassName());
        intent.putExtra("isStudent", true);
        startActivity(intent);
    }

    @Override
    public void showHomepage(ClassHomepage homepage) {
        // The refresh indicator is stopped before the null check, so it ends for both outcomes.
        mLvClass.onRefreshComplete();
        if(homepage == null) {
            showNoData();
        } else {
            // Each counter is shown as its value converted with String.valueOf.
            arrangedHomeworkText.setText(String.valueOf(homepage.getTeacherAssignHomework()));
            uploadHomeworkText.setText(String.valueOf(homepage.getStudentSubmitHomework()));
            weaknessText.setText(String.valueOf(homepage.getWeaknessKnowledge()));
            wrongQuestionText.setText(String.valueOf(homepage.getClassWrongQuestion()));
        }
    }

    @Override
    public void showNoData() {
        mLvClass.onRefreshComplete();
        showMessage("班班找不到数据了呦！");
    }

    class ClassTypeAdapter extends BaseListAdapter<ClassType> {

        public ClassTypeAdapter(Context context, List<ClassType> dataList) {
            super(context, dataList, R.layout.iem_class_type);
        }

        @Override
        public void bindItem(final int position, ViewHolder holder, final ClassType item) {
            ImageView classTypeImage = (ImageView) holder.findView(R.id.iv);
            classTypeImage.setImageResource(item.getRes());
            classTypeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first tile, at position 0, makes the extra showToast call before it
                    // navigates.
                    if (position == 0) {//Vip会员区
                        StudentClassHomepageActivity.this.showToast("400053");
                    }
                    // Every tile passes the same classId and className extras from Token, whatever
                    // activity item.getClszz() names.
                    Intent intent = new Intent(context, item.getClszz());
                    intent.putExtra("classId", Token.getClassId());
                    intent.putExtra("className", Token.getClassName());
                    startActivity(intent);
                }
            });

        }

    }
}
