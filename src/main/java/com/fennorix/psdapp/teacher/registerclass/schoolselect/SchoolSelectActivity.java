/*
 * Shows the schools of one area to a teacher who is registering a class, with a presenter that
 * calls back through the listener methods. The area extras come in on the launching intent. They
 * are used for the school query and are also passed on to the apply-for-school screen. One
 * page-state view draws the loading, success, empty and error states, and its retry button runs
 * the same query again. Tapping a school passes its details on to class selection. The presenter
 * is attached before the first load and detached in onDestroy.
 */
package com.fennorix.psdapp.teacher.registerclass.schoolselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.teacher.registerclass.FindSchoolView;
import com.fennorix.psdapp.teacher.registerclass.School;
import com.fennorix.psdapp.teacher.registerclass.SchoolFindAdapter;
import com.fennorix.psdapp.teacher.registerclass.applyschool.ApplySchoolActivity;
import com.fennorix.psdapp.teacher.registerclass.classselect.ClassSelectActivity;

import java.util.List;

public class SchoolSelectActivity extends BaseActivity implements View.OnClickListener, SchoolFindAdapter.OnSchoolClickListener, LoadSchoolByCountryListener{
    private ActivityTitleLayout titleLayout;
    private FindSchoolView findSchoolView;
    private TextView areaNameView;
    private TextView registerSchoolView;
    private ListView schoolListView;
    private PageStateView pageStateView;

    private SchoolFindAdapter schoolAdapter;
    /**
     * Read once from the launching intent in initViews; areaId is the value sent to the presenter
     * as the query key and is passed on as the third level when applying for a new school.
     */
    private String areaName;
    private String areaId;
    private String oneLevel;
    private String twoLevel;

    private SchoolSelectPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_select);
        initViews();
    }

    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        titleLayout.setTitle("选择学校");

        findSchoolView = (FindSchoolView) findViewById(R.id.fsv_find_school);
        findSchoolView.setmQueryType(1);

        // The extras are read under the lowercase keys onelevel and twolevel and forwarded under
        // the same keys, so the launching screen and ApplySchoolActivity must use that spelling.
        areaId = getIntent().getStringExtra("areaId");
        areaName = getIntent().getStringExtra("areaName");
        oneLevel = getIntent().getStringExtra("onelevel");
        twoLevel = getIntent().getStringExtra("twolevel");
        findSchoolView.setAreaId(areaId);

        areaNameView = (TextView) findViewById(R.id.tv_area_name);
        areaNameView.setText(areaName);
        findSchoolView.setAreaName(areaName);

        registerSchoolView = (TextView) findViewById(R.id.tv_register_school);
        registerSchoolView.setOnClickListener(this);

        pageStateView = (PageStateView) findViewById(R.id.ps_loading);
        // The retry button reuses the same areaId. presenter is assigned further down, but this
        // listener only runs on a later click, by which time presenter is set.
        pageStateView.setBtnClickListener( new PageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                pageStateView.showLoading();
                presenter.loadSchoolsByCountry(areaId);
            }
        });
        schoolListView = (ListView) findViewById(R.id.lv_area_school);
        schoolAdapter = new SchoolFindAdapter(this, this);
        schoolListView.setAdapter(schoolAdapter);

        // The view must be attached before loadSchoolsByCountry, because every request callback
        // reaches the screen through getView().
        presenter = new SchoolSelectPresenter(this);
        presenter.attachView(this);
        presenter.loadSchoolsByCountry(areaId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the apply-school screen with the area hierarchy, sending areaId as the third
            // level.
            case R.id.tv_register_school:
                Intent intent = new Intent(this, ApplySchoolActivity.class);
                intent.putExtra("areaName", areaName);
                intent.putExtra("onelevel", oneLevel);
                intent.putExtra("twolevel", twoLevel);
                intent.putExtra("threelevel", areaId);
                startIntent(intent);
                break;
        }
    }

    @Override
    public void onSchoolClick(School school) {
        Intent intent = new Intent(this, ClassSelectActivity.class);
        intent.putExtra("schoolId", school.getSchoolID());
        intent.putExtra("schoolName", school.getSchoolName());
        intent.putExtra("department", school.getDepartment());
        intent.putExtra("lengthOfSchooling", school.getLengthOfSchooling());
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        pageStateView.showLoading();
    }

    @Override
    public void showSchools(List<School> schoolList) {
        // Only a non-empty list shows the success state, and anything else shows the empty state;
        // the adapter receives the list in both cases.
        if (Util.isNotEmpty(schoolList)) {
            pageStateView.showSuccess();
        } else {
            pageStateView.showEmpty();
        }
        
        schoolAdapter.setData(schoolList);
    }

    @Override
    public void showLoadError() {
        pageStateView.showError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call made in initViews.
        presenter.detachView();
    }
}
