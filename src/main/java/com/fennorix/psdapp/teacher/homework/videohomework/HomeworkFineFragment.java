/*
 * Shows the list of fine video homework under a fixed header. An EmptyDataView switches between
 * the list, loading, no-data and network-error states. onCreateView wires the adapter, the
 * presenter and the retry button, then starts the first load, and HomeworkFinePresenter reports
 * back through the HomeworkFineView methods. A pick in the adapter is forwarded to the listener
 * set by the hosting activity.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;
import com.fennorix.psdapp.student.homework.videohomework.HomeworkFineView;
import com.fennorix.psdapp.student.homework.videohomework.VideoHomeworkInterface;
import com.fennorix.psdapp.teacher.VideoHomeworkFineAdapter;

import java.util.List;

public class HomeworkFineFragment extends BaseFragment implements HomeworkFineView {

    private ListView listView;
    private EmptyDataView emptyView;
    private VideoHomeworkFineAdapter adapter;
    private HomeworkFinePresenter presenter;
    /**
     * When null, picks from the adapter are ignored.
     */
    private VideoHomeworkInterface homeworkListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework_fine, null);
        listView = (ListView) view.findViewById(R.id.lv_homework_fine);
        emptyView = (EmptyDataView) view.findViewById(R.id.empty_view);
        // The bound list is what showBindView reveals once data arrives.
        emptyView.setBindView(listView);
        emptyView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty-state button retries the same load.
                presenter.loadHomeworkList();
            }
        });
        adapter = new VideoHomeworkFineAdapter(getActivity(), null);
        presenter = new HomeworkFinePresenter(this);
        adapter.setCallBack(new VideoHomeworkFineAdapter.VideoHomeworkCallBack() {
            @Override
            public void onCorrect(VideoHomeworkFine videoHomeworkFine) {
                if(homeworkListener != null){
                    homeworkListener.onVideoHomeworkChosen(videoHomeworkFine);
                }
            }
        });
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.homework_fine_fragment_header,null,false);
        // Added before setAdapter. The header takes list position 0, so adapter items start at
        // position 1.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        presenter.loadHomeworkList();
        return view;
    }

    @Override
    public void showFineList(List<VideoHomeworkFine> homeworkFineListLists) {
        adapter.setData(homeworkFineListLists);
        emptyView.showBindView();
    }

    @Override
    public void showFineLoading() {
        // Called by the presenter when the request fails; it shows the network-error state.
        emptyView.showNetworkError();
    }

    @Override
    public void showFineEmpty() {
        // Called by the presenter when the request starts; it shows the loading state.
        emptyView.showLoading();
    }

    @Override
    public void hideFineLoading() {
        // Called by the presenter when the list comes back null or empty; it shows the no-data
        // state.
        emptyView.showNoData();
    }

    public void setHomeworkListener(VideoHomeworkInterface homeworkListener) {
        this.homeworkListener = homeworkListener;
    }
}
