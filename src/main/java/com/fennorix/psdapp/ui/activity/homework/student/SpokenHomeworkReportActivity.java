/*
 * Shows a student's spoken-homework report as a refreshable list whose header holds the homework
 * name and time. In onCreate the adapter is built over reportList, the presenter is created and
 * asked to load, and then the list, header, empty-data view and a connectivity receiver are wired
 * up. The presenter answers through setHomeworkName, setHomeworkTime and showReports. The adapter
 * calls back into onPracticeClick for the answer id passed in the launching intent. Audio follows
 * the lifecycle: the shared player pauses on pause and stops on resume, and the media session is
 * released on destroy.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.common.HomeworkReportView;
import com.fennorix.psdapp.contract.homework.student.SpokenReportListView;
import com.fennorix.psdapp.bean.homework.student.SpokenHomeworkReport;
import com.fennorix.psdapp.common.NetWorkStateReceiver;
import com.fennorix.psdapp.common.audio.AudioPlayer;
import com.fennorix.psdapp.presenter.homework.SpokenHomeworkReportPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.ui.adapter.homework.SpokenHomeworkReportAdapter;
import com.fennorix.psdapp.ui.view.common.EmptyDataView;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

import java.util.ArrayList;
import java.util.List;

public class SpokenHomeworkReportActivity extends BaseLoadingActivity
        implements SwipeRefreshLayout.OnRefreshListener, HomeworkReportView,
        SpokenReportListView, LoadMoreListView.OnLoadMoreListener {
    @Bind(R.id.lv_spoken_list)
    RefreshListViewL mRlSpokenList;
    TextView homeworkNameView;
    TextView homeworkTimeView;

    private SpokenHomeworkReportPresenter presenter;
    private SpokenHomeworkReportAdapter adapter;
    private NetWorkStateReceiver networkReceiver;
    /**
     * Backing list handed to the adapter when it is built; later data reach the adapter through
     * showReports and adapter.setData, not by changing this list here.
     */
    private List<SpokenHomeworkReport> reportList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spoken_homework_report);

        // Audio is set up before the adapter and presenter exist, and initData adds the
        // audio-focus registration.
        initAudioManager(this);
        initData();
        adapter = new SpokenHomeworkReportAdapter(this, reportList);
        presenter = new SpokenHomeworkReportPresenter(this);
        presenter.loadData();
        adapter.setListener(this);
        mRlSpokenList.setAdapter(adapter);
        mRlSpokenList.setOnLoadMoreListener(this);
        mRlSpokenList.setOnRefresh(this);


        // The header is inflated with no parent and attached through setHeadeView; the name and
        // time views are only assigned from here on.
        View headView = LayoutInflater.from(this).inflate(R.layout.spoken_report_head, null);
        homeworkNameView = (TextView) headView.findViewById(R.id.tv_homework_name);
        homeworkTimeView = (TextView) headView.findViewById(R.id.tv_homework_time);
        mRlSpokenList.setHeadeView(headView);

        final EmptyDataView emptyDataView = (EmptyDataView) findViewById(R.id.load_view);
        emptyDataView.setBindView(mRlSpokenList);
        // The empty view's button retries by asking the presenter to load again.
        emptyDataView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadData();
            }
        });

        bindEmptyDataView(emptyDataView, mRlSpokenList);

        //网络监听
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver();
        }

        //过滤器
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered for connectivity changes here and unregistered in onDestroy; the two calls
        // must stay paired, since unregistering a receiver that was never registered throws.
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public String onPracticeClick() {
        // Returns the homeworkAnswerID extra, or an empty string when the launching intent has
        // none.
        return getIntent().hasExtra("homeworkAnswerID") ? getIntent().getStringExtra("homeworkAnswerID") : "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        AudioPlayer.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.fennorix.psdapp.common.MediaSessionManager.getInstance().release();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops any clip still playing when the screen comes back, so it does not keep going after
        // the user returns.
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
        }
    }

    @Override
    public void setHomeworkName(String homeworkName) {
        homeworkNameView.setText(homeworkName);
    }

    @Override
    public void setHomeworkTime(String homeworkTime) {
        homeworkTimeView.setText(homeworkTime);
    }

    @Override
    public void showReports(List<SpokenHomeworkReport> lists) {
        adapter.setData(lists);
    }

    @Override
    public void onLoadMore() {
        // Only ends the load-more state; no data is requested.
        mRlSpokenList.finishLoadMore();
    }

    @Override
    public void onRefresh() {
        mRlSpokenList.finishRefresh();
    }

    @Override
    public void initData() {
        registerAudioFocus();
    }
}
