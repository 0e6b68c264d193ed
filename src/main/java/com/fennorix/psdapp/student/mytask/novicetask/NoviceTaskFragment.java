/*
 * Shows the beginner task list and acts on its buttons. onCreateView wires up the list, a dialog,
 * the presenter and the adapter, then starts the first load. The presenter answers through the
 * view methods here. The adapter's callback either passes a task code to the presenter or opens
 * the screen that matches the intent code. The host is taken as a TaskView only when it implements
 * one; without it, page-state changes are skipped but list updates still happen.
 */
package com.fennorix.psdapp.student.mytask.novicetask;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.myinfo.more.setting.UserSettingActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.student.myinfo.more.parentbind.UserParentBindingActivity;
import com.fennorix.psdapp.student.myinfo.more.vip.VipWebViewActivity;
import com.fennorix.psdapp.student.mytask.TaskView;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;
import com.fennorix.psdapp.student.talkhomework.AmoyclassActivity;

import java.util.ArrayList;
import java.util.List;

public class NoviceTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListView.OnLoadMoreListener, NoviceTaskAdapter.NoviceTaskCallBack,NoviceTaskView  {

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
        // host, so this check limits the Activity overload to older platforms.
        if(Build.VERSION.SDK_INT < 23) {
            attachTaskView(activity);
        }
    }

    private void attachTaskView(Context context) {
        if (context instanceof TaskView) {
            taskView = (TaskView) context;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the last chance to pick up the host when neither attach path set it.
        if (taskView == null) {
            attachTaskView(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_novice_task, null, false);
        listView = (RefreshListViewL) view.findViewById(R.id.lv_novice_task);
        // The dialog is built on each view creation and shown only for intent code 5000; its two
        // buttons report to this fragment's onClick.
        dialog = new IntegralDialog(getActivity(),R.style.FullScreenDialog,9);
        dialog.findViewById(R.id.tv_formal_vip).setOnClickListener(this);
        dialog.findViewById(R.id.iv_close).setOnClickListener(this);
        presenter = new NoviceTaskPresenter(this);
        adapter = new NoviceTaskAdapter(getActivity(), tasks);
        adapter.setCallBack(this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefresh(this);
        presenter.loadNoviceTasks();
        return view;
    }

    private RefreshListViewL listView;

    private NoviceTaskPresenter presenter;
    private NoviceTaskAdapter adapter;
    private List<NoviceTask> tasks = new ArrayList<>();

    private TaskView taskView;

    @Override
    public void showTasks(List<NoviceTask> list) {
        // Unlike the page-state call below, the adapter and the refresh state update even when no
        // host is attached.
        adapter.setData(list);
        listView.stopRefresh();
        // An empty list comes right after showEmpty, whose page it must not replace.
        if (taskView != null && !Util.isEmpty(list)) {
            taskView.showContent();
        }
    }




    @Override
    public void showLoadError() {
        listView.stopRefresh();
        if (taskView != null) {
            taskView.showError();
        }
    }

    @Override
    public void onRewardReceived(String taskCode) {
        // Advances the named task's status locally through markTaskCompleted, which also redraws
        // the list.
        markTaskCompleted(taskCode);
    }

    @Override
    public void showEmpty() {
        listView.stopRefresh();
        if (taskView != null) {
            taskView.showEmpty();
        }
    }
    @Override
    public void showLoading() {
        if (taskView != null) {
            taskView.showLoading();
        }
    }

    // Moves the first task with this code one step on: 0 -> 1 (reward ready), 1 -> 2 (done)
    public void markTaskCompleted(String taskCode){
        // This changes the task objects the adapter already holds and redraws without a new
        // request; an unknown code changes nothing. For example, a task at status 1 moves to 2 and
        // gets the done label. A task at 0 moves to 1 but keeps its old label, so its button text
        // stays the same until the next load.
        if (adapter!=null && adapter.getData()!=null){
            List<NoviceTask> ls = adapter.getData();
            for (NoviceTask noviceTask : ls) {
                // A null taskCode would throw here, because equals is called on it.
                if(taskCode.equals(noviceTask.getTaskCode())){
                    if(noviceTask.getStatus()==0){
                        noviceTask.setStatus(1);
                    }else   if(noviceTask.getStatus()==1){
                        noviceTask.setStatus(2);
                        noviceTask.setStatusName("已完成");
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
            }

        }
    }

    @Override
    public void onRefresh() {
        presenter.loadNoviceTasks();
    }

    @Override
    public void onLoadMore() {
        // Every task arrives in one load, so the load-more footer is closed at once.
        listView.onLoadMoreComplete();
    }


    private IntegralDialog dialog;
    @Override
    public void onTaskCodeClick(String taskCode) {
        // This is reached from a status 1 button, and the presenter's receiveReward takes the code
        // from here.
        presenter.receiveReward(taskCode);
    }

    @Override
    public void onIntentCodeClick(int taskCode) {
        Intent intent = new Intent();
        // The cases match the values NoviceTaskModel.intentCodeOf returns. The 0 it gives for an
        // unknown task code falls to default and does nothing.
        switch (taskCode){
            case 1000:
                // Instead of opening a screen, this posts an event and closes the host activity,
                // leaving the follow-up to whatever subscribes to that event.
                EventBus.getDefault().post(new EduEvent(12082));
                getActivity().finish();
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
                intent.setClass(getActivity(),VipWebViewActivity.class);
                getActivity().startActivity(intent);
                break;
            case 5000:
                // This shows the dialog built in onCreateView instead of starting an activity.
                dialog.show();
                break;
            case 6000:
                intent.setClass(getActivity(),UserSettingActivity.class);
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
    public void onClick(View view) {
       // Handles only the dialog's two buttons: one opens the goods page through KeHaiIntent, and
       // both dismiss the dialog.
       switch (view.getId()){
           case  R.id.tv_formal_vip:
               KeHaiIntent.getInstance().openVipGoods(getActivity());
               dialog.dismiss();
               break;
           case R.id.iv_close:
               dialog.dismiss();
               break;
           default:
               break;
       }

    }
}
