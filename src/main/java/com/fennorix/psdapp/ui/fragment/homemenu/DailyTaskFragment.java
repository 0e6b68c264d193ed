/*
 * Shows the daily task list in a pull-to-refresh list view and passes load outcomes on to an owner
 * callback. onCreateView wires up a DailyTaskPresenter, an adapter and the list listeners, then
 * starts the first load. The presenter answers through the DailyTaskView methods, which fill the
 * adapter, stop the refresh spinner and notify the callback given to setCallback.
 */
package com.fennorix.psdapp.ui.fragment.homemenu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.homemenu.DailyTaskView;
import com.fennorix.psdapp.mvp.homemenu.DailyTaskView2;
import com.fennorix.psdapp.bean.homemenu.DailyTask;
import com.fennorix.psdapp.presenter.homemenu.DailyTaskPresenter;
import com.fennorix.psdapp.ui.adapter.homemenu.DailyTaskAdapter;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,DailyTaskView,LoadMoreListView.OnLoadMoreListener {
    RefreshListViewL listView;
    private DailyTaskAdapter adapter;
    private List<DailyTask> taskList=new ArrayList<>();
    private DailyTaskPresenter presenter;
    private DailyTaskView2 callback;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_daily_task,null,false);
        listView=(RefreshListViewL)v.findViewById(R.id.lv_daily_task);
        // The presenter, adapter and listeners are all set up before loadTasks, so a result
        // arriving in showTasks finds an adapter to fill.
        presenter=new DailyTaskPresenter(this);
        adapter= new DailyTaskAdapter(getActivity(),taskList);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefresh(this);
        presenter.loadTasks();
        return v;
    }

    @Override
    public void showTasks(List<DailyTask> taskList) {
        adapter.setData(taskList);
        listView.finishRefresh();
        // callback is used without a null check, so setCallback must be called before the
        // presenter reports back.
        callback.onLoadSuccess();
    }

    @Override
    public void onRefreshError() {
        listView.finishRefresh();
        callback.onRefreshError();
    }

    @Override
    public void onLoadError() {
        // A load failure also ends the refresh spinner, because the first load and pull-to-refresh
        // both go through the same loadTasks call.
        listView.finishRefresh();
        callback.onLoadError();
    }

    @Override
    public void onLoadMore2() {
        // This DailyTaskView request is only forwarded to the owner callback; nothing is fetched
        // here.
        callback.onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // The list view's own load-more request is ended at once, and no further page is fetched.
        listView.finishLoadMore();
    }

    @Override
    public void onRefresh() {
        presenter.loadTasks();
    }


    public void setCallback(DailyTaskView2 callback) {
        this.callback = callback;
    }
}
