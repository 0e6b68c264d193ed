/*
 * Screen where a student records a spoken answer for each item and then submits them. onCreate
 * wires the presenter, the adapter over the spoken list, the empty-data view, the exit dialog and
 * a connectivity receiver. The presenter then calls back through the SpokenHomeworkView methods,
 * such as showSpokenList, setSubmitEnabled and openSubmitReport. The adapter's items are the
 * shared state: back handling and getAudioUrls both read each item's user audio url. The receiver
 * is registered in onCreate and unregistered in onDestroy, and the player and recorder are reset
 * in onPause and released in onDestroy.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.homework.student.SpokenHomeworkView;
import com.fennorix.psdapp.bean.homework.student.Spoken;
import com.fennorix.psdapp.common.MediaSessionManager;
import com.fennorix.psdapp.common.NetWorkStateReceiver;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.player.AudioPlayer;
import com.fennorix.psdapp.common.recorder.AudioRecorder;
import com.fennorix.psdapp.presenter.homework.SpokenHomeworkPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.ui.adapter.homework.SpokenAdapter;
import com.fennorix.psdapp.ui.view.common.EmptyDataView;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 口语作答页面
 */
public class DoSpokenHomeworkActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener , View.OnClickListener, SpokenHomeworkView, SpokenAdapter.SpokenItemListener, LoadMoreListView.OnLoadMoreListener {

    @Bind(R.id.lv_spoken)
    RefreshListViewL mLvSpoken;
    @Bind(R.id.iv_submit_homework)
    Button mIvSubmitHomework;
    private SpokenHomeworkPresenter presenter;
    //口语作答adapter
    private SpokenAdapter adapter;
    //口语列表
    private List<Spoken> spokenList = new ArrayList<Spoken>();
    //网络变化接收器
    private NetWorkStateReceiver networkReceiver;
    //朗读提示对话框
    private AchieveDialog readingDialog;
    //作答退出确认对话框
    private AchieveDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spoken);
        // Must run before anything below touches mLvSpoken or mIvSubmitHomework, since those
        // fields are null until bound.
        bindViews(this);
        init();
        presenter = new SpokenHomeworkPresenter(this);
        adapter = new SpokenAdapter(this, spokenList);
        adapter.setHomeworkReportView(this);
        adapter.setSpokenItemListener(this);
        // Only requests the items here; showSpokenList passes them to the adapter when they are
        // delivered.
        presenter.loadSpokenList();
        mLvSpoken.setAdapter(adapter);
        mLvSpoken.setOnLoadMoreListener(this);
        mLvSpoken.setOnRefresh(this);
        mLvSpoken.setOnRefreshListener(this);
        View view = LayoutInflater.from(this).inflate(R.layout
                .do_spoken_homework_footer, null);
        mIvSubmitHomework.setOnClickListener(this);
        mLvSpoken.setFooterView(view);
        EmptyDataView loadView = (EmptyDataView) findViewById(R.id.load_view);
        loadView.setBindView(mLvSpoken);
        // The empty view's button repeats the same load, so an empty or failed first load can be
        // retried.
        loadView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadSpokenList();
            }
        });
        bindEmptyDataView(loadView, mLvSpoken);
        //创建退出确认对话框
        exitDialog = new AchieveDialog(this, R.style.FullScreenDialog, 37);
        exitDialog.findViewById(R.id.tv_exit_sure).setOnClickListener(this);
        exitDialog.findViewById(R.id.tv_exit_cancel).setOnClickListener(this);
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Must be paired with the unregisterReceiver call in onDestroy, or the registration
        // outlives the activity.
        registerReceiver(networkReceiver, filter);

    }

    @Override
    public void showSpokenList(List<Spoken> spokenList) {
        adapter.setData(spokenList);
    }

    /**
     * @param view 返回按钮
     */
    @Override
    public void back(View view) {
        boolean isAnswered = false;
        // An item counts as answered when its user audio url is not the empty string; each item
        // must return a non-null url here.
        for (Spoken spoken : adapter.getData()) {
            if (!spoken.getUserAudioUrl().equals("")){
                isAnswered = true;
                break;
            }
        }
        // Example: with three items and only the second recorded, the loop stops at the second
        // item and the confirm dialog is shown instead of finishing.
        if (isAnswered){
            exitDialog.show();
        }else {
            finish();
        }

    }

    /**
     * @param haID 作答ID
     *             跳转到口语作答报告
     */
    @Override
    public void openSubmitReport(String haID) {
        // Subscribers get the event before this screen finishes.
        EventBus.getDefault().post(new EventMessage(12019));
        Intent reportIntent = new Intent(this, SpokenHomeworkReportActivity.class);
        // The caller receives the id under "haID" through setResult, while the report screen gets
        // the same id as "homeworkAnswerID". The result is set before startIntentAndFinish closes
        // this activity.
        Intent intent = new Intent();
        intent.putExtra("haID", haID);
        setResult(RESULT_OK, intent);
        reportIntent.putExtra("homeworkAnswerID", haID);
        startIntentAndFinish(reportIntent);
    }

    @Override
    public void onPracticeClick() {
        mIvSubmitHomework.setEnabled(true);
    }

    @Override
    public String getRelId() {
        // Falls back to an empty string when the launching intent has no relId extra.
        if (getIntent().hasExtra("relId")) {
            return getIntent().getStringExtra("relId");
        }
        return "";
    }

    /**
     * @return 每份作答录音的路径
     */
    @Override
    public List<String> getAudioUrls() {
        // One entry per item in list order, with empty strings for unanswered items, so each index
        // matches its item's position.
        List<String> audioUrls = new ArrayList<String>();
        for (Spoken spoken : adapter.getData()) {
            audioUrls.add(spoken.getUserAudioUrl());
        }
        return audioUrls;
    }

    /**
     * No more pages are loaded; finishing at once only stops the load-more indicator.
     */
    @Override
    public void onLoadMore() {
        //加载更多，关闭掉
        mLvSpoken.finishLoadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared singletons so no session or recording survives the screen.
        MediaSessionManager.getInstance().release();
        //重置录音器
        AudioRecorder.getInstance().release();
        // 注销广播
        unregisterReceiver(networkReceiver);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提交
            case R.id.iv_submit_homework:
                // Disabled right after submitting so a second tap cannot submit again until
                // onPracticeClick or setSubmitEnabled turns it back on.
                presenter.submitHomework();
                mIvSubmitHomework.setEnabled(false);
                break;
            case R.id.iv_reading_close:
            case R.id.iv_reading_cancel:
                // These ids only exist in the reading dialog, so the click can only arrive after
                // showReadingDialog has created it.
                readingDialog.dismiss();
                break;
            case R.id.tv_exit_sure:
                finish();
                break;
            case R.id.tv_exit_cancel:
                exitDialog.cancel();
                break;

        }
    }

    @Override
    public void setSubmitEnabled(boolean flag) {
        mIvSubmitHomework.setEnabled(flag);
        // The background is chosen from the enabled state read back from the button, so the image
        // always matches it.
        if (mIvSubmitHomework.isEnabled()) {
            mIvSubmitHomework.setBackgroundResource(R.drawable.icon_btn_reading_upload);
        } else {
            mIvSubmitHomework.setBackgroundResource(R.drawable.icon_btn_reading_upload_no);
        }
    }

    @Override
    public void showReadingDialog(final int position, final Spoken spoken) {
        // Created lazily once. The close and cancel listeners do not depend on the item, so they
        // are set only at creation.
        if (readingDialog == null) {
            readingDialog = new AchieveDialog(this, R.style.FullScreenDialog, 34);
            readingDialog.findViewById(R.id.iv_reading_cancel).setOnClickListener(this);
            readingDialog.findViewById(R.id.iv_reading_close).setOnClickListener(this);
        }
        //每次弹出都绑定当前条目
        readingDialog.findViewById(R.id.iv_reading_sure).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm listener is replaced on every show, so it acts on the position and
                // spoken from the latest call: the item is reset in the adapter, the dialog
                // closed, then reading starts.
                adapter.resetSpoken(spoken);
                readingDialog.dismiss();
                presenter.startReading(position);
            }
        });
        readingDialog.show();
    }

    /**
     * 关闭下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh does not reload anything; it only stops the refresh indicator.
        mLvSpoken.finishRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //暂停时重置播放器
        AudioPlayer.getInstance().reset();
        //重置录音器
        AudioRecorder.getInstance().stopRecording();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same answered check as back(). Returning true consumes the key so the activity stays
        // open behind the dialog; otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isAnswered = false;
            for (Spoken spoken : adapter.getData()) {
                if (!spoken.getUserAudioUrl().equals("")){
                    isAnswered = true;
                    break;
                }
            }
            if (isAnswered){
                exitDialog.show();
                return true;
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重置播放器
        if (AudioPlayer.getInstance().isPlaying()){
            AudioPlayer.getInstance().stop();
        }
    }
}
