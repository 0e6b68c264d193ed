/*
 * Shows a class's contribution page for a teacher: a paged, pull-to-refresh list of student VIP
 * entries, a contribution total, a banner that opens the VIP rules, and an image that opens an
 * achievement dialog. The presenter owns the list the adapter displays, so each callback only
 * notifies the adapter and updates the spinners, the empty view and the total. pageIndex tracks
 * the page last asked for. Refresh and retry reset it to 1, load-more raises it, and a failed load
 * undoes a raise.
 */
package com.fennorix.psdapp.ui.activity.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.clazz.TeacherVipAreaView;
import com.fennorix.psdapp.presenter.clazz.TeacherVipAreaPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.myinfo.ShowRuleActivity;
import com.fennorix.psdapp.ui.adapter.clazz.TeacherVipAreaAdapter;
import com.fennorix.psdapp.ui.view.common.EmptyDataView;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;

/**
 * @Function 班级贡献
 */
public class TeacherVipAreaActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        TeacherVipAreaView, LoadMoreListView.OnLoadMoreListener {
    /**
     * Page last requested. It starts at 1.
     */
    private int pageIndex = 1;
    @Bind(R.id.lv_teacher_vip_area)
    RefreshListViewL mLvTeacherVipArea;
    @Bind(R.id.empty_view)
    EmptyDataView mEmptyView;
    @Bind(R.id.tv_xuemi)
    TextView tvContributioncXuemi;
    @Bind(R.id.ll_con_xuemi)
    RelativeLayout llContributincXuemi;
    @Bind(R.id.iv_zzt_dialog)
    ImageView ivZZTDialog;
    private TeacherVipAreaPresenter presenter;
    /**
     * Read from the intent in onCreate and sent with every load.
     */
    private String classId;
    private TeacherVipAreaAdapter adapter;
    private AchieveDialog achieveDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_vip_area);
        // The dialog is built once and reused for every tap on ivZZTDialog.
        achieveDialog = new AchieveDialog(this, R.style.FullScreenDialog, 27);
        //初始化Presenter
        presenter = new TeacherVipAreaPresenter(this);
        presenter.attachView(this);
        //设置界面内容
        adapter = new TeacherVipAreaAdapter(this,presenter.vipAreas);
        mLvTeacherVipArea.setAdapter(adapter);
        mLvTeacherVipArea.setOnRefresh(this);
        mLvTeacherVipArea.setOnLoadMoreListener(this);
        //添加VIP入口，查看VIP规则
        bindClickListener(R.id.iv_class, this);
        //获取数据
        classId = getIntent().getStringExtra("classId");
        // The third argument is 1 for a first load, a refresh or a retry, and 2 for a load-more.
        presenter.loadData(classId, pageIndex,1);
        //重新加载监听
        mEmptyView.setBindView(mLvTeacherVipArea);
        mEmptyView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts again from page 1, unlike the retry in StudentVipAreaActivity.
                pageIndex = 1;
                presenter.loadData(classId, pageIndex,1);
            }
        });
            ivZZTDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    achieveDialog.show();
                    // The OK listener is set again on each show, replacing the previous one. It
                    // only closes the dialog.
                    achieveDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            achieveDialog.dismiss();
                        }
                    });
                }
            });
    }

    @Override
    public void onDataLoaded(int totalCount) {
        showContribution(totalCount);
        //显示数据
        adapter.notifyDataSetChanged();
        mLvTeacherVipArea.stopRefresh();
        mLvTeacherVipArea.stopLoadMore();
        mEmptyView.showSuccess();
    }

    @Override
    public void onNoStudentVip(int totalCount) {
        // Shows the tv_no_student_vip view and hides the empty view, while still updating the
        // total and the list.
        setVisibilityById(R.id.tv_no_student_vip, View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        showContribution(totalCount);
        adapter.notifyDataSetChanged();
        mLvTeacherVipArea.stopRefresh();
        mLvTeacherVipArea.stopLoadMore();
    }

    @Override
    public void onLoadFailed() {
        // Undoes the load-more step so the next attempt asks for the same page again. If page 3
        // fails, pageIndex returns to 2 and the next load-more requests 3 again. On page 1 it
        // stays at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        mLvTeacherVipArea.stopRefresh();
        mLvTeacherVipArea.stopLoadMore();
        mEmptyView.showEmptyTip();
        // The total row is hidden on failure, whatever total was shown before.
        llContributincXuemi.setVisibility(View.GONE);
    }

    @Override
    public void onDataEmpty() {
        mLvTeacherVipArea.stopRefresh();
        mLvTeacherVipArea.stopLoadMore();
        mEmptyView.showSuccess();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        presenter.loadData(classId, pageIndex,1);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        // Load-more is the only call that passes 2 as the third argument.
        presenter.loadData(classId, pageIndex,2);
    }

    /**
     * A total of 0 hides the row. Any other value shows the row with the 总计 prefix, so 150 is
     * displayed as 总计150.
     */
    public void showContribution(int contribution){
        if(contribution == 0){
            llContributincXuemi.setVisibility(View.GONE);
        }else{
            tvContributioncXuemi.setText("总计"+contribution);
            llContributincXuemi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_class:
                Intent intent = new Intent(TeacherVipAreaActivity.this, ShowRuleActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
