/*
 * Shows a student's points income and expense list. WealthDetailPresenter exposes its items, which
 * PointsDetailAdapter wraps for the list view. loadData runs once at start and again each time the
 * MEmptyView button is pressed. The empty view is attached to the list directly and also through
 * bindEmptyView from LoadingActivity.
 */
package com.fennorix.psdapp.ui.activity.myinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.points.detail.PointsDetailView;
import com.fennorix.psdapp.presenter.myinfo.WealthDetailPresenter;
import com.fennorix.psdapp.ui.activity.common.base.LoadingActivity;
import com.fennorix.psdapp.ui.adapter.points.PointsDetailAdapter;
import com.fennorix.psdapp.ui.view.common.MEmptyView;

/**
 * 积分详情(收支明细)
 *
 */
public class StudentWealthDetailActivity extends LoadingActivity implements PointsDetailView{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_wealth_detail);
        setTextById(R.id.tv_com_title,getResources().getString(R.string.studentwealth_detail));//设置标题
        final WealthDetailPresenter presenter=new WealthDetailPresenter(this,this);
        PointsDetailAdapter adapter=new PointsDetailAdapter(this, presenter.items);
        ListView lv=(ListView)findViewById(R.id.lv_points_detail);
        lv.setAdapter(adapter);
        MEmptyView loadView=(MEmptyView)findViewById(R.id.load_view);
        loadView.setBindView(lv);
        // The button reruns the same load that onCreate starts, for example after a failed or
        // empty first load.
        loadView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadData();
            }
        });
        bindEmptyView(loadView,lv);
        presenter.loadData();
    }
}
