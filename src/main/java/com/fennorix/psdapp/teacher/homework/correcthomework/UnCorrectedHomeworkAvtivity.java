/*
 * Shows a paged, pull-to-refresh list of homework awaiting correction. onCreate builds the adapter
 * and presenter and requests page 1; pull-to-refresh, load-more and the retry button all go
 * through presenter.loadPage, and the presenter answers through the UnCorrectedHomeworkView
 * callbacks. pageIndex is the shared state: each callback uses pageIndex == 1 to choose between
 * the full-page state with stopRefresh and the load-more footer with onLoadMoreComplete, and a
 * failed or empty later page steps pageIndex back.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Bind;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.cbusiness.common.view.record.PlayUtil;
import com.fennorix.psdapp.common.constant.EduEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 待批改的作业
 */
public class UnCorrectedHomeworkAvtivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, UnCorrectedHomeworkView {
    @Bind(R.id.tl_title)
    ActivityTitleLayout mTlTitle;
    @Bind(R.id.page_state_view)
    PageStateView mPageState;
    @Bind(R.id.lv_uncorrect)
    RefreshListViewL mLvUncorrect;
    private UnCorrectHomeworkAdapter adapter;
    private UnCorrectHomeworkPresenter presenter;
    /**
     * Next page to request; it is 1-based, so the first page is 1 and a refresh resets it there.
     */
    private int pageIndex = 1;
    private ArrayList<UnCorrectedHomework> homeworks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uncorrected_homework);
        initData();
        initListeners();
    }

    private void initData() {
        mTlTitle.setTitle("待批改的作业");
        mLvUncorrect.setdividerHeight(20);
        // The adapter starts with no data; setData or addData fill it once the presenter responds.
        adapter = new UnCorrectHomeworkAdapter(this, null);
        mLvUncorrect.setAdapter(adapter);
        presenter = new UnCorrectHomeworkPresenter(this, this);
        // When offline no request is made and, with pageIndex still 1, the full-page network error
        // is shown instead.
        if (!ABAppUtil.isNetworkAvailable(this)) {
            showNetworkError();
        } else {
            presenter.loadPage(pageIndex);
        }
    }

    private void initListeners() {
        mPageState.setBtnClickListener(new PageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                // The loading state is shown before the network check so the button always leaves
                // the error view; offline, it is replaced by the network error again.
                mPageState.showLoading();
                if (!ABAppUtil.isNetworkAvailable(UnCorrectedHomeworkAvtivity.this)) {
                    showNetworkError();
                } else {
                    onRefresh();
                }
            }
        });
        mLvUncorrect.setOnLoadMoreListener(this);
        mLvUncorrect.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        presenter.loadPage(pageIndex);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        // The footer stays open until a result callback closes it, so no second load-more starts
        // before this page answers.
        presenter.loadPage(pageIndex);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPageState.stopLoadingAnimation();
        // Stops the page-state animation and PlayUtil so neither keeps running after this screen
        // is gone.
        PlayUtil.stop();
    }

    @Override
    public void showLoadError() {
        if (pageIndex == 1) {
            mPageState.showError();
            mLvUncorrect.setVisibility(View.GONE);
            mLvUncorrect.stopRefresh();
        } else {
            // Stepping back keeps pageIndex on the last page that loaded: if page 3 fails,
            // pageIndex returns to 2 and the next load-more asks for 3 again.
            pageIndex--;
            mLvUncorrect.setVisibility(View.VISIBLE);
            mLvUncorrect.onLoadMoreComplete();
        }
        showToast("请求出错");
    }

    @Override
    public void showHomeworks(List<UnCorrectedHomework> homeworks) {
        mLvUncorrect.setVisibility(View.VISIBLE);
        if (pageIndex == 1) {
            mPageState.showSuccess();
            mLvUncorrect.stopRefresh();
            // Page 1 replaces the adapter contents, so a refresh discards previously appended
            // pages; later pages are appended instead.
            adapter.setData(homeworks);
        } else {
            mLvUncorrect.onLoadMoreComplete();
            adapter.addData(homeworks);
        }
    }

    @Override
    public void showEmpty() {
        if (pageIndex == 1) {
            mPageState.showEmpty();
            mLvUncorrect.setVisibility(View.GONE);
            mLvUncorrect.stopRefresh();
        } else {
            // An empty later page means the end of the list; decrementing lets a later load-more
            // ask for the same page again.
            pageIndex--;
            mLvUncorrect.setVisibility(View.VISIBLE);
            mLvUncorrect.onLoadMoreComplete();
            showToast("没有更多数据了！");
        }
    }


    public void showNetworkError() {
        if (pageIndex == 1) {
            mPageState.showNetError();
            mLvUncorrect.setVisibility(View.GONE);
            mLvUncorrect.stopRefresh();
        } else {
            pageIndex--;
            mLvUncorrect.onLoadMoreComplete();
            mLvUncorrect.setVisibility(View.VISIBLE);
            showToast("请检查网络后重试~！");
        }
    }

    public void onEventMainThread(EduEvent event) {
        // Any EduEvent carrying code 12025 reloads the list from page 1; other codes are ignored.
        if (event.getCode() == 12025) {
            onRefresh();
        }
    }
}
