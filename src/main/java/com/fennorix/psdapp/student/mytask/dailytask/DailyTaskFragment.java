/*
 * Shows the daily task list. onCreateView builds the list, the adapter and the presenter, then
 * starts the first load. The presenter reports back through the DailyTaskView methods, which fill
 * the adapter, end the pull-to-refresh and switch the host's page state. The host activity is cast
 * to TaskView during attach, and every display callback depends on that field being set first.
 * Pull-to-refresh repeats the same request.
 */
package com.fennorix.psdapp.student.mytask.dailytask;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.student.mytask.TaskView;
import com.fennorix.psdapp.student.talkhomework.khinstall.KHInstallLayout;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, DailyTaskView {

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        attachTaskView(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the platform attaches through the Context overload, which already sets the
        // field, so this check limits the Activity overload to older platforms.
        if(Build.VERSION.SDK_INT < 23) {
            attachTaskView(activity);
        }
    }

    private void attachTaskView(Context context) {
        taskView = (TaskView) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is a fallback for when neither attach path assigned the host, so later callbacks
        // still have a page to switch.
        if (taskView == null) {
            attachTaskView(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the layout attributes on its XML root are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_daily_task, null, false);
        refreshList = (RefreshListViewL) view.findViewById(R.id.lv_daily_task);
        installLayout = (KHInstallLayout) view.findViewById(R.id.layout_install);
        installLayout.setTvPrompt(getResources().getString( R.string.kehai_install_common_text));
        presenter = new DailyTaskPresenter(this);
        // The adapter starts with the empty tasks list, and later results arrive through setData
        // in showTasks.
        adapter = new DailyTaskAdapter(getActivity(), tasks, installLayout);
        refreshList.setAdapter(adapter);
        refreshList.setOnLoadMoreListener(this);
        refreshList.setOnRefresh(this);
        presenter.loadDailyTasks();
        return view;
    }

    private TaskView taskView;
    @Override
    public void showTasks(List<DailyTask> list) {
        // With no host attached this callback does nothing at all, and the refresh spinner is not
        // stopped either.
        if (taskView != null) {
            adapter.setData(list);
            refreshList.stopRefresh();
            taskView.showContent();
        }
    }
    @Override
    public void showError() {
        if (taskView != null) {
            refreshList.stopRefresh();
            taskView.showError();
        }
    }
    @Override
    public void showEmpty() {
        if (taskView != null) {
            refreshList.stopRefresh();
            taskView.showEmpty();
        }
    }
    @Override
    public void showLoading() {
        if (taskView != null) {
            taskView.showLoading();
        }
    }


    RefreshListViewL refreshList;

    private DailyTaskPresenter presenter;
    private DailyTaskAdapter adapter;
    private List<DailyTask> tasks = new ArrayList<>();
    private KHInstallLayout installLayout;

    /**
     * The presenter fetches the whole list in one request, so there is no next page and the
     * load-more footer is closed at once.
     */
    @Override
    public void onLoadMore() {
        refreshList.onLoadMoreComplete();
    }

    @Override
    public void onRefresh() {
        presenter.loadDailyTasks();
    }

}
