/*
 * Second step of the region picker. It lists level "2" areas under the province ID received as
 * "areaId". On a tap it opens CityAreaSelectActivity with the city ID, the province ID as
 * "onelevel" and a combined display name.
 */
package com.fennorix.psdapp.teacher.registerclass;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;

public class CitySelectActivity extends BaseActivity implements AreaAdapter.OnAreaClickListener {
    private ActivityTitleLayout titleLayout;
    private TextView areaNameView;
    private ListView listView;
    private AreaAdapter adapter;

    private String areaId;//一级的父地区id
    private String areaName;//一级的地区名称
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        initView();
    }

    private void initView() {
        titleLayout = (ActivityTitleLayout)findViewById(R.id.tl_title);
        titleLayout.setTitle("选择地区");

        areaId = getIntent().getStringExtra("areaId");
        areaName = getIntent().getStringExtra("areaName");

        areaNameView = (TextView)findViewById(R.id.tv_area_name);
        areaNameView.setText(areaName);

        listView = (ListView)findViewById(R.id.lv_area);
        adapter = new AreaAdapter(this, AreaModel.getInstance().queryAreas(getApplicationContext(), areaId,"2"), this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onAreaClick(Area area) {
        //进入选区页面
        Intent intent = new Intent(this,CityAreaSelectActivity.class);
        intent.putExtra("areaId",area.getAreaID());
        // The province ID travels down as "onelevel" so the district screen can forward it.
        intent.putExtra("onelevel",areaId);
        // The city name is not appended when it equals the province name or is "市辖区", so the next
        // header shows only the province. Otherwise the two names are joined with no separator.
        if(area.getAreaName().equals(areaName) || "市辖区".equals(area.getAreaName())){
            intent.putExtra("allAreaName",areaName);
        }else{
            intent.putExtra("allAreaName", areaName + area.getAreaName());
        }
        intent.putExtra("areaName",area.getAreaName());
        startActivity(intent);
    }
}
