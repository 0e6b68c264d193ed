/*
 * Shows a teacher's xuemi changes, with a week panel on top and a list of entries below. The
 * activity is the view for TeacherFortuneDetailPresenter: it passes the panel's back and next
 * clicks to presenter.loadWeek, and receives the results through the interface callbacks. Week
 * results go back to updateWeek on the same panel. The entry list is loaded separately, and its
 * outcome moves pageStateView between loading, error, empty and success.
 */
package com.fennorix.psdapp.teacher.myinfo.xuemidetail;

import android.os.Bundle;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.myinfo.XueMiDetail;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;

import java.util.ArrayList;
import java.util.List;

public class TeacherFortuneDetailActivity extends BaseActivity implements TeacherFortuneDetailInterface
        , TeacherWeekFortuneView.OnSelectTimeClickListener{

    /**
     * 标题栏
     */
    private ActivityTitleLayout titleLayout;

    /**
     * 显示学米变动明细的ListView
     */
    private ListView xuemiListView;

    private TeacherFortuneDetailAdapter detailAdapter;

    /**
     * 请求数据时展示用View
     */
    private PageStateView pageStateView;

    /**
     * xuemi取得
     */
    private TeacherWeekFortuneView weekFortuneView;

    private TeacherFortuneDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_teacher_fortune_detail);

        // Views are bound before the presenter is created, because initPresenter triggers
        // onWeekLoading synchronously and that callback writes to weekFortuneView.
        initViews();
        initPresenter();
    }
    /**
     * initViews
     */
    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        titleLayout.setTitle("学米明细");

        weekFortuneView = (TeacherWeekFortuneView) findViewById(R.id.twf_week_fortune);
        weekFortuneView.setOnSelectTimeClickListener(this);

        xuemiListView = (ListView) findViewById(R.id.lv_xuemi);
        detailAdapter = new TeacherFortuneDetailAdapter(this);

        xuemiListView.setAdapter(detailAdapter);

        buildPlaceholderList();

        pageStateView = (PageStateView) findViewById(R.id.ps_loading);
        // The retry button reloads only the entry list; the week panel is not requested again from
        // here.
        pageStateView.setBtnClickListener(new PageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                pageStateView.showLoading();
                presenter.loadCurrentDayFortune();
            }
        });
        // Starts in the loading state because initPresenter requests the list right after this
        // method returns.
        pageStateView.showLoading();
    }

    /**
     * Present初始化数据
     */
    private void initPresenter() {
        presenter = new TeacherFortuneDetailPresenter(this);
        // attachView must come before loadWeek, which calls getView() before any network work
        // starts.
        presenter.attachView(this);
        // INIT_WEEK keeps the model on its last week and disables the next button.
        presenter.loadWeek(TeacherFortuneDetailModel.Operate.INIT_WEEK);
        presenter.loadCurrentDayFortune();
    }

    /**
     * 创建假数据
     */
    public void buildPlaceholderList() {
        List<XueMiDetail> xueMiDetails = new ArrayList<>();
        for(int i = 0; i < 20; i++){
            xueMiDetails.add(new XueMiDetail());
        }
    }

    @Override
    public void onBackWeekClick() {
        presenter.loadWeek(TeacherFortuneDetailModel.Operate.BACK_WEEK);
    }

    @Override
    public void onNextWeekClick() {
        presenter.loadWeek(TeacherFortuneDetailModel.Operate.NEXT_WEEK);
    }

    /**
     * A null list is shown as an error and an empty one as the empty state; only a non-empty list
     * reaches the adapter.
     */
    @Override
    public void showDetails(List<XueMiDetail> details) {
        if(details == null){
            pageStateView.showError();
        }else if(details.isEmpty()){
            pageStateView.showEmpty();
        }else {
            pageStateView.showSuccess();
            detailAdapter.setData(details);
        }
    }

    /**
     * The message is not shown, so every failure looks the same on screen.
     */
    @Override
    public void showError(String msg) {
        pageStateView.showError();
    }

    @Override
    public void onWeekLoadSuccess(WeekXueMiDetail week, TeacherWeekFortuneView.BtnStatus btnStatus) {
        weekFortuneView.updateWeek(week, btnStatus, TeacherWeekFortuneView.Status.LOADING_SUCCESS);
    }

    @Override
    public void onWeekLoadFailure(WeekXueMiDetail week, TeacherWeekFortuneView.BtnStatus btnStatus) {
        weekFortuneView.updateWeek(week, btnStatus, TeacherWeekFortuneView.Status.LOADING_FAILURE);
    }

    @Override
    public void onWeekLoading(WeekXueMiDetail week, TeacherWeekFortuneView.BtnStatus btnStatus) {
        weekFortuneView.updateWeek(week, btnStatus, TeacherWeekFortuneView.Status.LOADING);
    }
}
