/*
 * Stacks four full-size pages (loading, no data, empty box and a second no-data page) over a bound
 * content view and lets callers show one at a time. Each show method makes exactly one of these
 * five views VISIBLE and the other four GONE. showNoData and showNetworkError use the same page
 * and differ only in its message text. setBindView must run before any show method, since each one
 * touches bindView.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;

/**
 * Description  联网中 无数据 网络错误的显示界面
 */
public class EmptyDataView extends RelativeLayout {


    private View noDataView;
    private View emptyBoxView;
    private View loadingView;
    private View noDataPeopleView;
    private TextView refreshText;
    private TextView confirmText;
    private View bindView;
    private TextView infoText;
    private TextView emptyButton;

    public EmptyDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    public void setBindView(View v) {
        bindView = v;
    }
    private void initViews() {
        noDataPeopleView= LayoutInflater.from(getContext()).inflate(R.layout.empty_no_data_people,null);
        noDataView = LayoutInflater.from(getContext()).inflate(R.layout.empty_no_data, null);
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.empty_loading, null);
        emptyBoxView = LayoutInflater.from(getContext()).inflate(R.layout.empty_no_data_box, null);
        // infoText and emptyButton sit inside the no-data page, so they belong to both the no-data
        // and the network-error state.
        infoText= (TextView) noDataView.findViewById(R.id.tv_empty_data_info);
        emptyButton= (TextView) noDataView.findViewById(R.id.btn_empty_data);
        // refreshText and confirmText sit inside the second no-data page and only get listeners
        // through the two setters below.
        refreshText= (TextView) noDataPeopleView.findViewById(R.id.tv_refresh);
        confirmText= (TextView) noDataPeopleView.findViewById(R.id.tv_confirm);

        // After construction all four pages are visible, later children drawn over earlier ones,
        // until the first show call hides all but one.
        addView(noDataPeopleView, getMatchParams());
        addView(noDataView, getMatchParams());
        addView(emptyBoxView, getMatchParams());
        addView(loadingView, getMatchParams());
    }

     public void showLoading() {
         bindView.setVisibility(GONE);
        noDataView.setVisibility(GONE);
        emptyBoxView.setVisibility(GONE);
        noDataPeopleView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

     public void showEmptyBox() {
        loadingView.setVisibility(GONE);
        noDataView.setVisibility(GONE);
        emptyBoxView.setVisibility(VISIBLE);
        bindView.setVisibility(GONE);
         noDataPeopleView.setVisibility(GONE);
    }
     public void showBindView() {
        loadingView.setVisibility(GONE);
        noDataView.setVisibility(GONE);
        emptyBoxView.setVisibility(GONE);
        bindView.setVisibility(VISIBLE);
         noDataPeopleView.setVisibility(GONE);
    }
     public void showNoData() {
        loadingView.setVisibility(GONE);
        noDataView.setVisibility(VISIBLE);
        emptyBoxView.setVisibility(GONE);
        bindView.setVisibility(GONE);
         infoText.setText("大王，没有内容哦!");
         noDataPeopleView.setVisibility(GONE);
    }

    public void showNetworkError() {
         bindView.setVisibility(GONE);
         loadingView.setVisibility(GONE);
         emptyBoxView.setVisibility(GONE);
         noDataView.setVisibility(VISIBLE);
         infoText.setText("大王，网络好像有问题哦!");
        noDataPeopleView.setVisibility(GONE);
    }

     /**
      * Fires from the no-data page, so the same listener serves the no-data and the network-error
      * state.
      */
     public void setEmptyBtnOnClick(OnClickListener e) {
        emptyButton.setOnClickListener(e);
    }


    public void setEmptyTvRefresh(OnClickListener e) {
        refreshText.setOnClickListener(e);
    }

    public void setEmptyBtnRefresh(OnClickListener e) {
        confirmText.setOnClickListener(e);
    }

    /**
     * Returns a new params object on each call, so each child gets its own instance.
     */
    private LayoutParams getMatchParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
