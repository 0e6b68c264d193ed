/*
 * Entry screen and first step of the region picker. It lists all level "1" areas and offers a
 * school search box that opens a results page. On a tap it opens CitySelectActivity with the
 * province ID and name.
 */
package com.fennorix.psdapp.teacher.registerclass;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;

public class ProvinceSelectActivity extends BaseActivity implements AreaAdapter.OnAreaClickListener {
    private ActivityTitleLayout titleLayout;

    private ListView listView;

    private FindSchoolView findSchoolView;
    private AreaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_select);
        initView();
    }

    private void initView() {
        titleLayout = (ActivityTitleLayout)findViewById(R.id.tl_title);
        titleLayout.setTitle("选择地区");
        findSchoolView = (FindSchoolView)findViewById(R.id.fsv_find_school);
        findSchoolView.setmQueryType(1);
        // A search launched from here sends no area and no area name, so the results page searches
        // every region and hides its area header.
        findSchoolView.setAreaId(null);

        listView = (ListView)findViewById(R.id.lv_area);
        adapter = new AreaAdapter(this, AreaModel.getInstance().queryAreas(getApplicationContext(), "", "1"), this);
        listView.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Empties the shared region cache when this screen goes away, so the asset is parsed again
        // the next time the picker opens.
        AreaModel.getInstance().clear();
    }

    @Override
    public void onAreaClick(Area area) {
        Intent intent = new Intent(this, CitySelectActivity.class);
        intent.putExtra("areaId",area.getAreaID());
        intent.putExtra("areaName",area.getAreaName());
        startActivity(intent);
    }
}
