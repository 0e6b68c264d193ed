/*
 * Shows the fortune details for one week at a time. A week header view offers previous and next
 * buttons, and a list shows that week's entries. On creation the presenter is attached,
 * initialised to a starting week and asked for the details. The header buttons call changeWeek,
 * and the presenter reports the week's state through onWeekLoading, onWeekLoaded and onWeekFailed,
 * which pass the matching status to the header view. Detail results decide between the error,
 * empty and success page states.
 */
package com.fennorix.psdapp.ui.activity.myinfo;

import android.os.Bundle;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.iview.myinfo.TeacherFortuneDetailView;
import com.fennorix.psdapp.bean.myinfo.WeekXueMiDetail;
import com.fennorix.psdapp.bean.myinfo.XueMiDetail;
import com.fennorix.psdapp.model.myinfo.TeacherFortuneDetailModel;
import com.fennorix.psdapp.presenter.myinfo.TeacherFortuneDetailPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.myinfo.XueMiDetailAdapter;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;
import com.fennorix.psdapp.teacher.myinfo.xuemidetail.TeacherWeekFortuneView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学米详情
 */
public class TeacherFortuneDetailActivity extends BaseActivity implements TeacherFortuneDetailView,
        TeacherWeekFortuneView.OnSelectTimeClickListener{

    private ActivityTitleLayout titleLayout;
    private TeacherWeekFortuneView weekFortuneView;
    private ListView listView;
    private XueMiDetailAdapter adapter;

    private PageStateView pageStateView;

    private TeacherFortuneDetailPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_fortune_detail);
        initViews();
        initPresenter();

    }

    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        titleLayout.setTitle("学米明细");
        weekFortuneView= (TeacherWeekFortuneView) findViewById(R.id.twf_week_fortune);
        weekFortuneView.setOnSelectTimeClickListener(this);
        listView= (ListView) findViewById(R.id.lv_xuemi);
        adapter=new XueMiDetailAdapter(this);
        listView.setAdapter(adapter);

        prepareList();

        pageStateView = (PageStateView) findViewById(R.id.ps_loading);
        // Retry requests the details again but does not change or reload the week header.
        pageStateView.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                pageStateView.showLoading();
                presenter.loadDetails();
            }
        });
        // The page starts in the success state; onDetailsLoaded and onError move it to another
        // state when results arrive.
        pageStateView.showSuccess();

    }


    private void initPresenter() {
        presenter=new TeacherFortuneDetailPresenter(this);
        presenter.attachView(this);

        // The starting week is set before the first details request.
        presenter.changeWeek(TeacherFortuneDetailModel.Operate.INIT_WEEK);
        presenter.loadDetails();
    }


    public void prepareList(){
        List<XueMiDetail> list=new ArrayList<>();
        //存假数据
        for (int i=0;i<20;i++){
            XueMiDetail tmp=new XueMiDetail();
            list.add(tmp);
        }
    }

    /**
     * Week navigation only calls changeWeek; this activity makes no details request of its own
     * here.
     */
    @Override
    public void onPreviousWeekClick() {
        presenter.changeWeek(TeacherFortuneDetailModel.Operate.BACK_WEEK);
    }

    @Override
    public void onNextWeekClick() {
        presenter.changeWeek(TeacherFortuneDetailModel.Operate.NEXT_WEEK);
    }

    @Override
    public void onDetailsLoaded(List<XueMiDetail> list) {
        // A null list counts as an error and an empty list as no data. The adapter is given data
        // only when the list is non-empty, so rows from an earlier result stay in the adapter
        // under the error or empty state.
        if (list==null){
            pageStateView.showError();
        }else if (list.isEmpty()){
            pageStateView.showEmpty();
        }else{
            pageStateView.showSuccess();
            adapter.setData(list);
        }
    }


    @Override
    public void onError(String msg) {
        pageStateView.showError();
    }

    /**
     * The three week callbacks differ only in the status passed with the week data and button
     * state.
     */
    @Override
    public void onWeekLoaded(WeekXueMiDetail week, TeacherWeekFortuneView.BtnStatus status) {
        weekFortuneView.setWeekData(week, status, TeacherWeekFortuneView.Status.LOADING_SUCCESS);
    }

    @Override
    public void onWeekFailed(WeekXueMiDetail week, TeacherWeekFortuneView.BtnStatus status) {
        weekFortuneView.setWeekData(week, status, TeacherWeekFortuneView.Status.LOADING_FAILURE);
    }

    @Override
    public void onWeekLoading(WeekXueMiDetail week, TeacherWeekFortuneView.BtnStatus status) {
        weekFortuneView.setWeekData(week, status, TeacherWeekFortuneView.Status.LOADING);
    }

}
