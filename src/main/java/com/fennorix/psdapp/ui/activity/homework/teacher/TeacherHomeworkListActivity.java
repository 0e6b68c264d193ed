/*
 * Shows the teacher's homework tab: a header card for the homework the presenter picks out, with a
 * nested list, above a pull-to-refresh main list. The presenter fills its own dataList for the
 * main list, and hands the header list to showHomeworkList. It also sets the headHomework that
 * drives the header title, icon and click targets. Views must exist before the first load, because
 * every presenter callback (showHomeworkList, showNoHomework, showLoading, stopLoadMore) touches
 * emptyView, headView or the adapters. A retry button, pull-to-refresh and event code 12020 all
 * reload the list the same way.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.homework.view.HomeworkListView2;
import com.fennorix.psdapp.bean.homework.teacher.HomeworkOfTeacherNew;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.presenter.homework.TeacherHomeworkPresenter;
import com.fennorix.psdapp.ui.activity.common.base.MainTabActivity;
import com.fennorix.psdapp.ui.adapter.homework.HeadHomeworkAdapter;
import com.fennorix.psdapp.ui.adapter.homework.HomeworkListAdapter;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.RoundImageView;
import com.fennorix.psdapp.ui.view.homework.teacher.MyListview;
import com.fennorix.psdapp.ui.view.record.AudioPlayer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师作业列表
 */

public class TeacherHomeworkListActivity extends MainTabActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, HomeworkListView2, LoadMoreListView.OnLoadMoreListener {
    private View headView;
    private RefreshListViewL listView;
    private HomeworkListAdapter adapter;
    private ImageView ivHomeworkType;
    private TextView tvHeadTitle;
    private TeacherHomeworkPresenter presenter;
    /**
     * Backing list of headAdapter; showHomeworkList changes it in place so the adapter keeps
     * seeing the same list object.
     */
    private List<HomeworkOfTeacherNew> homeworkList=new ArrayList<>();
    private HeadHomeworkAdapter headAdapter;
    private MEmptyView emptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_of_teacher_new);
        onPracticeClick();
        initListView();
        initHeadView();
        initEmptyView();
        // Loading starts last, so the presenter's callbacks find every view and adapter already
        // built.
        presenter.loadHomework();

    }

    /**
     * 初始化错误提示布局
     */
    private void initEmptyView() {
        emptyView = (MEmptyView) findViewById(R.id.load_view);
        emptyView.setBindView(listView);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state first; a successful load then calls showContent
                // through showHomeworkList or showNoHomework.
                emptyView.showLoading();
                presenter.loadHomework();
            }
        });
    }

    private void onPracticeClick() {
        setVisibilityById(R.id.btn_back, View.GONE);
        setTextById(R.id.tv_com_title, getResources().getString(R.string.homework_c));
    }

    /**
     * 初始化主数据列表
     */
    private void initListView() {
        // The presenter is built here, before the adapter, because the adapter is given
        // presenter.dataList; the main list shows whatever the presenter puts into that list once
        // notifyDataSetChanged runs.
        presenter = new TeacherHomeworkPresenter(this);
        adapter = new HomeworkListAdapter(this, presenter.dataList);
        listView = (RefreshListViewL) findViewById(R.id.lv_class_homework);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefresh(this);
    }


    /**
     * 初始化头部布局
     */
    private void initHeadView() {
        // Inflated with no parent and then attached as the list header at setHeadeView, so it
        // scrolls with the main list.
        headView = LayoutInflater.from(this).inflate(R.layout.lv_head_homework_teacher, null);

        ivHomeworkType = (ImageView) headView.findViewById(R.id.iv_homework_type);
        ((TextView) headView.findViewById(R.id.tv_next_correct)).setOnClickListener(this);
        ((TextView) headView.findViewById(R.id.tv_correct_homework)).setOnClickListener(this);
        MyListview listview = (MyListview) headView.findViewById(R.id.lv_head_teacher_homework);
        headView.findViewById(R.id.tv_more_homework).setOnClickListener(this);
        RoundImageView ivHead = (RoundImageView) headView.findViewById(R.id.iv_homework_teacher_head);
        // The round avatar always shows the same bundled drawable, loaded through Picasso.
        Picasso.with(this).load(R.drawable.icon_homework_teacher_my_head).into(ivHead);
        tvHeadTitle = (TextView) headView.findViewById(R.id.tv_head_title_teacher_homework);
        // The header's nested list reads the activity's homeworkList, not the presenter's
        // dataList.
        headAdapter = new HeadHomeworkAdapter(this, homeworkList);
        listview.setAdapter(headAdapter);
        listView.setHeadeView(headView);
        headView.findViewById(R.id.rl_homework_teacher_title).setOnClickListener(this);
    }

    /**
     * 显示作业列表
     */
    @Override
    public void showHomeworkList(List<HomeworkOfTeacherNew> homeworkList) {
        emptyView.showContent();
        // Clear and addAll rather than reassigning the field; assigning a new list would leave
        // headAdapter holding the old one.
        this.homeworkList.clear();
        this.homeworkList.addAll(homeworkList);
        headAdapter.notifyDataSetChanged();
        // These two lines undo what showNoHomework did: they show the header again and hide the
        // no-homework layout.
        headView.setVisibility(View.VISIBLE);
        setVisibilityById(R.id.rl_no_homework,View.GONE);
        tvHeadTitle.setText(presenter.headHomework.getName());
        adapter.notifyDataSetChanged();
        setHomeworkTypeIcon(ivHomeworkType, presenter.headHomework.getHomeworkType());

        if (presenter.headHomework.isExistHomework()) {
            setVisibilityById(R.id.ll_head_homework, View.VISIBLE);
            setVisibilityById(R.id.ll_arrange_homework, View.GONE);
        } else {
            setVisibilityById(R.id.ll_head_homework, View.GONE);
            setVisibilityById(R.id.ll_arrange_homework, View.VISIBLE);
        }
    }

    /**
     * Picks the header icon from the homework type id; several ids share one drawable, and any id
     * not listed leaves the previous image in place.
     */
    private void setHomeworkTypeIcon(ImageView view, int homeworkTypeId) {
        switch (homeworkTypeId) {
            case 2240000:
                view.setImageResource(R.drawable.icon_homework_teacher_home);
                break;

            case 2240100:
                view.setImageResource(R.drawable.icon_homework_teacher_home);
                break;

            case 2241000:
                view.setImageResource(R.drawable.icon_homework_teacher_ownorangized);
                break;

            case 2241100:
                view.setImageResource(R.drawable.icon_homework_teacher_title);
                break;

            case 2241110:
                view.setImageResource(R.drawable.icon_homework_teacher_title);
                break;

            case 2241111:
                view.setImageResource(R.drawable.icon_homework_teacher_title);
                break;
        }
    }

    @Override
    public void showLoading() {
        emptyView.showLoading();
    }

    @Override
    public void hideLoading() {
        emptyView.showContent();
    }

    @Override
    public void stopLoadMore() {
        listView.stopLoading();
    }

    @Override
    public void showNoHomework() {
        // Hides the header, ends any load indicator and shows the no-homework layout; the next
        // showHomeworkList reverses all three.
        emptyView.showContent();
        headView.setVisibility(View.GONE);
        listView.stopLoading();
        setVisibilityById(R.id.rl_no_homework,View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh runs the same full load as the first one.
        presenter.loadHomework();
    }

    @Override
    public void onClick(View v) {
        // A new Intent per click. The two correct buttons open SettingHomeworkActivity with the
        // same extras, all taken from headHomework, and isP false.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_next_correct:
                intent.setClass(this, SettingHomeworkActivity.class);
                intent.putExtra("homeworkId", StringUtils.valueOf(presenter.headHomework.getHomeworkId()));
                intent.putExtra("homeworkName", presenter.headHomework.getName());
                intent.putExtra("homeworkType", presenter.headHomework.getGetType());
                intent.putExtra("isP", false);
                startActivity(intent);
                break;
            case R.id.tv_correct_homework:
                intent.setClass(this, SettingHomeworkActivity.class);
                intent.putExtra("homeworkId", StringUtils.valueOf(presenter.headHomework.getHomeworkId()));
                intent.putExtra("homeworkName", presenter.headHomework.getName());
                intent.putExtra("homeworkType", presenter.headHomework.getGetType());
                intent.putExtra("isP", false);
                startActivity(intent);
                break;
            case R.id.tv_more_homework:
                // The arranged-homework list gets no extras.
                intent.setClass(this, AllArrangedHomeworkActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_homework_teacher_title:
                intent.setClass(this, OrdinaryHomeworkDetailActivity.class);
                // This screen reads lower-case keys and gets the type as a string, while
                // SettingHomeworkActivity gets the raw getGetType value under "homeworkType".
                intent.putExtra("homeworkid", StringUtils.valueOf(presenter.headHomework.getHomeworkId()));
                intent.putExtra("type", StringUtils.valueOf(presenter.headHomework.getGetType()));
                intent.putExtra("homeworkname", StringUtils.valueOf(presenter.headHomework.getName()));
                startActivity(intent);
                break;

        }
    }

    /**
     * 处理eventbus事件
     */
    public void onEventMainThread(EventMessage msg) {
        switch (msg.getCode()) {
            case 12020:
                presenter.loadHomework();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the shared AudioPlayer whenever this screen leaves the foreground.
        AudioPlayer.stop();
    }

    @Override
    public void onLoadMore() {
        // One load brings the whole list, so load-more only ends its indicator.
        listView.stopLoading();
    }

}
