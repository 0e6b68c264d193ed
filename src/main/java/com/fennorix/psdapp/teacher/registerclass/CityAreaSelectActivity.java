/*
 * Third step of the region picker. It lists level "3" areas whose parent is the city ID received
 * as "areaId" and shows the joined province and city name. On a tap it opens SchoolSelectActivity
 * with the chosen district ID, the province and city IDs, and the full name with the district
 * appended.
 */
package com.fennorix.psdapp.teacher.registerclass;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.teacher.registerclass.schoolselect.SchoolSelectActivity;

public class CityAreaSelectActivity extends BaseActivity implements AreaAdapter.OnAreaClickListener{

    private ActivityTitleLayout titleLayout;
    private TextView areaNameView;
    private ListView listView;
    private AreaAdapter adapter;

    private String areaId;//二级的父地区id
    private String areaName;//二级的地区名称
    /**
     * Province ID, passed through unchanged as "onelevel".
     */
    private String oneLevel;
    private String allAreaName;//1级,2级地区名称拼接
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_area_select);
        initView();
    }

    private void initView() {
        titleLayout = (ActivityTitleLayout)findViewById(R.id.tl_title);
        titleLayout.setTitle("选择地区");

        areaId = getIntent().getStringExtra("areaId");
        areaName = getIntent().getStringExtra("areaName");
        allAreaName = getIntent().getStringExtra("allAreaName");
        oneLevel = getIntent().getStringExtra("onelevel");

        areaNameView = (TextView)findViewById(R.id.tv_area_name);
        areaNameView.setText(allAreaName);

        listView = (ListView)findViewById(R.id.lv_area);
        // Uses the shared AreaModel cache; queryAreas reloads the asset itself if the cache is
        // empty.
        adapter = new AreaAdapter(this, AreaModel.getInstance().queryAreas(getApplicationContext(), areaId, "3"), this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onAreaClick(Area area) {
        Intent intent = new Intent(this, SchoolSelectActivity.class);
        intent.putExtra("areaId",area.getAreaID());
        intent.putExtra("onelevel", oneLevel);
        // areaId is this screen's input, the city ID, so it is forwarded as the second-level ID.
        intent.putExtra("twolevel",areaId);
        // Plain concatenation with no separator; for example, allAreaName "AB" plus district "C"
        // gives "ABC".
        intent.putExtra("areaName",allAreaName + area.getAreaName());
        startActivity(intent);
    }
}
