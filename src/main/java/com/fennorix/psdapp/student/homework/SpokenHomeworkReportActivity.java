/*
 * Shows the report of a finished spoken homework: a header with the homework name and finish time
 * above a list of reports whose rows play audio through SpokenHomeworkReportAdapter.
 * SpokenHomeworkReportPresenter loads the data and calls back into the SpokenHomeworkReportView
 * methods here, using the report id from the launching intent. Shared Player playback pauses with
 * the activity and resumes only if onPause caused the pause, and PlayerManager is stopped on
 * destroy. A connectivity receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.fennorix.psdapp.student.homework;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.NetWorkStateReceiver;
import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.common.player.Player;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.student.homework.bean.SpokenHomeworkReport;
import com.fennorix.psdapp.student.homework.presenter.SpokenHomeworkReportPresenter;
import com.fennorix.psdapp.student.homework.viewinterface.SpokenHomeworkReportView;

import java.util.ArrayList;
import java.util.List;

public class SpokenHomeworkReportActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, RequestAudioFocus, SpokenHomeworkReportView {
    /**
     * Filled by the generated view binder from lv_spoken_list.
     */
    @Bind(R.id.lv_spoken_list)
    RefreshListViewL mRlSpokenList;
    TextView homeworkNameView;
    TextView homeworkTimeView;
    private SpokenHomeworkReportAdapter reportAdapter;
    private NetWorkStateReceiver networkReceiver;
    private List<SpokenHomeworkReport> reportList = new ArrayList<>();
    private SpokenHomeworkReportPresenter presenter;
    /**
     * True when onPause itself paused a playing Player, so onResume resumes only playback that the
     * activity interrupted.
     */
    private boolean pausedInOnPause;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_CBFF6F));
        setContentView(R.layout.activity_spoken_homework_report);
        showLoading();
        // The adapter shares reportList and uses this activity as its audio-focus handler.
        reportAdapter = new SpokenHomeworkReportAdapter(this, reportList);
        presenter = new SpokenHomeworkReportPresenter(this);
        presenter.loadReport();
        reportAdapter.setAudioFocus(this);
        mRlSpokenList.setAdapter(reportAdapter);
        mRlSpokenList.setOnLoadMoreListener(this);
        mRlSpokenList.setOnRefresh(this);
        // The header is inflated without a parent and handed to the list; the presenter's name and
        // finish-time callbacks write into its two text views.
        View headView = LayoutInflater.from(this).inflate(R.layout.spoken_report_head, null);
        homeworkNameView = (TextView) headView.findViewById(R.id.tv_homework_name);
        homeworkTimeView = (TextView) headView.findViewById(R.id.tv_homework_time);
        mRlSpokenList.setHeadeView(headView);
        // The empty-data view is bound to the list, and its button loads the report again.
        EmptyDataView emptyDataView = (EmptyDataView) findViewById(R.id.load_view);
        emptyDataView.setBindView(mRlSpokenList);
        emptyDataView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadReport();

            }
        });
        setLoadingViews(emptyDataView, mRlSpokenList);
        // The receiver is created only once and is paired with the unregister call in onDestroy.
        if (networkReceiver == null)
            networkReceiver = new NetWorkStateReceiver();
        // 绑定广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

    }


    @Override
    public String getReportId() {
        // Returns the homeworkAnswerID extra, or an empty string when the intent does not carry
        // it.
        String reportID = "";
        if (getIntent().hasExtra("homeworkAnswerID")) {
            reportID = getIntent().getStringExtra("homeworkAnswerID");
        }
        return reportID;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Records whether playback was running before the pause: playing gives true, while
        // playback already paused by the user gives false.
        pausedInOnPause = !Player.getInstance().isPaused();
        Player.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayerManager.getInstance().stop();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when onPause paused playback and it is still paused; the flag is cleared
        // first so a later resume does not restart playback.
        if (pausedInOnPause && Player.getInstance().isPaused()) {
            pausedInOnPause = false;
            Player.getInstance().play();
        }
    }

    /**
     * The homework name and finish time are written into the header text views.
     */
    @Override
    public void showHomeworkName(String msg) {
        homeworkNameView.setText(msg);
    }

    @Override
    public void showFinishTime(String result) {
        homeworkTimeView.setText(result);
    }

    @Override
    public void showReports(List<SpokenHomeworkReport> reportList) {
        // Replaces the adapter's items with the list the presenter supplies.
        reportAdapter.setItems(reportList);
    }

    /**
     * Refresh and load-more only end their indicators; no data is loaded again.
     */
    @Override
    public void onRefresh() {
        //刷新
        mRlSpokenList.stopRefresh();

    }

    @Override
    public void onLoadMore() {
        //加载
        mRlSpokenList.onLoadMoreComplete();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }
}
