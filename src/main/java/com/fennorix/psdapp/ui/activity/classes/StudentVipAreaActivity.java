/*
 * Shows a paged, pull-to-refresh list of student VIP entries. onCreate wires the presenter, the
 * adapter and the list listeners, then asks the presenter for page 1. The presenter answers
 * through onVipAreasLoaded, onDataEmpty or onLoadFailed. pageIndex is the shared state: refresh
 * resets it to 1, load-more advances it, and the loaded callback reads it to choose between
 * replacing and appending rows. A like-recording session starts in onCreate and stops in onDestroy
 * for the same main user id.
 */
package com.fennorix.psdapp.ui.activity.classes;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.clazz.StudentVipArea;
import com.fennorix.psdapp.common.helper.LikeHelper;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.contract.clazz.StudentVipAreaView;
import com.fennorix.psdapp.presenter.clazz.StudentVipAreaPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.clazz.StudentVipAreaAdapter;
import com.fennorix.psdapp.ui.view.common.EmptyDataView;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

import java.util.ArrayList;
import java.util.List;

public class StudentVipAreaActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, StudentVipAreaView, LoadMoreListView.OnLoadMoreListener {

    @Bind(R.id.lv_student_vip_area)     RefreshListViewL mLvStudentVipArea;
    @Bind(R.id.empty_view)
    EmptyDataView    mEmptyView;
    /**
     * Page currently requested. It starts at 1 and changes only in onRefresh and onLoadMore.
     */
    private int pageIndex = 1;

    /**
     * Backing list handed to the adapter when the adapter is created.
     */
    public List<StudentVipArea> vipAreas = new ArrayList<StudentVipArea>();
    private StudentVipAreaAdapter adapter;
    private StudentVipAreaPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_vip_area);

        // Paired with the stopRecord call in onDestroy for the same user id.
        LikeHelper.getInstance().startRecord(Token.getMainUserId(), 1001);
        //初始化Presenter
        presenter = new StudentVipAreaPresenter(this);
        // The view is attached before loadData is called, so the presenter can deliver results to
        // this activity.
        presenter.attachView(this);
        //设置界面内容
        adapter = new StudentVipAreaAdapter(this, vipAreas);
        mLvStudentVipArea.setAdapter(adapter);
        mLvStudentVipArea.setOnRefresh(this);
        mLvStudentVipArea.setOnLoadMoreListener(this);
        //获取数据
        presenter.loadData(pageIndex);
        //重新加载监听
        mEmptyView.setBindView(mLvStudentVipArea);
        mEmptyView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadData(pageIndex);
            }
        });
    }

    @Override
    public void onVipAreasLoaded(List<StudentVipArea> vipAreas) {
        //显示数据
        if(pageIndex == 1){
            adapter.setData(vipAreas);
        }else{
            adapter.addData(vipAreas);
        }
        // One callback serves both refresh and load-more, so both spinners are stopped whichever
        // one started the request.
        mLvStudentVipArea.stopRefresh();
        mLvStudentVipArea.stopLoadMore();
        mEmptyView.showSuccess();
    }

    @Override
    public void onLoadFailed() {
        mLvStudentVipArea.stopRefresh();
        mLvStudentVipArea.stopLoadMore();
        mEmptyView.showFailure();
    }

    @Override
    public void onDataEmpty() {
        mLvStudentVipArea.stopRefresh();
        mLvStudentVipArea.stopLoadMore();
        mEmptyView.showEmptyTip();

    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        presenter.loadData(pageIndex);
    }

    @Override
    public void onLoadMore() {
        // The pre-increment makes the request ask for the next page, so 1 becomes 2 before
        // loadData runs.
        ++pageIndex;
        presenter.loadData(pageIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LikeHelper.getInstance().stopRecord(Token.getMainUserId());
        Log.e("aaa",LikeHelper.getInstance().getRecord());
    }
}
