/*
 * Lists the areas under the areaId passed in. On a pick it opens CityAreaSelectActivity with the
 * chosen area's id, this screen's areaId as onelevel, and the region path so far as allAreaName,
 * which the next screen extends.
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

/**
 * Description:城市选择
 */
public class CitySelectActivity extends BaseActivity implements AreaAdapter.OnAreaSelectListener {

    private ActivityTitleLayout titleLayout;

    private ListView listView;

    private AreaAdapter adapter;

    private String areaName;

    private String areaId;

    private TextView areaNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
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
        areaNameView = (TextView) findViewById(R.id.tv_area_name);
        // The label shows the incoming areaName, which is also the prefix of the path handed on.
        areaNameView.setText(areaName);
        listView = (ListView) findViewById(R.id.lv_area);
        adapter = new AreaAdapter(this, AreaModel.getInstance().getAreas(getApplicationContext(), areaId, "2"), this);
        listView.setAdapter(adapter);

    }

    /**
     * 城市选择
     *
     * @param area
     */
    @Override public void onAreaSelected(Area area) {
        Intent intent = new Intent(this, CityAreaSelectActivity.class);
        intent.putExtra("areaId", area.getAreaID());
        intent.putExtra("onelevel", areaId);
        // The picked name is left out of the path when it repeats the parent name or equals "市辖区":
        // with areaName "A", picking "A" gives "A" and picking "B" gives "AB". The raw picked name
        // is still sent as areaName.
        if(area.getAreaName().equals(areaName)||"市辖区".equals(area.getAreaName()))
            intent.putExtra("allAreaName", areaName);
        else
            intent.putExtra("allAreaName", areaName + area.getAreaName());
        intent.putExtra("areaName", area.getAreaName());
        startActivity(intent);

    }
}
