/*
 * Search results screen for schools. It receives a keyword and area ID from a type-1 search bar,
 * then immediately searches again through its own FindSchoolView in type 2 and shows the outcome
 * through a page state view and a list. Tapping a school opens ClassSelectActivity with that
 * school's details, and the register link opens ApplySchoolActivity. The header shows the passed
 * area name, or is hidden when none was given.
 */
package com.fennorix.psdapp.teacher.registerclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.teacher.registerclass.applyschool.ApplySchoolActivity;
import com.fennorix.psdapp.teacher.registerclass.classselect.ClassSelectActivity;

import java.util.List;

public class SchoolFindSelectActivity extends BaseActivity implements View.OnClickListener, FindSchoolView.LoadSchoolListener, SchoolFindAdapter.OnSchoolClickListener {
    private ActivityTitleLayout titleLayout;
    private RelativeLayout areaLayout;
    private TextView areaNameView;
    //查找学校view
    private FindSchoolView findSchoolView;
    private PageStateView pageState;
    private TextView registerSchoolView;
    private ListView listView;

    private SchoolFindAdapter adapter;

    private String findText;
    private String areaId;//搜索学校地区id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_find_select);
        initView();
    }

    private void initView() {
        titleLayout = (ActivityTitleLayout)findViewById(R.id.tl_title);
        titleLayout.setTitle("选择学校");
        registerSchoolView = (TextView)findViewById(R.id.tv_register_school);
        registerSchoolView.setOnClickListener(this);

        areaLayout = (RelativeLayout)findViewById(R.id.rel_area_name);
        areaNameView = (TextView)findViewById(R.id.tv_area_name);
        // Reads the area name straight from the intent; it does not go through the search view.
        showAreaName();
        findSchoolView = (FindSchoolView)findViewById(R.id.fsv_find_school);
        findSchoolView.setmQueryType(2);
        findSchoolView.setmLoadSchoolListener(this);

        findText = getIntent().getStringExtra("findText");
        areaId = getIntent().getStringExtra("country");//传入地区id
        // The keyword goes into the box first because searchSchool reads it from there; setAreaId
        // adds the "country" filter only when it is non-empty.
        findSchoolView.setKeyword(findText);
        findSchoolView.setAreaId(areaId);
        findSchoolView.searchSchool();

        pageState = (PageStateView)findViewById(R.id.ps_loading);
        listView = (ListView)findViewById(R.id.lv_area_school);
        adapter = new SchoolFindAdapter(this, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.tv_register_school:
                intent = new Intent(this, ApplySchoolActivity.class);
                startIntent(intent);
                break;
        }
    }


    /**
     * Has the public void (View) shape Android requires of an android:onClick handler; it opens
     * class selection with no school extras.
     */
    public void selectClass(View v) {
        Intent intent = new Intent(this, ClassSelectActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSearchStart() {
        pageState.showLoading();
    }

    @Override
    public void onSearchSuccess(List<School> schoolList) {
        // Null or empty results show the empty state, and the list is still replaced, so earlier
        // results disappear.
        if(Util.isEmpty(schoolList)){
            pageState.showEmpty();
        }else{
            pageState.showSuccess();
        }

        adapter.setData(schoolList);

    }

    @Override
    public void onSearchFail() {
        pageState.showError();
    }

    @Override
    public void onSchoolClick(School school) {
        Intent intent = new Intent(this, ClassSelectActivity.class);
        // The ID is put as the long that getSchoolID returns, so the receiver must read it as a
        // long extra.
        intent.putExtra("schoolId", school.getSchoolID());
        intent.putExtra("schoolName", school.getSchoolName());
        intent.putExtra("department", school.getDepartment());
        intent.putExtra("lengthOfSchooling", school.getLengthOfSchooling());
        startActivity(intent);
    }

    private void showAreaName(){
        String areaName = getIntent().getStringExtra("areaName");
        // Hides the whole header row instead of showing blank text when no name was passed, as
        // happens for a search started on the province screen.
        if(!Util.isEmpty(areaName)){
            areaNameView.setText(areaName);
        }else {
            areaLayout.setVisibility(View.GONE);
        }
    }
}
