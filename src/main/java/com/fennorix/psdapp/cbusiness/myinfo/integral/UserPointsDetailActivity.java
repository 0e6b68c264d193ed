/*
 * Screen that lists the user's points history. onCreate sets the layout, finds the list and state
 * views, creates and attaches the presenter, starts the load, and then installs an empty adapter.
 * The presenter's callbacks switch PageStateView between loading, error and success, and on
 * success they put the list into the adapter. The refresh button reloads, and onDestroy detaches
 * the presenter.
 */
package com.fennorix.psdapp.cbusiness.myinfo.integral;

import android.os.Bundle;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.List;

/**
 * com.fennorix.psdapp.cbusiness.myinfo.integral.UserPointsDetailActivity
 * 用户积分详情界面
 */
public class UserPointsDetailActivity extends BaseActivity implements UserPointDetailView{


    private ListView listView;
    private UserPointsDetailAdapter adapter;
    private UserPointsDetailPresenter presenter;

    /**
     * 状态切换组件
     */
    private PageStateView pageStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_points_detail);
        initViews();
        initData();
    }

    private void initViews(){

        setTextById(R.id.tv_com_title,getResources().getString(R.string.points_detail));

        listView = (ListView)findViewById(R.id.lv_points_detail);
        pageStateView =(PageStateView)findViewById(R.id.load_view);
    }

    private void initData(){
        presenter = new UserPointsDetailPresenter();
        // The presenter must be attached before loading, because its callbacks act only while
        // getView() returns this activity.
        presenter.attachView(this);
        presenter.loadPointsDetail();

        // The adapter starts with a null list; showDetails supplies the data later through
        // setData.
        adapter = new UserPointsDetailAdapter(this,null);
        listView.setAdapter(adapter);

        //刷新
        pageStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // The retry button on the error page runs the same request again.
                presenter.loadPointsDetail();
            }

            @Override
            public void onSkip() {

            }
        });
    }

    @Override
    public void showDetails(List<UserPointsDetail> detailList) {
        pageStateView.showSuccess();
        adapter.setData(detailList);
        // setData alone does not refresh the ListView, so the adapter is told to redraw its rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        pageStateView.showError();
    }

    @Override
    public void showLoading() {
        pageStateView.showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detaching, late request callbacks find no view and skip their UI calls.
        presenter.detachView();
    }
}
