/*
 * Shows the beginner task list with pull-to-refresh and maps destination codes to screens or to an
 * achievement dialog. onCreateView builds the dialog, a NoviceTaskPresenter and an adapter whose
 * task events come back to this fragment, then starts the first load. The presenter reports
 * results and errors through the NoviceTaskView methods, which update the list and notify the
 * callback given to setCallback. Finished tasks are advanced in place by markTaskDone rather than
 * by reloading.
 */
package com.fennorix.psdapp.ui.fragment.homemenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.homemenu.DailyTaskView2;
import com.fennorix.psdapp.mvp.homemenu.NoviceTaskView;
import com.fennorix.psdapp.bean.homemenu.NoviceTask;
import com.fennorix.psdapp.common.analytics.EventTracker;
import com.fennorix.psdapp.presenter.homemenu.NoviceTaskPresenter;
import com.fennorix.psdapp.ui.activity.homework.student.StudentUnFinishedHomeworkListActivity;
import com.fennorix.psdapp.ui.activity.kehai.AmoyclassActivity;
import com.fennorix.psdapp.ui.activity.more.setting.UserSettingActivity;
import com.fennorix.psdapp.ui.activity.myinfo.UserParentBindingActivity;
import com.fennorix.psdapp.ui.activity.myinfo.VipWebViewActivity;
import com.fennorix.psdapp.ui.activity.pk.PkArenaHomeActivity;
import com.fennorix.psdapp.ui.adapter.homemenu.NoviceTaskAdapter;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;

import java.util.ArrayList;
import java.util.List;

public class NoviceTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,NoviceTaskView, NoviceTaskAdapter.OnTaskClickListener,LoadMoreListView.OnLoadMoreListener {
    private RefreshListViewL listView;
    private NoviceTaskPresenter presenter;
    private NoviceTaskAdapter adapter;
    private DailyTaskView2 callback;
    private List<NoviceTask> taskList=new ArrayList<>();
    private AchieveDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_novice_task,null,false);
        listView=(RefreshListViewL)v.findViewById(R.id.lv_novice_task);
        dialog=new AchieveDialog(getActivity(),R.style.FullScreenDialog,28);
        // Taps on these two dialog views are handled in onClick below; the dialog is created first
        // so that the lookups can find its views.
        dialog.findViewById(R.id.tv_formal_vip).setOnClickListener(this);
        dialog.findViewById(R.id.iv_close).setOnClickListener(this);
        presenter=new NoviceTaskPresenter(this);
        adapter=new NoviceTaskAdapter(getActivity(),taskList);
        adapter.setOnTaskClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefresh(this);
        // The adapter and listeners are set before the first load, so the results in showTasks
        // have an adapter to fill.
        presenter.loadTasks();
        return v;
    }

    public void setCallback(DailyTaskView2 callback) {
        this.callback = callback;
    }

    @Override
    public void showTasks(List<NoviceTask> taskList) {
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
        listView.finishRefresh();
        callback.onLoadError();
    }

    @Override
    public void onLoadMore3() {
        // Only forwards the request to the owner callback; the list's own load-more is ended
        // separately in onLoadMore.
        callback.onLoadMore();
    }

    @Override
    public void onTaskFinished(String taskCode) {
        markTaskDone(taskCode);
    }

    // Moves the first task with the given code on to its next status
    public void markTaskDone(String taskCode){
        if (adapter!=null){
            if (adapter.getData()!=null){
                for ( final NoviceTask task : adapter.getData()) {
                    // taskCode must be non-null, because equals is called on it; a task whose own
                    // code is null simply does not match.
                    if (taskCode.equals(task.getTaskCode())) {
                        // The status goes from 0 to 1 on the first finish, and from 1 to 2 on the
                        // second, which also sets its display name. For example, a task at 0
                        // finished twice ends at 2. Any other status is left unchanged, but the
                        // list still redraws.
                        if (task.getStatus() == 0) {
                            task.setStatus(1);
                        } else if (task.getStatus() == 1) {
                            task.setStatus(2);
                            task.setStatusName("已完成");
                        }
                        adapter.notifyDataSetChanged();
                        // Only the first matching task is changed. If no task matches, nothing is
                        // redrawn.
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadTasks();
    }

    @Override
    public void onLoadMore() {
        listView.finishLoadMore();
    }

    @Override
    public void showMessage(String msg) {
        // Text reported to the view is handed back to the presenter rather than displayed.
        presenter.handleTask(msg);
    }

    @Override
    public void navigateTo(int target) {
        // One intent is reused for each case. Codes 3000 and 6000 add a true flag extra, 5000 only
        // shows the dialog, and any other code does nothing.
        Intent intent=new Intent();
        switch (target){
            case 1000:
                intent.setClass(getActivity(), StudentUnFinishedHomeworkListActivity.class);
                getActivity().startActivity(intent);
                break;
            case 2000:
                intent.setClass(getActivity(), PkArenaHomeActivity.class);
                getActivity().startActivity(intent);
                break;
            case 3000:
                intent.setClass(getActivity(), AmoyclassActivity.class);
                intent.putExtra("isshowback",true);
                getActivity().startActivity(intent);
                break;
            case 4000:
                intent.setClass(getActivity(), VipWebViewActivity.class);
                getActivity().startActivity(intent);
                break;
            case 5000:
                dialog.show();
                break;
            case 6000:
                intent.setClass(getActivity(), UserSettingActivity.class);
                intent.putExtra("isShowBack",true);
                getActivity().startActivity(intent);
                break;
            case 7000:
                intent.setClass(getActivity(), UserParentBindingActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.tv_formal_vip:

                // The tap is logged first; then the dialog closes and the host activity finishes.
                EventTracker.getInstance().onEvent(getActivity(), "myinfo_zzt_buy");

                dialog.dismiss();
                getActivity().finish();
                break;
            case R.id.iv_close:
                // Closing only dismisses the dialog, leaving the fragment and its activity open.
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
