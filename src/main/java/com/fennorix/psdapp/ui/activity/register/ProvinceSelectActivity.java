/*
 * Lists the top-level areas loaded from AreaModel and, when one is picked, opens
 * CitySelectActivity with that area's id and name. FindSchoolView is given query type 1 and no
 * area id. The shared AreaModel instance is released in onDestroy.
 */
package com.fennorix.psdapp.ui.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.register.Area;
import com.fennorix.psdapp.model.area.AreaModel;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.register.AreaAdapter;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.register.FindSchoolView;

/**
 * 描述 选择 省、直辖市
 *
 */
public class ProvinceSelectActivity extends BaseActivity implements AreaAdapter.OnAreaSelectListener {

    private ActivityTitleLayout mTitleLayout;
    private FindSchoolView mFindSchoolView;
    private ListView mListView;
    private AreaAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_select);

        initViews();
    }

    /**
     * 描述 初始化 控件
     */
    private void initViews() {
        mTitleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        mTitleLayout.setTitle("选择地区");


        mFindSchoolView = (FindSchoolView) findViewById(R.id.fsv_find_school);
        mFindSchoolView.setmQueryType(1);
        mFindSchoolView.setAreaId(null);

        mListView = (ListView) findViewById(R.id.lv_area);

        // loadAreas returns the list directly, with "" and "1" as arguments, and this activity is
        // both the adapter's context and its selection listener.
        mAdapter = new AreaAdapter(this, AreaModel.getInstance().loadAreas(getApplicationContext(),
                "", "1"), this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onAreaSelected(Area area) {
        Intent intent = new Intent(this, CitySelectActivity.class);
        intent.putExtra("areaId", area.getAreaID());
        intent.putExtra("areaName", area.getAreaName());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared AreaModel instance once this screen is destroyed, after the
        // framework's own teardown.
        AreaModel.getInstance().release();
    }
}
