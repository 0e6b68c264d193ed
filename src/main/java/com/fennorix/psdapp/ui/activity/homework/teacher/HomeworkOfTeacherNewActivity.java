/*
 * Shows a teacher's homework tab: a header card for the presenter's current homework above a
 * refreshable list of class entries. onCreate builds the title bar, the list, its header and the
 * empty/loading view, then asks HomeworkOfTeacherPresenter to load. The presenter answers through
 * the HomeworkOfTeacherView callbacks (showHomeworkList, showNoHomework, showLoading,
 * finishRefresh and the rest). The class list adapter reads the presenter's own homeworkList,
 * while the header's inner list reads this activity's copy, so a data callback has to notify both
 * adapters. Header clicks read presenter.currentHomework to fill the intent extras for the next
 * screen.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.teacher.homework.arrangehomework.HomeworkOfTeacherNew;
import com.fennorix.psdapp.contract.homework.teacher.HomeworkOfTeacherView;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.presenter.homework.HomeworkOfTeacherPresenter;
import com.fennorix.psdapp.cbusiness.common.base.MainTabActivity;
import com.fennorix.psdapp.teacher.homework.arrangehomework.AllArrangedHomeworkActivity;
import com.fennorix.psdapp.teacher.homework.arrangehomework.SettingHomeworkActivity;
import com.fennorix.psdapp.bus.homeWork.teacherhomeworldetail.TeaOfHomeWorkDetailActivity;
import com.fennorix.psdapp.teacher.homework.lookhomework.HomeworkOfTeacherAdapter;
import com.fennorix.psdapp.teacher.homework.lookhomework.HomeworkOfTeacherClassAdapter;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.teacher.homework.lookhomework.MyListview;
import com.fennorix.psdapp.cbusiness.common.view.record.PlayUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师作业
 **/
public class HomeworkOfTeacherNewActivity extends MainTabActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,HomeworkOfTeacherView,LoadMoreListView.OnLoadMoreListener{
    private TextView headTitleView; //头部列表作业名称
    private ImageView homeworkTypeIcon; //头部列表作业类型图标
    /**
     * Bound to presenter.homeworkList by reference, so it shows whatever the presenter puts there,
     * but it only redraws when showHomeworkList calls notifyDataSetChanged.
     */
    private HomeworkOfTeacherClassAdapter classAdapter;
    /**
     * Feeds the header's inner list from homeworkList below, not from the presenter's list.
     */
    private HomeworkOfTeacherAdapter headAdapter;
    private RefreshListViewL homeworkListView;
    private HomeworkOfTeacherPresenter presenter;
    /**
     * Activity-owned copy shown in the header. It is cleared and refilled on each
     * showHomeworkList, so the same list instance stays bound to headAdapter.
     */
    private List<HomeworkOfTeacherNew> homeworkList = new ArrayList<>();
    /**
     * Switches between the loading state and the bound homework list. The presenter drives it
     * through showLoading and hideLoading.
     */
    private MEmptyView emptyView;
    private View headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_of_teacher_new);
        initTitleBar();
        // initListView must run before initHeadView and initEmptyView. It creates the presenter
        // and finds homeworkListView, and both of the later steps use them.
        initListView();
        initHeadView();
        initEmptyView();
        // Loading starts only after every view exists, because the presenter's callbacks touch
        // emptyView, headView and both adapters.
        presenter.loadHomeworkList();
    }

    private void initEmptyView() {
        emptyView = (MEmptyView)findViewById(R.id.load_view);
        // Binding lets showBindView switch from the loading or empty display back to the homework
        // list.
        emptyView.setBindView(homeworkListView);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the list again first, then reloads. The presenter's callbacks then
                // decide between data and the no-homework layout.
                emptyView.showBindView();
                presenter.loadHomeworkList();
            }
        });
    }
    /**
     * 初始化标题栏
     */
    private void initTitleBar(){
        setVisibilityById(R.id.btn_back, View.GONE);
        setTextById(R.id.tv_com_title,getResources().getString(R.string.homework_c));
    }

    private void initListView(){
        presenter = new HomeworkOfTeacherPresenter(this);
        // The presenter must exist before this adapter, which takes the presenter's list by
        // reference.
        classAdapter = new HomeworkOfTeacherClassAdapter(this,presenter.homeworkList);
        homeworkListView = (RefreshListViewL)findViewById(R.id.lv_class_homework);
        homeworkListView.setAdapter(classAdapter);
        homeworkListView.setOnLoadMoreListener(this);
        homeworkListView.setOnRefresh(this);
    }

    private void initHeadView(){

        // Inflated without a parent and attached through setHeadeView, so the header scrolls with
        // the class list.
        headView = LayoutInflater.from(this).inflate(R.layout.lv_head_homework_teacher, null);
        homeworkTypeIcon = (ImageView)headView.findViewById(R.id.iv_homework_type);
        headView.findViewById(R.id.tv_next_correct).setOnClickListener(this);
        headView.findViewById(R.id.tv_correct_homework).setOnClickListener(this);
        MyListview headListview = (MyListview) headView.findViewById(R.id.lv_head_teacher_homework);
        headView.findViewById(R.id.tv_more_homework).setOnClickListener(this);
        RoundImageView headImage = (RoundImageView) headView.findViewById(R.id.iv_homework_teacher_head);
        // The avatar is a fixed local drawable loaded through Picasso into the round image view.
        Picasso.with(this).load(R.drawable.icon_homework_teacher_my_head).into(headImage);
        headTitleView = (TextView)headView.findViewById(R.id.tv_head_title_teacher_homework);
        headAdapter = new HomeworkOfTeacherAdapter(this,homeworkList);
        headListview.setAdapter(headAdapter);
        homeworkListView.setHeadeView(headView);
        headView.findViewById(R.id.rl_homework_teacher_title).setOnClickListener(this);
    }

    /**
     * Expects a non-empty result and a non-null presenter.currentHomework. It refreshes both
     * lists, makes the header visible, hides the no-homework layout and fills the header from the
     * current homework. When isExistHomework is false, the header shows the arrange-homework block
     * instead of the homework block.
     */
    @Override
    public void showHomeworkList(List<HomeworkOfTeacherNew> list) {
        emptyView.showBindView();
        // Cleared and refilled rather than replaced, since headAdapter holds this exact list.
        homeworkList.clear();
        homeworkList.addAll(list);
        headAdapter.notifyDataSetChanged();
        headView.setVisibility(View.VISIBLE);
        setVisibilityById(R.id.rl_no_homework, View.GONE);
        headTitleView.setText(presenter.currentHomework.getName());
        classAdapter.notifyDataSetChanged();
        setHomeworkTypeIcon(homeworkTypeIcon, presenter.currentHomework.getHomeworkType());
        if(presenter.currentHomework.isExistHomework()){
            setVisibilityById(R.id.ll_head_homework,View.VISIBLE);
            setVisibilityById(R.id.ll_arrange_homework,View.GONE);
        }else{
            setVisibilityById(R.id.ll_head_homework,View.GONE);
            setVisibilityById(R.id.ll_arrange_homework,View.VISIBLE);
        }
    }

    /**
     * 设置作业类型图标
     */
    private void setHomeworkTypeIcon(ImageView imageView,int type){
        // Several type codes share one drawable: 2240000 and 2240100 both set the home icon, and
        // 2241100, 2241110 and 2241111 all set the title icon. A code that is not listed leaves
        // the image view as it was.
        switch (type) {
            case 2240000:
                imageView.setImageResource(R.drawable.icon_homework_teacher_home);
                break;

            case 2240100:
                imageView.setImageResource(R.drawable.icon_homework_teacher_home);
                break;

            case 2241000:
                imageView.setImageResource(R.drawable.icon_homework_teacher_ownorangized);
                break;

            case 2241100:
                imageView.setImageResource(R.drawable.icon_homework_teacher_title);
                break;


            case 2241110:
                imageView.setImageResource(R.drawable.icon_homework_teacher_title);
                break;

            case 2241111:
                imageView.setImageResource(R.drawable.icon_homework_teacher_title);
                break;
        }
    }

    /**
     * Loading and no-data states are shown inside emptyView, and hideLoading just returns to the
     * bound list.
     */
    @Override
    public void showLoading() {
        emptyView.showLoading();
    }

    @Override
    public void hideLoading() {
        emptyView.showBindView();
    }

    @Override
    public void finishLoadMore() {
        homeworkListView.onLoadMoreComplete();
    }

    @Override
    public void showNoHomework() {
        // Hides the header, ends any pending load-more and shows the no-homework layout, while the
        // list itself stays bound.
        emptyView.showBindView();
        headView.setVisibility(View.GONE);
        homeworkListView.onLoadMoreComplete();
        setVisibilityById(R.id.rl_no_homework,View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click. Ids without a case leave it unused.
        Intent intent = new Intent();
        switch (v.getId()){
            // Both correct buttons open SettingHomeworkActivity with the same extras: the homework
            // id as a string, the name, and isP set to false.
            case R.id.tv_correct_homework:
                intent.setClass(HomeworkOfTeacherNewActivity.this, SettingHomeworkActivity.class);
                intent.putExtra("homeworkId", Util.toString(presenter.currentHomework.getHomeworkId()));
                intent.putExtra("homeworkName", presenter.currentHomework.getName());
                intent.putExtra("isP", false);
                startActivity(intent);
                break;
            case R.id.rl_homework_teacher_title:
                intent.setClass(HomeworkOfTeacherNewActivity.this,TeaOfHomeWorkDetailActivity.class);
                // These extras use lowercase keys (homeworkid, homeworkname), unlike the
                // SettingHomeworkActivity extras, so the receiving screen must read them with this
                // exact spelling.
                intent.putExtra("homeworkid", Util.toString(presenter.currentHomework.getHomeworkId()));
                intent.putExtra("type", Util.toString(presenter.currentHomework.getGetType()));
                intent.putExtra("homeworkname", Util.toString(presenter.currentHomework.getName()));
                startActivity(intent);
                break;
            case R.id.tv_next_correct:
                intent.setClass(HomeworkOfTeacherNewActivity.this,SettingHomeworkActivity.class);
                intent.putExtra("homeworkId",Util.toString(presenter.currentHomework.getHomeworkId()));
                intent.putExtra("homeworkName",presenter.currentHomework.getName());
                intent.putExtra("isP",false);
                startActivity(intent);
                break;
            case R.id.tv_more_homework:
                intent.setClass(HomeworkOfTeacherNewActivity.this,AllArrangedHomeworkActivity.class);
                startActivity(intent);
              break;
        }
    }
    /**
     * Reloads only for events whose code is 12020; any other EduEvent is ignored.
     */
    public void onEventMainThread(EduEvent event){
        if(event.getCode() == 12020){
            presenter.loadHomeworkList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs after the superclass pause handling, so PlayUtil.stop is called every time this tab
        // leaves the foreground.
        PlayUtil.stop();
    }

    @Override
    public void finishRefresh() {
        homeworkListView.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole list, and the presenter then calls finishRefresh to
        // stop the indicator.
        presenter.loadHomeworkList();
    }

    @Override
    public void onLoadMore() {
        // Ends the load-more state at once without asking the presenter for more data.
        homeworkListView.onLoadMoreComplete();
    }
}
