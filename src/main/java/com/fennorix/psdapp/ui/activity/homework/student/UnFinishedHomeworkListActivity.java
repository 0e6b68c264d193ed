/*
 * Lists a student's unfinished homework and opens the matching homework or report screen when an
 * item is tapped. The activity passes itself to a HomeworkListPresenter2 as its HomeworkListView2
 * and asks it to load with a mode string. The view callbacks below then refill the shared
 * homeworkList and switch the page-state view between list, empty and error. Pull-to-refresh, the
 * retry button and event 12019 all reload with "refreshdata", while reaching the list end asks for
 * "loadmore" and the new items are appended. Every homework screen is started with request code
 * 1002, so that onActivityResult can mark the tapped item as done.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.homework.student.HomeworkListView2;
import com.fennorix.psdapp.student.homework.bean.StudentHomework;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.homework.HomeworkListPresenter2;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.homework.StudentHomeworkAdapter;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;

import com.fennorix.psdapp.student.homework.DoElectronicHomeworkActivity;
import com.fennorix.psdapp.student.homework.DoPaperHomeworkAndAnswerActivity;
import com.fennorix.psdapp.student.homework.DoSpokenHomeworkActivity;
import com.fennorix.psdapp.student.homework.ElectronicHomeworkReportActivity;
import com.fennorix.psdapp.student.homework.SpokenHomeworkReportActivity;
import com.fennorix.psdapp.student.homework.doreading.DoReadingActivity;

import java.util.ArrayList;
import java.util.List;

public class UnFinishedHomeworkListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HomeworkListView2, LoadMoreListView.OnLoadMoreListener {
    @Bind(R.id.lv_stu_homework_unfinished)
    RefreshListViewL mLvStuHomework;
    @Bind(R.id.page_state_view)
    PageStateView mStateView;
    private StudentHomeworkAdapter homeworkAdapter;
    private HomeworkListPresenter2 homeworkPresenter;
    /**
     * The item tapped last; it is the one whose select flag is set and the one updated when a
     * launched screen returns RESULT_OK.
     */
    private StudentHomework selectedHomework;
    /**
     * Built once in initData and shown from openHomework whenever a parent account (identity 3)
     * taps homework that is still to be written.
     */
    private AlertDialog.Builder alertBuilder;
    /**
     * The same instance is handed to the adapter, so the callbacks below change its contents in
     * place instead of replacing the field.
     */
    private List<StudentHomework> homeworkList = new ArrayList<>();

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clears the previous flag first so that at most one item shows as selected.
            if (selectedHomework != null) {
                selectedHomework.setSelect(false);
            }
            StudentHomework studentHomework = homeworkList.get(position);
            studentHomework.setSelect(true);
            selectedHomework = studentHomework;
            openHomework(studentHomework);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_finished_homework);

        // initData must run first, because loadHomeworks and bindListeners use the adapter and
        // presenter it creates.
        initData();
        loadHomeworks();
        bindListeners();
    }

    private void initData() {
        showNotStudentDialog();
        homeworkAdapter = new StudentHomeworkAdapter(this, homeworkList);
        homeworkPresenter = new HomeworkListPresenter2(this, this);
    }

    /**
     * Only builds the dialog and does not show it; setCancelable(false) leaves the confirm button
     * as the only way to close it.
     */
    private void showNotStudentDialog() {
        String msg = "您当前使用的是家长账号，需要使用学生账号登录后写作业\n学生账号:" + Token.getStudentPhoneReg();
        alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage(msg).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
    }

    /**
     * Attaches the adapter before the first load so that rows delivered to showHomeworks have a
     * view to draw into.
     */
    private void loadHomeworks() {
        mLvStuHomework.setAdapter(homeworkAdapter);
        homeworkPresenter.loadData("", "refreshdata");
    }

    private void bindListeners() {
        mStateView.setBtnClickListener(new PageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                homeworkPresenter.loadData("", "refreshdata");
            }
        });
        mLvStuHomework.setOnLoadMoreListener(this);
        mLvStuHomework.setOnRefresh(this);
        mLvStuHomework.setOnItemClickListener(itemClickListener);
    }

    /**
     * Chooses the target screen from the homework type code, compared as a string, and from the
     * isDone flag; getHomeworkType() is dereferenced, so a null type would throw. Spoken homework
     * with isDone "2" opens its report and otherwise the recorder; reading always opens
     * DoReadingActivity; family-submit or getType "0" items open the paper screen unless a parent
     * must be blocked; everything else opens the electronic screen for isDone "1" and the
     * electronic report otherwise.
     */
    private void openHomework(StudentHomework studentHomework) {
        Intent intent;
        final String homeworkType = studentHomework.getHomeworkType();
        if (homeworkType.equals(HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode() + "")) {
            if ("2".equals(studentHomework.getIsDone())) {
                intent = new Intent(this, SpokenHomeworkReportActivity.class);
                intent.putExtra("homeworkAnswerID", studentHomework.getHomeworkAnswerID());
                startActivityForResult(intent, 1002);
            } else {
                intent = new Intent(this, DoSpokenHomeworkActivity.class);
                intent.putExtra("relId", studentHomework.getRelId());
                startActivityForResult(intent, 1002);
            }
        } else if (homeworkType.equals(HomeworkType.ELECTRON_FINE_READ.getSessionCode() + "")) {
            intent = new Intent(this, DoReadingActivity.class);
            intent.putExtra("relId", studentHomework.getRelId());
            startActivityForResult(intent, 1002);
        } else if (homeworkType.equals(HomeworkType.FAMILY_SUBMIT.getSessionCode() + "") || studentHomework.getGetType().equals("0")) {
            // Parent accounts see the alert only for items still to be written (isDone "1"); other
            // items still open the paper screen.
            if ("1".equals(studentHomework.getIsDone()) && Token.getUserIdentity() == 3) {//家长账号不能写作业，提示使用学生账号
                alertBuilder.show();
            } else {
                intent = new Intent(this, DoPaperHomeworkAndAnswerActivity.class);
                intent.putExtra("HOMEWORK_ID", studentHomework.getRelId());
                startActivityForResult(intent, 1002);
            }
        } else {
            if ("1".equals(studentHomework.getIsDone())) {
                //家长账号不能写作业，提示使用学生账号
                if (Token.getUserIdentity() == 3) {
                    alertBuilder.show();
                    // Returning here also skips the function statistic recorded at the end of this
                    // branch.
                    return;
                } else {
                    intent = new Intent(this, DoElectronicHomeworkActivity.class);
                    intent.putExtra("homeworkName",studentHomework.getName());
                    intent.putExtra("relId", studentHomework.getRelId());
                    intent.putExtra("HOMEWORK_ID",studentHomework.getRelId());
                    startActivityForResult(intent, 1002);
                }
            } else {
                intent = new Intent(this, ElectronicHomeworkReportActivity.class);
                intent.putExtra("homeworkAnswerID", studentHomework.getHomeworkAnswerID());
                intent.putExtra("HOMEWORK_ID", studentHomework.getRelId());
                startActivityForResult(intent, 1002);
            }
            // Recorded only in the electronic branch, after either the homework screen or its
            // report was launched.
            recordFunctionStat("100000");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK from any 1002 screen and a returned Intent, the selected item becomes
        // isDone "2" and takes the returned "haID", so a spoken item tapped again opens its
        // report.
        if (requestCode == 1002 && resultCode == RESULT_OK ) {
            if(data != null && selectedHomework != null){
                selectedHomework.setIsDone("2");
                selectedHomework.setHomeworkAnswerID(data.getStringExtra("haID"));
            }
        }
        // Runs for every result, including cancellations, so the selection highlight set on tap is
        // redrawn.
        homeworkAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(EduEvent event) {
        // Event code 12019 triggers the same full reload as pull-to-refresh; all other codes are
        // ignored.
        if (event.getCode() == 12019) {
            onRefresh();
        }

    }

    @Override
    public void onRefresh() {
        homeworkPresenter.loadData("", "refreshdata");
        // The shared RecordPlayer is released on each refresh as well as in onDestroy.
        RecordPlayer.release();
    }

    @Override
    public void onLoadMore() {
        homeworkPresenter.loadData("", "loadmore");
        // The load-more footer is marked complete right after the request is issued, not when
        // appendHomeworks receives data.
        mLvStuHomework.onLoadMoreComplete();
    }

    @Override
    public void showHomeworks(List<StudentHomework> items) {
        mLvStuHomework.stopRefresh();
        mLvStuHomework.setVisibility(View.VISIBLE);
        mStateView.showSuccess();
        // Clearing and then adding keeps the adapter's list instance while replacing every row.
        homeworkList.clear();
        homeworkList.addAll(items);
        homeworkAdapter.notifyDataSetChanged();
    }


    /**
     * Adds a further page after the existing rows; unlike showHomeworks it does not stop the
     * pull-to-refresh indicator.
     */
    @Override
    public void appendHomeworks(List<StudentHomework> items) {
        mLvStuHomework.setVisibility(View.VISIBLE);
        mStateView.showSuccess();
        homeworkList.addAll(items);
        homeworkAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyHint() {
        mLvStuHomework.stopRefresh();
        mLvStuHomework.setVisibility(View.GONE);
        mStateView.showEmptyUnfinished();
        homeworkList.clear();
        homeworkAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadFailed() {
        showToast("获取新的作业失败了,请重试呦!");
    }

    @Override
    public void showNoNewHomework() {
        showToast("没有新的作业呦!");
    }

    @Override
    public void showNoData() {
        // Switches to the error state, whose button reloads through the listener set in
        // bindListeners.
        mLvStuHomework.stopRefresh();
        mLvStuHomework.setVisibility(View.GONE);
        mStateView.showError();
        homeworkList.clear();
    }

    @Override
    public void hideStateView() {
        mStateView.showSuccess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared RecordPlayer when the screen is destroyed.
        RecordPlayer.release();
    }
}
