/*
 * Screen listing a class's recorded readings for one homework article, with pull-to-refresh and
 * load-more paging. onCreate reads the article and class ids from the intent, sets up the title,
 * state view and list, then creates the presenter and asks for the first page. The presenter
 * answers through showVoices or showError. Both of these stop the two list spinners and treat page
 * 1 differently from later pages.
 */
package com.fennorix.psdapp.teacher.homework.classvoicelist;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.cbusiness.common.view.record.PlayUtil;

import java.util.List;

public class ClassVoiceListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, ClassReadVoiceInterface {
    private long articleId;//作业id
    private long classId;//班组id
    private String articleTitle;//作业标题

    private ClassVoiceListPresenter presenter;
    private ActivityTitleLayout titleLayout;
    private PageStateView pageStateView;
    private RefreshListViewL listView;
    private ClassReadVoiceAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_voice_list);
        // The intent is read before the views are built because the title text comes from it.
        readIntent();
        initViews();
        loadData();
    }

    private void initViews(){
        titleLayout = (ActivityTitleLayout) findViewById(R.id.atl_title);
        titleLayout.setTitle(articleTitle);
        pageStateView = (PageStateView) findViewById(R.id.page_state_view);
        // The state view's button retries a failed first load: it shows the loading state and asks
        // for a refresh again.
        pageStateView.setBtnClickListener(new PageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                pageStateView.showLoading();
                presenter.loadReadAccounts(articleId,classId, BasePresenterL.LoadType.REFRESH);
            }
        });
        listView = (RefreshListViewL) findViewById(R.id.lv_voice);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color)));
        listView.setdividerHeight(1);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefresh(this);
        adapter = new ClassReadVoiceAdapter(this);
        listView.setAdapter(adapter);
    }

    private void readIntent(){
        Intent intent = getIntent();
        articleId = intent.getLongExtra("articleId", -1);
        classId = intent.getLongExtra("classId", -1);
        articleTitle = intent.getStringExtra("articleTitle");
        // A missing extra defaults to -1, so if either id is absent the screen shows a toast and
        // finishes.
        if (articleId == -1 || classId == -1 ) {
            showToast("加载班级语音信息失败!");
            finish();
        }
    }

    private void loadData(){
        presenter = new ClassVoiceListPresenter(this);
        presenter.attachView(this);
        presenter.loadReadAccounts(articleId, classId, BasePresenterL.LoadType.REFRESH);
    }

    @Override
    public void showVoices(List<ClassUserVoice> classAccounts, int currPage) {
        listView.stopRefresh();
        listView.onLoadMoreComplete();
        // Page 1 replaces the adapter's rows, or shows the empty state when the list is empty; any
        // later page is appended to the rows already shown.
        if (currPage == 1) {
            if(Util.isEmpty(classAccounts)){
                pageStateView.showEmpty();
            }else{
                pageStateView.showSuccess();
                adapter.setData(classAccounts);
            }
        } else {
            adapter.addData(classAccounts);
        }

    }

    @Override
    public void showError(String errorMsg, int currPage) {
        listView.stopRefresh();
        listView.onLoadMoreComplete();
        // Only a failed first page swaps the list for the error state with its retry button; a
        // failed later page keeps the rows already shown and just shows a toast.
        if (currPage == 1) {
            pageStateView.showError();
        } else {
            showToast(errorMsg);
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadReadAccounts(articleId,classId, BasePresenterL.LoadType.REFRESH);
    }

    @Override
    public void onLoadMore() {
        presenter.loadReadAccounts(articleId,classId, BasePresenterL.LoadType.LOADING_MORE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any recording still playing so playback does not outlive the screen.
        PlayUtil.stop();
    }
}
