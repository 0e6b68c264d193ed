/*
 * Lists a teacher's homework awaiting correction one page at a time, with pull-to-refresh and
 * load-more. pageIndex is the shared state: a() resets it to 1, onLoadMore raises it, and each
 * result callback reads it to decide between updating the whole page (page 1) and only closing the
 * footer and adding rows. A failed, offline or empty later page lowers pageIndex again, so the
 * next load-more asks for the same page. A network check runs before the first load and on retry,
 * and one event type triggers a fresh reload.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Bind;

import com.fennorix.android.util.NetworkUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.view.homework.UnCorrectedHomeworkView;
import com.fennorix.psdapp.bean.homework.teacher.UnCorrectedHomework;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.presenter.homework.UnCorrectedHomeworkPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.homework.UnCorrectedHomeworkAdapter;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;
import com.fennorix.psdapp.ui.view.record.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 待批改的作业界面
 */
public class UnCorrectedHomeworkAvtivity extends BaseActivity implements SwipeRefreshLayout.b, UnCorrectedHomeworkView,
        LoadMoreListView.OnLoadMoreListener {
    /**
     * Starts at 1 and never drops below 1, because it is only lowered in branches where it is not
     * 1.
     */
    private int pageIndex = 1;
    private UnCorrectedHomeworkPresenter presenter;
    private UnCorrectedHomeworkAdapter homeworkAdapter;
    private ArrayList<UnCorrectedHomework> homeworks = new ArrayList<UnCorrectedHomework>();

    @Bind(R.id.tl_title)
    ActivityTitleLayout mTlTitle;
    @Bind(R.id.page_state_view)
    PageStateView mPageState;
    @Bind(R.id.lv_uncorrect)
    RefreshListViewL mLvUncorrect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uncorrected_homework);
        initViews();
        bindListeners();
    }

    private void initViews() {
        mTlTitle.setTitle("待批改的作业");
        mLvUncorrect.setdividerHeight(20);
        homeworkAdapter = new UnCorrectedHomeworkAdapter(this, null);
        mLvUncorrect.setAdapter(homeworkAdapter);

        presenter = new UnCorrectedHomeworkPresenter(this, this);
        // When offline at start-up, pageIndex is still 1, so showNetworkError takes its full-page
        // branch and hides the list.
        if (!NetworkUtils.isConnected(this)) {
            showNetworkError();
        } else {
            presenter.loadHomeworks(pageIndex);
        }
    }

    private void bindListeners() {
        mPageState.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                // The loading state is shown before the check, and showNetworkError replaces it at
                // once when there is no connection.
                mPageState.showLoading();
                if (!NetworkUtils.isConnected(UnCorrectedHomeworkAvtivity.this)) {
                    showNetworkError();
                } else {
                    a();
                }
            }
        });
        mLvUncorrect.setOnLoadMoreListener(this);
        mLvUncorrect.setOnRefreshListener(this);
    }

    /**
     * 加载网络错误
     */
    public void showNetworkError() {
        // Example: a load-more from page 2 sets pageIndex to 3; if it fails offline, the else
        // branch drops it back to 2 and keeps the loaded rows visible.
        if (pageIndex == 1) {
            mPageState.showNetworkError();
            mLvUncorrect.setVisibility(View.GONE);
            mLvUncorrect.refreshComplete();
        } else {
            pageIndex--;
            mLvUncorrect.loadMoreComplete();
            mLvUncorrect.setVisibility(View.VISIBLE);
            showToast("请检查网络后重试~！");
        }

    }


    @Override
    public void a() {
        pageIndex = 1;
        presenter.loadHomeworks(pageIndex);
    }

    @Override
    public void onLoadMore() {
        // Increment before requesting. The footer is closed only in the result callbacks, so no
        // second load-more starts before this page answers.
        pageIndex++;
        presenter.loadHomeworks(pageIndex);
    }

    public void onEventMainThread(EventMessage eventMessage) {
        // Any event of this type restarts from page 1, so pages already loaded are replaced by the
        // fresh first page.
        if (eventMessage.getType() == 12025) {
            a();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the page-state view and the shared audio player when the screen is destroyed.
        mPageState.release();
        AudioPlayer.release();
    }

    @Override
    public void showRequestError() {
        if (pageIndex == 1) {
            mPageState.showError();
            mLvUncorrect.setVisibility(View.GONE);
            mLvUncorrect.refreshComplete();
        } else {
            pageIndex--;
            mLvUncorrect.setVisibility(View.VISIBLE);
            mLvUncorrect.loadMoreComplete();
        }

        // The toast is shown in both branches, whether the failure was on the first page or on a
        // later one.
        showToast("请求出错");
    }

    @Override
    public void showHomeworks(List<UnCorrectedHomework> boutiqueList) {
        mLvUncorrect.setVisibility(View.VISIBLE);
        // Page 1 replaces the adapter's data and switches to content; a later page only appends
        // rows and closes the footer.
        if (pageIndex == 1) {
            mPageState.showContent();
            mLvUncorrect.refreshComplete();
            homeworkAdapter.setData(boutiqueList);
        } else {
            mLvUncorrect.loadMoreComplete();
            homeworkAdapter.addData(boutiqueList);
        }
    }

    @Override
    public void showNoMoreData() {
        // On page 1 this means nothing to correct, so the empty state is shown; on a later page
        // the increment is undone so the next load-more asks for that page again.
        if (pageIndex == 1) {
            mPageState.showEmpty();
            mLvUncorrect.setVisibility(View.GONE);
            mLvUncorrect.refreshComplete();
        } else {
            pageIndex--;
            mLvUncorrect.setVisibility(View.VISIBLE);
            mLvUncorrect.loadMoreComplete();
            showToast("没有更多数据了！");
        }
    }

}
