/*
 * Shows the voice recordings a class submitted for one article in a pull-to-refresh list that
 * pages in more rows at the bottom. readIntent runs before initViews because the title uses
 * articleTitle, and loadData creates and attaches the presenter before the first refresh. Refresh,
 * load-more and retry all call presenter.loadVoices with the same article and class, differing
 * only in load type. Results come back through onVoiceListLoaded or onLoadFailed. Destroying the
 * screen releases the shared AudioPlayer.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.homework.teacher.reading.ClassUserVoice;
import com.fennorix.psdapp.contract.homework.teacher.ClassVoiceListView;
import com.fennorix.psdapp.presenter.homework.ClassVoiceListPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.homework.teacher.reading.ClassVoiceAdapter;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;
import com.fennorix.psdapp.ui.view.record.AudioPlayer;

import java.util.List;

/**
 * 班级语音Activity
 */
public class ClassVoiceListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ClassVoiceListView, LoadMoreListView.OnLoadMoreListener {
    private ClassVoiceListPresenter presenter;

    private ActivityTitleLayout titleLayout;
    private RefreshListViewL listView;
    private ClassVoiceAdapter adapter;
    private PageStateView pageStateView;

    private long articleId;
    private long classId;
    private String articleTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_voice_list);

        readIntent();
        initViews();
        loadData();
    }

    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.atl_title);
        titleLayout.setTitle(articleTitle);
        pageStateView = (PageStateView) findViewById(R.id.page_state_view);
        // Retry after a full-page error reloads from the first page with the refresh load type.
        pageStateView.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                pageStateView.showLoading();
                presenter.loadVoices(articleId, classId, BasePresenterL.LoadType.REFRESH);
            }
        });
        listView = (RefreshListViewL) findViewById(R.id.lv_voice);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color)));
        listView.setdividerHeight(1);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefresh(this);
        adapter = new ClassVoiceAdapter(this);
        listView.setAdapter(adapter);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // -1 marks a missing extra; if either ID is missing, a toast is shown and finish is
        // called.
        articleId = intent.getLongExtra("articleId", -1);
        classId = intent.getLongExtra("classId", -1);
        articleTitle = intent.getStringExtra("articleTitle");
        if (articleId == -1 || classId == -1) {
            showToast("加载班级语音信息失败!");
            finish();
        }
    }

    private void loadData() {
        presenter = new ClassVoiceListPresenter(this);
        presenter.attachView(this);
        presenter.loadVoices(articleId, classId, BasePresenterL.LoadType.REFRESH);
    }

    @Override
    public void onVoiceListLoaded(List<ClassUserVoice> voices, int loadType) {
        // Both indicators are stopped because this one callback serves both refresh and load-more
        // results.
        listView.stopRefresh();
        listView.stopLoadMore();
        // 1 表示刷新
        if (loadType == 1) {
            if (StringUtils.isEmpty(voices)) {
                pageStateView.showEmpty();
            } else {
                pageStateView.showSuccess();
                adapter.setData(voices);
            }
        } else {
            adapter.addData(voices);
        }
    }

    @Override
    public void onLoadFailed(String msg, int loadType) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // A failed refresh replaces the page with the error view, whose retry reloads it; a failed
        // load-more only shows the message and keeps the rows already loaded.
        if (loadType == 1) {
            pageStateView.showError();
        } else {
            showToast(msg);
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadVoices(articleId, classId, BasePresenterL.LoadType.REFRESH);
    }

    @Override
    public void onLoadMore() {
        presenter.loadVoices(articleId, classId, BasePresenterL.LoadType.LOADING_MORE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the static AudioPlayer when the screen is destroyed.
        AudioPlayer.release();
    }
}
