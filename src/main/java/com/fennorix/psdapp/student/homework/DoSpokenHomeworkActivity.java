/*
 * Spoken-homework screen: the user records an answer for each question and submits them all.
 * onCreate shows the loading view, builds SpokenPresenter and SpokenAdapter, and asks the
 * presenter for questions, which come back through showSpokenList. The adapter reports recording
 * changes to onRecordStateChanged, which enables the submit button. It reports replay taps to
 * onItemPlayed, which offers to discard that recording. Submitting starts presenter.uploadAudio;
 * the presenter later calls hideLoading and showErrorMessage, whose string is used as the answer
 * id for the report screen. Leaving with any recorded answer first asks for confirmation, and a
 * network-change receiver stays registered from onCreate to onDestroy.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.NetWorkStateReceiver;
import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.player.Player;
import com.fennorix.psdapp.common.player.recorder.Recorder;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.student.homework.bean.Spoken;
import com.fennorix.psdapp.student.homework.presenter.SpokenPresenter;
import com.fennorix.psdapp.student.homework.viewinterface.SpokenView;

import java.util.ArrayList;
import java.util.List;

/**
 * 口语作业
 */
public class DoSpokenHomeworkActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListView.OnLoadMoreListener, SpokenAdapter.SpokenAdapterCallBack, SpokenView {
    @Bind(R.id.lv_spoken)
    RefreshListViewL mLvSpoken;
    @Bind(R.id.iv_submit_homework)
    Button mIvSubmitHomework;

    private SpokenAdapter adapter;
    /**
     * Stays null until the first onItemPlayed call. Its close and cancel buttons are wired only
     * there, so onClick can reach readingDialog.dismiss() only after it exists.
     */
    private IntegralDialog readingDialog;
    /**
     * Handed to the adapter once at creation. Later reads go through adapter.getItems(), which
     * back() and onKeyDown shadow with a local of this name.
     */
    private List<Spoken> spokenList = new ArrayList<>();
    /**
     * Exit-confirmation dialog built in onCreate. Its sure and cancel buttons route into this
     * activity's onClick.
     */
    private IntegralDialog exitDialog;
    private SpokenPresenter presenter;
    /**
     * Set by onPause to true when the player was running and onPause paused it. onResume restarts
     * playback only in that case and clears the flag.
     */
    private boolean pausedInOnPause;

    private NetWorkStateReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_CBFF6F));
        setContentView(R.layout.activity_spoken);
        // The loading view shows until the presenter's first result replaces it.
        showLoadingView();
        presenter = new SpokenPresenter(this);
        adapter = new SpokenAdapter(DoSpokenHomeworkActivity.this, spokenList);
        adapter.setAudioFocus(this);
        adapter.setCallBack(this);
        // Questions are requested before the adapter is attached to the list; they arrive later
        // through showSpokenList.
        presenter.loadQuestions();
        mLvSpoken.setAdapter(adapter);
        mLvSpoken.setOnLoadMoreListener(this);
        mLvSpoken.setOnRefresh(this);
        mLvSpoken.setOnRefreshListener(this);
        // The footer is inflated with no parent and handed to the list as its footer view.
        View view = LayoutInflater.from(this).inflate(R.layout.do_spoken_homework_footer, null);
        mIvSubmitHomework.setOnClickListener(this);
        mLvSpoken.setFooterView(view);
        EmptyDataView loadView = (EmptyDataView) this.findViewById(R.id.load_view);
        loadView.setBindView(mLvSpoken);
        // The empty view's button retries the same question load that onCreate started.
        loadView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadQuestions();
            }
        });
        setLoadingViews(loadView, mLvSpoken);


        // Leaving with recorded answers shows this dialog from both back() and onKeyDown.
        exitDialog = new IntegralDialog(this, R.style.FullScreenDialog, 18);
        exitDialog.findViewById(R.id.tv_exit_sure).setOnClickListener(this);
        exitDialog.findViewById(R.id.tv_exit_cancel).setOnClickListener(this);

        // 注册网络变动广播
        if (networkReceiver == null) {
            // The receiver is registered on every onCreate and unregistered in onDestroy, so each
            // registration has a matching unregistration.
            networkReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public void showSpokenList(List<Spoken> data) {
        // The presenter's list replaces the adapter's items outright; nothing is appended.
        adapter.setItems(data);
    }

    @Override
    public void back(View view) {
        // status becomes 1 at the first item whose user audio URL is not empty. For example, items
        // with URLs "" and "a.mp3" stop the loop at the second item and show the exit dialog. An
        // empty list or all-empty URLs leave status at 0 and finish at once.
        int status = 0;
        List<Spoken> spokenList = adapter.getItems();
        for (Spoken spoken : spokenList) {
            if (!spoken.getUserAudioUrl().equals("")) {
                status = 1;
                break;
            }
        }
        if (status != 0) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void showErrorMessage(String message) {
        // The message string is treated as the homework answer id. It is returned to the caller
        // under "haID" and sent to SpokenHomeworkReportActivity under "homeworkAnswerID", after
        // event 12019 is posted on the default bus.
        EduEvent event = new EduEvent(12019);
        EventBus.getDefault().post(event);// 完成作业发送广播
        Intent returnIntent = new Intent();
        returnIntent.putExtra("haID", message);
        setResult(RESULT_OK, returnIntent);
        Intent intent = new Intent(this, SpokenHomeworkReportActivity.class);
        intent.putExtra("homeworkAnswerID", message);
        startIntent(intent);
    }

    @Override
    public void hideLoading() {
        // Re-enables the submit button that onClick disabled when the upload began.
        mIvSubmitHomework.setEnabled(true);
    }

    @Override
    public String getSpokenId() {
        // Without a "relId" extra the id is the empty string, not null.
        return getIntent().hasExtra("relId") ? getIntent().getStringExtra("relId") : "";
    }

    @Override
    public List<String> getSelectedIds() {
        // One entry per adapter item, in list order, including empty strings for unrecorded items.
        // The result's size therefore always equals the item count.
        List<String> list = new ArrayList<>();
        for (Spoken spoken : adapter.getItems()) {
            list.add(spoken.getUserAudioUrl());
        }
        return list;
    }

    @Override
    public void onLoadMore() {
        // No further page is requested; the load-more footer is closed straight away.
        mLvSpoken.onLoadMoreComplete();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停所有播放
        pausedInOnPause = !Player.getInstance().isPaused();
        // Pausing happens after the flag is taken. A running player gives true, so onResume will
        // restart it. A player already paused gives false and stays paused.
        Player.getInstance().pause();
        // 停止所有录音
        Recorder.getInstance().stopAndSave();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume only what onPause paused, so an idle, stopped or user-paused player stays silent.
        if (pausedInOnPause && Player.getInstance().isPaused()) {
            pausedInOnPause = false;
            Player.getInstance().play();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown stops playback through PlayerManager, while onPause and onResume act on Player
        // directly.
        PlayerManager.getInstance().stop();
        // 关闭录音
        Recorder.getInstance().release();
        // 关闭广播
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the submit button and the buttons of both dialogs.
        switch (v.getId()) {
            case R.id.iv_submit_homework:
                presenter.uploadAudio();
                // The button stays disabled until hideLoading, so a second tap cannot start
                // another upload meanwhile.
                mIvSubmitHomework.setEnabled(false);
                break;
            case R.id.iv_reading_close:
            case R.id.iv_reading_cancel:
                readingDialog.dismiss();
                break;
            case R.id.tv_exit_cancel:// 取消退出
                // Cancelling only closes the dialog; sure finishes the activity.
                exitDialog.cancel();
                break;
            case R.id.tv_exit_sure:// 确认退出
                finish();
                break;
        }
    }

    @Override
    public void onRecordStateChanged(boolean hasRecord) {
        // The enabled state follows hasRecord, and the background is then picked from that state,
        // so the two always agree.
        mIvSubmitHomework.setEnabled(hasRecord);
        if (mIvSubmitHomework.isEnabled()) {
            mIvSubmitHomework.setBackgroundResource(R.drawable.icon_btn_reading_upload);
        } else {
            mIvSubmitHomework.setBackgroundResource(R.drawable.icon_btn_reading_upload_no);
        }
    }

    @Override
    public void onItemPlayed(final int position, final Spoken spoken) {
        // Built on first use and reused afterward. The confirm listener is set on every call, so it
        // acts on the item just tapped.
        if (null == readingDialog) {
            readingDialog = new IntegralDialog(this, R.style.FullScreenDialog, 16);
            readingDialog.findViewById(R.id.iv_reading_cancel).setOnClickListener(this);
            readingDialog.findViewById(R.id.iv_reading_close).setOnClickListener(this);

        }
        readingDialog.findViewById(R.id.iv_reading_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.release(spoken);
                readingDialog.dismiss();
                // position is 1-based; the uploader's list is indexed from 0.
                presenter.resetFileStatus(position - 1);
            }
        });
        // The same dialog instance is shown again on later taps, now carrying the new confirm
        // listener.
        readingDialog.show();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the indicator; the questions are not reloaded.
        mLvSpoken.stopRefresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key runs the same recorded-answer scan as back(). When the dialog is shown,
        // returning true consumes the key so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int status = 0;
            List<Spoken> spokenList = adapter.getItems();
            for (Spoken spoken : spokenList) {
                if (!spoken.getUserAudioUrl().equals("")) {
                    status = 1;
                    break;
                }
            }
            if (status != 0) {
                exitDialog.show();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
