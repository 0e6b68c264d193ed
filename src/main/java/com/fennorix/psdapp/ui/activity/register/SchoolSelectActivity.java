/*
 * Lists the schools of one area. The area id, area name and two higher-level values come from the
 * intent, and SchoolSelectPresenter loads the schools for the area id and reports back through the
 * ISchoolSelectView methods, which switch the PageStateView and fill the adapter. FindSchoolView
 * gets the same area id and name with query type 1. Picking a school opens ClassSelectActivity
 * with its details, the register link opens ApplySchoolActivity with the area chain, and the
 * presenter is released in onDestroy.
 */
package com.fennorix.psdapp.ui.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.iview.register.ISchoolSelectView;
import com.fennorix.psdapp.bean.register.School;
import com.fennorix.psdapp.presenter.register.SchoolSelectPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.register.SchoolAdapter;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;
import com.fennorix.psdapp.ui.view.register.FindSchoolView;

import java.util.List;

/**
 * 描述 选择学校
 *
 */
public class SchoolSelectActivity extends BaseActivity implements View.OnClickListener,
        ISchoolSelectView, SchoolAdapter.OnSchoolSelectListener {

    private ActivityTitleLayout mTitleLayout;
    private FindSchoolView mFindSchoolView;
    private ListView mListView;
    private SchoolAdapter mAdapter;
    private TextView mRegisterSchoolBtn;
    private PageStateView mPageState;
    private TextView mTvAreaName;

    /**
     * Kept from the intent for the retry button and for the extras sent to ApplySchoolActivity,
     * where mAreaId is passed as the third level.
     */
    private String mAreaId;
    private String mAreaName;
    private String mOneLevel;
    private String mTwoLevel;

    private SchoolSelectPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_select);

        initViews();
    }

    /**
     * 描述 初始化 界面
     */
    private void initViews() {
        mTitleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        mTitleLayout.setTitle("选择学校");

        mFindSchoolView = (FindSchoolView) findViewById(R.id.fsv_find_school);
        mFindSchoolView.setmQueryType(1);

        mAreaId = getIntent().getStringExtra("areaId");
        mAreaName = getIntent().getStringExtra("areaName");
        mOneLevel = getIntent().getStringExtra("onelevel");
        mTwoLevel = getIntent().getStringExtra("twolevel");

        mFindSchoolView.setAreaId(mAreaId);
        mTvAreaName = (TextView) findViewById(R.id.tv_area_name);
        mTvAreaName.setText(mAreaName);

        mFindSchoolView.setAreaName(mAreaName);

        mRegisterSchoolBtn = (TextView) findViewById(R.id.tv_register_school);
        mRegisterSchoolBtn.setOnClickListener(this);

        mPageState = (PageStateView) findViewById(R.id.ps_loading);
        // Retry shows the loading state itself, then repeats the same presenter load for mAreaId.
        mPageState.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                mPageState.showLoading();
                mPresenter.loadSchools(mAreaId);
            }
        });

        mListView = (ListView) findViewById(R.id.lv_area_school);

        mAdapter = new SchoolAdapter(this, this);
        mListView.setAdapter(mAdapter);

        // Created after the page state and adapter exist, since its callbacks use both; loading
        // starts at once.
        mPresenter = new SchoolSelectPresenter(this);
        mPresenter.attachView(this);
        mPresenter.loadSchools(mAreaId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_school:
                Intent intent = new Intent(this, ApplySchoolActivity.class);
                intent.putExtra("areaName", mAreaName);
                intent.putExtra("onelevel", mOneLevel);
                intent.putExtra("twolevel", mTwoLevel);
                // The area shown on this screen goes to ApplySchoolActivity as the third level,
                // below the onelevel and twolevel values received from the intent.
                intent.putExtra("threelevel", mAreaId);
                startIntent(intent);

                break;

            default:
                break;
        }
    }

    @Override
    public void onSchoolSelected(School school) {
        Intent intent = new Intent(this, ClassSelectActivity.class);
        intent.putExtra("schoolId", school.getSchoolID());
        intent.putExtra("schoolName", school.getSchoolName());
        intent.putExtra("department", school.getDepartment());
        intent.putExtra("lengthOfSchooling", school.getLengthOfSchooling());
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        mPageState.showLoading();
    }

    @Override
    public void showSchoolList(List<School> schools) {
        if (StringUtils.isEmpty(schools)) {
            mPageState.showEmpty();
        } else {
            mPageState.showSuccess();
        }
        mAdapter.setData(schools);
    }

    @Override
    public void showError() {
        mPageState.showError();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter created in initViews after the framework's own teardown.
        super.onDestroy();
        mPresenter.release();
    }
}
