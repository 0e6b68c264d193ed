/*
 * Lists the areas under the city id passed in as areaId. On a pick it opens SchoolSelectActivity
 * with the chosen area's id, the province id carried through as onelevel, this city's id as
 * twolevel, and the full region path as areaName.
 */
package com.fennorix.psdapp.ui.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.register.Area;
import com.fennorix.psdapp.model.area.AreaModel;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.register.AreaAdapter;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;

public class CityAreaSelectActivity extends BaseActivity implements AreaAdapter.OnAreaSelectListener {

    private ActivityTitleLayout titleLayout;

    private ListView listView;

    private AreaAdapter adapter;

    private String areaName;

    private String areaId;

    private String allAreaName;

    private TextView areaNameView;

    private String oneLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_area_select);
        initViews();
    }

    /**
     * 初始化ui
     */
    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        titleLayout.setTitle("选择地区");
        areaId = getIntent().getStringExtra("areaId");
        areaName = getIntent().getStringExtra("areaName");
        allAreaName = getIntent().getStringExtra("allAreaName");
        // onelevel is only forwarded to the next screen and is never read here.
        oneLevel = getIntent().getStringExtra("onelevel");
        areaNameView = (TextView) findViewById(R.id.tv_area_name);
        areaNameView.setText(allAreaName);
        listView = (ListView) findViewById(R.id.lv_area);
        // Areas are fetched under areaId with the string "3", where CitySelectActivity passes "2".
        adapter = new AreaAdapter(this, AreaModel.getInstance().getAreas(getApplicationContext(), areaId, "3"), this);
        listView.setAdapter(adapter);
    }

    /**
     * 地区选择
     *
     * @param area
     */
    @Override public void onAreaSelected(Area area) {
        Intent intent = new Intent(this, SchoolSelectActivity.class);
        intent.putExtra("areaId", area.getAreaID());
        intent.putExtra("onelevel",oneLevel);
        intent.putExtra("twolevel",areaId);
        // The path is built by plain concatenation: with allAreaName "AB" and a picked area "C",
        // SchoolSelectActivity receives "ABC".
        intent.putExtra("areaName", allAreaName + area.getAreaName());
        startActivity(intent);
    }

}
