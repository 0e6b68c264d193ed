/*
 * Shows a teacher's home page for one class: a title, a header of four counts, and a list of four
 * fixed image entries that each open another screen for the same class. The class id and name come
 * from the launching intent and are passed on to each screen opened from the entries and from the
 * title's right button. onCreate runs initData, initHeader and bindClickListeners in that order.
 * The header needs the adapter and presenter built in initData, and the click targets exist only
 * once the header is inflated. The presenter fills the counts through onHomepageLoaded or
 * onLoadFailed, both on the first load and on pull-to-refresh.
 */
package com.fennorix.psdapp.ui.activity.classes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.clazz.ClassHomepage;
import com.fennorix.psdapp.bean.clazz.ClassType;
import com.fennorix.psdapp.contract.clazz.ClassHomepageView;
import com.fennorix.psdapp.presenter.clazz.ClassHomepagePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.more.classinfo.TeaClassInfoManageActivity;
import com.fennorix.psdapp.ui.activity.myinfo.ShowRuleActivity;
import com.fennorix.psdapp.ui.activity.pk.PkContributeActivity;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

import java.util.ArrayList;
import java.util.List;

/**
 * @Function 教师班级首页
 */
public class TeacherClassHomepageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View
        .OnClickListener, ClassHomepageView, LoadMoreListView.OnLoadMoreListener {

    @Bind(R.id.title)   ActivityTitleLayout mTitle;
    @Bind(R.id.lv_class)     RefreshListViewL mLvClass;
    /**
     * Adapter over classTypes. That list is filled once in initData and not changed afterwards.
     */
    private ClassTypeAdapter adapter;
    /**
     * Count labels inside the list header. onHomepageLoaded sets their text.
     */
    private TextView arrangedHomeworkText, uploadHomeworkText, weaknessText, classWrongText;
    private String classId, className;
    private ClassHomepagePresenter presenter;
    private List<ClassType> classTypes = new ArrayList<ClassType>();
    /**
     * Clickable rows in the header. bindClickListeners routes them to onClick.
     */
    private RelativeLayout arrangedHomeworkLayout, uploadHomeworkLayout, weaknessLayout, classWrongLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_homepage);
        //初始化数据
        initData();
        //初始化界面
        initHeader();
        //绑定点击监听
        bindClickListeners();
    }

    //初始化数据
    private void initData() {
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        // resIds and clszz are parallel arrays: entry i pairs the image at index i with the screen
        // at index i. Both must keep the same length and order, or the loop mismatches images and
        // screens or indexes past clszz.
        int[] resIds = {R.drawable.bg_class_vip, R.drawable.bg_class_oomph, R.drawable
                .bg_class_homework, R.drawable.bg_class_pk};
        Class[] clszz = {TeacherVipAreaActivity.class, ClassPopularityActivity.class,
                ClassHomeWorkContributeActivity.class, PkContributeActivity.class};
        for (int i = 0; i < resIds.length; ++i) {
            ClassType classType = new ClassType();
            classType.setClszz(clszz[i]);
            classType.setRes(resIds[i]);
            classTypes.add(classType);
        }
        adapter = new ClassTypeAdapter(this, classTypes);
        //初始化presenter
        presenter = new ClassHomepagePresenter(this, this);
    }

    //设置标题和底部listview
    private void initHeader() {
        // The title comes from the intent extra and is null if the launcher did not set it.
        mTitle.setTitle(className);
        //添加ListView头部
        View header = View.inflate(this, R.layout.header_class_page, null);
        final ImageView classImage = (ImageView) header.findViewById(R.id.iv_class);
        arrangedHomeworkText = (TextView) header.findViewById(R.id.tv_arranged_homework);
        uploadHomeworkText = (TextView) header.findViewById(R.id.tv_upload_homework);
        weaknessText = (TextView) header.findViewById(R.id.tv_weakness);
        classWrongText = (TextView) header.findViewById(R.id.tv_class_wrong);
        arrangedHomeworkLayout = (RelativeLayout) header.findViewById(R.id.rl_arranged_homework);
        uploadHomeworkLayout = (RelativeLayout) header.findViewById(R.id.rl_upload_homework);
        weaknessLayout = (RelativeLayout) header.findViewById(R.id.rl_weakness);
        classWrongLayout = (RelativeLayout) header.findViewById(R.id.rl_class_wrong);

        // The image height is the screen width divided by 3.75, so a 1080-pixel-wide display gives
        // a 288-pixel-tall image. requestLayout applies the changed height.
        float width = getWindowManager().getDefaultDisplay().getWidth() / 3.75f;
        classImage.getLayoutParams().height = (int) width;
        classImage.requestLayout();

        classImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherClassHomepageActivity.this, ShowRuleActivity.class);
                // Opens the rule page with type 2, the same extra the VIP banner in
                // TeacherVipAreaActivity sends.
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        mLvClass.setHeadeView(header);
        mLvClass.setAdapter(adapter);
        mLvClass.setOnRefresh(this);
        mLvClass.setOnLoadMoreListener(this);
        //加载ListView头部数据
        presenter.loadHomepage(classId);
    }


    //绑定点击监听器
    private void bindClickListeners() {
        arrangedHomeworkLayout.setOnClickListener(this);
        uploadHomeworkLayout.setOnClickListener(this);
        weaknessLayout.setOnClickListener(this);
        classWrongLayout.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Refresh reloads only the header counts, because the four entries below are fixed.
        presenter.refreshHomepage(classId);
    }

    @Override
    public void onLoadMore() {
        // There are no further pages, so the load-more spinner is stopped at once.
        mLvClass.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        // All four header rows currently show the same message instead of opening a screen.
        switch (v.getId()) {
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
        }
    }

    @Override
    public void onRightClick(View view) {
        showToast("400058");
        Intent intent = new Intent(this, TeaClassInfoManageActivity.class);
        intent.putExtra("classId",classId);
        intent.putExtra("className",className);
        // Request code 1002 is matched in onActivityResult.
        startActivityForResult(intent, 1002);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        super.onActivityResult(requestCode, resultCode, arg2);
        // When the manage screen returns 300, this screen passes 300 on to its own caller and
        // closes, so both screens leave together.
        if (requestCode == 1002 && resultCode == 300) {
            setResult(300);
            finish();
        }
    }

    @Override
    public void onHomepageLoaded(ClassHomepage classHomepage) {
        mLvClass.stopRefresh();
        // A null result is handled as a failure, so the error message is shown and the counts keep
        // their previous text.
        if (classHomepage == null) {
            onLoadFailed();
        } else {
            arrangedHomeworkText.setText(String.valueOf(classHomepage.getTeacherAssignHomework()));
            uploadHomeworkText.setText(String.valueOf(classHomepage.getStudentSubmitHomework()));
            weaknessText.setText(String.valueOf(classHomepage.getWeaknessKnowledge()));
            classWrongText.setText(String.valueOf(classHomepage.getClassWrongQuestion()));
        }
    }

    @Override
    public void onLoadFailed() {
        mLvClass.stopRefresh();
        showMessage("班班找不到数据了呦！");
    }


    /**
     * A non-static inner class, so its click handlers can read the activity's classId and
     * className and call its startActivity and showToast.
     */
    class ClassTypeAdapter extends BaseListAdapter<ClassType> {

        /**
         * @param context 上下文
         * @param datas   待显示的原始数据
         */
        public ClassTypeAdapter(Context context, List<ClassType> datas) {
            super(context, datas, R.layout.iem_class_type);
        }

        @Override
        public void convert(final int position, ViewHolder holder, final ClassType classType) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv);
            imageView.setImageResource(classType.getRes());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 is the first entry built in initData, the one that opens
                    // TeacherVipAreaActivity. Only that entry also calls showToast before starting
                    // the screen.
                    if(position == 0){
                        showToast("400054");
                    }
                    Intent intent = new Intent(context,
                            classType.getClszz());
                    intent.putExtra("classId", classId);
                    intent.putExtra("className", className);
                    startActivity(intent);
                }
            });
        }
    }
}
