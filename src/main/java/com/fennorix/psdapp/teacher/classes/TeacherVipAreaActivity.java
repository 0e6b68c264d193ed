/*
 * Shows a paged, pull-to-refresh list of a class's student VIP members, with a total xuemi figure,
 * for the class id passed in the launching intent. onCreate builds the presenter and gives its
 * list to the adapter. The presenter's callbacks then refresh the list, stop the refresh and
 * load-more spinners, and switch between the list, empty and error states. pageNumber holds the
 * last page requested: refresh and retry reset it to 1, load-more raises it, and a failure rolls
 * it back.
 */
package com.fennorix.psdapp.teacher.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.myinfo.more.ShowRuleActivity;

public class TeacherVipAreaActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener , LoadMoreListView.OnLoadMoreListener, TeacherVipAreaView {


    @Bind(R.id.lv_teacher_vip_area)
    RefreshListViewL mLvTeacherVipArea; //列表
    @Bind(R.id.empty_view)
    EmptyDataView mEmptyView;
    @Bind(R.id.tv_xuemi)
    TextView tvContributioncXuemi;
    @Bind(R.id.ll_con_xuemi)
    RelativeLayout llContributincXuemi;
    @Bind(R.id.iv_zzt_dialog)
    ImageView ivZZTDialog;
    private IntegralDialog integralDialog;
    private TeacherVipAreaAdapter adapter;
    private TeacherVipAreaPresenter presenter;
    private String classId;
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_vip_area);
        integralDialog = new IntegralDialog(this, R.style.FullScreenDialog,0);
        integralDialog.setContentView(R.layout.dialog_teacher_rule);
        presenter = new TeacherVipAreaPresenter(this);
        // This runs before the first loadVipAreaList call below, which hands the presenter's
        // context to the HTTP client.
        presenter.setContext(this);
        // The adapter shows presenter.vipAreaList itself, so rows the presenter adds or clears in
        // place appear once notifyDataSetChanged runs.
        adapter = new TeacherVipAreaAdapter(this,presenter.vipAreaList);
        mLvTeacherVipArea.setAdapter(adapter);
        mLvTeacherVipArea.setOnRefresh(this);
        mLvTeacherVipArea.setOnLoadMoreListener(this);


        this.setClickListenerById(R.id.iv_class, this);
        // classId is kept so that refresh, retry and load-more all ask for the same class.
        classId = getIntent().getStringExtra("classId");
        presenter.loadVipAreaList(classId, pageNumber, 1);

        //空白处事件监听
        mEmptyView.setBindView(mLvTeacherVipArea);
        mEmptyView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after an error starts again at page 1 with a refresh-type load, which
                // clears the old rows only if the request succeeds.
                pageNumber = 1;
                presenter.loadVipAreaList(classId, pageNumber, 1);
            }
        });

        ivZZTDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                integralDialog.show();
                // The OK button only closes the dialog, and this listener is attached again on
                // every tap of the icon.
                integralDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        integralDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onDataLoaded(int xuemi) {
        showXuemiTotal(xuemi);
        adapter.notifyDataSetChanged();
        mLvTeacherVipArea.stopRefresh();
        mLvTeacherVipArea.onLoadMoreComplete();
        mEmptyView.showBindView();
    }

    @Override
    public void onEmptyData(int xuemi) {
        // When the first page is empty, the no-students label is shown and the empty view is
        // hidden; the adapter is still notified so that rows cleared by the refresh disappear.
        this.setVisibilityById(R.id.tv_no_student_vip, View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        showXuemiTotal(xuemi);
        adapter.notifyDataSetChanged();
        mLvTeacherVipArea.stopRefresh();
        mLvTeacherVipArea.onLoadMoreComplete();
    }

    @Override
    public void onLoadFailed() {
        // This undoes onLoadMore's increment so the next load-more asks for the same page again: a
        // failed page 3 sets pageNumber back to 2, and the next scroll requests 3. Page 1 is never
        // lowered.
        if (pageNumber > 1) {
            pageNumber--;
        }
        mLvTeacherVipArea.stopRefresh();
        mLvTeacherVipArea.onLoadMoreComplete();
        mEmptyView.showNetworkError();
        llContributincXuemi.setVisibility(View.GONE);
    }

    @Override
    public void onLoadComplete() {
        // This is reached when a later page comes back empty; only the spinners stop, and the rows
        // already loaded stay.
        mLvTeacherVipArea.stopRefresh();
        mLvTeacherVipArea.onLoadMoreComplete();
        mEmptyView.showBindView();
    }






    @Override
    public void onRefresh() {
        pageNumber = 1;
        presenter.loadVipAreaList(classId,pageNumber, 1);
    }

    @Override
    public void onLoadMore() {
        pageNumber++;
        // Type 2 keeps the existing rows, and the new page is appended to them.
        presenter.loadVipAreaList(classId,pageNumber, 2);
    }

    public  void showXuemiTotal(int xuemi){
        // A total of 0 hides the row; 150 shows it with the text 总计150.
        if (xuemi == 0){
            llContributincXuemi.setVisibility(View.GONE);
        }else {
            tvContributioncXuemi.setText("总计"+xuemi);
            llContributincXuemi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only iv_class is registered with this listener in onCreate; it opens ShowRuleActivity
        // with type 2.
        switch (v.getId()) {
            case R.id.iv_class:
                Intent intent = new Intent(this, ShowRuleActivity.class);
                intent.putExtra("type", 2);
                this.startActivity(intent);
                break;
        }
    }
}
