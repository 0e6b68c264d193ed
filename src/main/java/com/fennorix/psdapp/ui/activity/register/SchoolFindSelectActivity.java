/*
 * Shows the schools found by a text search. The search text and country come from the intent, and
 * FindSchoolView is given query type 2, this activity as its load listener, and a request for
 * schools; its callbacks then switch the PageStateView and fill the list. Picking a school opens
 * ClassSelectActivity with its details, and the register link opens ApplySchoolActivity. The
 * area-name row shows the intent's areaName, or is hidden when it is empty.
 */
package com.fennorix.psdapp.ui.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.register.School;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.register.SchoolAdapter;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;
import com.fennorix.psdapp.ui.view.register.FindSchoolView;

import java.util.List;

/**
 * 描述 选择学校 搜索页面
 *
 */
public class SchoolFindSelectActivity extends BaseActivity implements View.OnClickListener,
        SchoolAdapter.OnSchoolSelectListener, FindSchoolView.SchoolLoadListener {

    private ActivityTitleLayout mTitleLayout;
    private FindSchoolView mFindSchoolView;
    private ListView mListView;
    private SchoolAdapter mAdapter;
    private TextView mRegisterSchoolBtn;
    private PageStateView mPageState;
    private String mFindText;
    private String mCountry;
    private RelativeLayout mAreaNameLayout;
    private TextView mTvAreaName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_find_select);
        initViews();
    }

    /**
     * 描述 初始化控件
     */
    private void initViews() {
        mTitleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        mTitleLayout.setTitle("选择学校");

        mRegisterSchoolBtn = (TextView) findViewById(R.id.tv_register_school);
        mRegisterSchoolBtn.setOnClickListener(this);

        //地区
        mAreaNameLayout = (RelativeLayout) findViewById(R.id.rel_area_name);
        mTvAreaName = (TextView) findViewById(R.id.tv_area_name);
        showAreaName();

        mFindSchoolView = (FindSchoolView) findViewById(R.id.fsv_find_school);
        mFindSchoolView.setmQueryType(2);
        mFindSchoolView.setmLoadSchoolListener(this);

        mFindText = getIntent().getStringExtra("findText");
        mCountry = getIntent().getStringExtra("country");

        mFindSchoolView.setSearchText(mFindText);
        mFindSchoolView.setAreaId(mCountry);
        // Starts the search with the text and area set just above; FindSchoolView reports back
        // through the SchoolLoadListener methods below.
        mFindSchoolView.requestSchools();

        mPageState = (PageStateView) findViewById(R.id.ps_loading);

        mListView = (ListView) findViewById(R.id.lv_area_school);

        mAdapter = new SchoolAdapter(this, this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_register_school:
                startIntent(new Intent(this, ApplySchoolActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Opens ClassSelectActivity with no extras, unlike onSchoolSelected.
     */
    public void selectClass(View view) {
        startActivity(new Intent(this, ClassSelectActivity.class));
    }

    @Override
    public void onSearchStart() {
        mPageState.showLoading();
    }

    @Override
    public void onSchoolsLoaded(List<School> schools) {
        if (StringUtils.isEmpty(schools)) {
            mPageState.showEmptyNew();
        } else {
            mPageState.showSuccess();
        }
        mAdapter.setData(schools);
    }


    @Override
    public void onSearchFailed() {
        mPageState.showEmpty();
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

    /**
     * 描述 加载地区名称
     */
    private void showAreaName() {
        // Hides the whole area row when areaName is missing or empty, rather than showing a blank
        // label.
        String areaName = getIntent().getStringExtra("areaName");
        if(!StringUtils.isEmpty(areaName)) {
            mTvAreaName.setText(areaName);
        } else {
            mAreaNameLayout.setVisibility(View.GONE);
        }
    }
}
