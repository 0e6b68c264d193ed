/*
 * Shows the 学米 detail page. onCreate binds the views, creates and attaches a presenter, starts its
 * load and builds the adapter on the presenter's own details list. The presenter reports back
 * through showLoading, showList and showError, and each of these switches the page state view. The
 * retry button on that view runs the same load again.
 */
package com.fennorix.psdapp.student.myinfo.xuemidetail;

import android.os.Bundle;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.List;

public class StudentWealthDetailActivity extends BaseActivity implements StudentWealthDetailView {

    private StudentWealthDetailPresenter presenter;
    private ListView listView;
    private PageStateView pageState;

    /**
     * Built on presenter.details, which is the same list the presenter appends to and later passes
     * back into showList.
     */
    StudentWealthDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_wealth_detail);
        initViews();
        initData();
    }

    private void initViews() {
        setTextById(R.id.tv_com_title, getResources().getString(R.string.studentwealth_detail));
        listView = (ListView) findViewById(R.id.lv_points_detail);
        pageState = (PageStateView) findViewById(R.id.load_view);

    }

    private void initData() {
        presenter = new StudentWealthDetailPresenter();
        // The loadDetails callbacks touch the page only while getView is non-null, so the view is
        // attached before the first load starts.
        presenter.attachView(this);
        presenter.loadDetails();

        adapter = new StudentWealthDetailAdapter(this, presenter.details);
        listView.setAdapter(adapter);

        // Retry reruns loadDetails with the same parameters; onSkip does nothing on this page.
        pageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                presenter.loadDetails();
            }

            @Override
            public void onSkip() {

            }
        });
    }

    @Override
    public void showList(List<StudentWealthDetail> details) {
        pageState.showSuccess();
        adapter.setData(details);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        pageState.showError();
    }

    @Override
    public void showLoading() {
        pageState.showLoading();
    }

}
