/*
 * Lists the user's points history. onCreate wires a list adapter to the presenter's details list
 * and binds an empty/loading view whose button retries the load, then starts the first load
 * itself.
 */
package com.fennorix.psdapp.ui.activity.more.points;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.more.points.PointsDetailView;
import com.fennorix.psdapp.presenter.more.points.PointsDetailPresenter;
import com.fennorix.psdapp.ui.activity.common.base.LoadingActivity;
import com.fennorix.psdapp.ui.adapter.more.points.PointsDetailAdapter;
import com.fennorix.psdapp.ui.view.common.MEmptyView;

/**
 * 积分明细
 */
public class UserPointsDetailActivity extends LoadingActivity implements PointsDetailView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_points_detail);

        setTextById(R.id.tv_com_title,getResources().getString(R.string.points_detail));
        // Declared final so the retry listener below can reuse this presenter and its details
        // list.
        final PointsDetailPresenter presenter=new PointsDetailPresenter(this,this);
        PointsDetailAdapter adapter=new PointsDetailAdapter(this,presenter.details);
        ListView listView=(ListView)findViewById(R.id.lv_points_detail);
        listView.setAdapter(adapter);
        MEmptyView loadView=(MEmptyView)findViewById(R.id.load_view);
        loadView.setBindView(listView);
        loadView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the same load as the one started at the end of onCreate.
                presenter.loadDetails();
            }
        });

        //显示空页面
        bindEmptyView(loadView,listView);
        // The first load starts only after the adapter and the empty view are bound, so results
        // and empty states have views to reach.
        presenter.loadDetails();
    }
}
