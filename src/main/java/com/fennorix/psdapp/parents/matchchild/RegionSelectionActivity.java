/*
 * Picker for one level of region. With an empty or missing "code" extra it lists provinces;
 * otherwise it lists the areas under that code as cities, both fetched by
 * RegionSelectionPresenter. Loaded regions are appended to the shared list and shown by name
 * through the inner adapter. Tapping one returns RESULT_OK with its name, its code and a type of 1
 * for province or 2 for city, which SearchChildActivity uses to decide which field to fill.
 */
package com.fennorix.psdapp.parents.matchchild;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RegionSelectionActivity extends BaseActivity implements RegionSelectionView {

    private ListView listView;
    private RegionSelectionPresenter presenter = null;
    private List<Region> regions = new ArrayList<>();
    private MyArrayAdapter adapter;
    /**
     * Set only on a tap: 1 when no parent code was given, 2 otherwise.
     */
    private int type = 0;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regionselection);
        presenter = new RegionSelectionPresenter(this, this);
        loadRegions();
        initViews();
    }

    private void loadRegions() {
        code = getIntent().getStringExtra("code");
        // Both branches send the code unchanged, null included; only the title differs between
        // province and city.
        if (code != null && !code.equals("")) {
            presenter.loadRegions(code);
            setTextById(R.id.tv_com_title, "请选择市");
        } else {
            presenter.loadRegions(code);
            setTextById(R.id.tv_com_title, "请选择省");
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_regionselection);
        adapter = new MyArrayAdapter();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new MyOnItemClickListener());
    }


    class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Region region = regions.get(position);
            String areaCode = region.getAreaCode();
            String areaName = region.getAreaName();
            Intent intent = new Intent();
            intent.putExtra("areaName", areaName);
            intent.putExtra("areaCode", areaCode);
            // Uses the same test as the title, e.g. code "" returns type 1, and code from a chosen
            // province returns type 2.
            if (code == null || code.equals("")) {
                type = 1;
            } else {
                type = 2;
            }
            intent.putExtra("type", type);
            setResult(RESULT_OK, intent);
            finish();

        }

    }

    @Override
    public void showRegions(List<Region> regionList) {
        // Appends without clearing, so each response adds its regions after the current ones.
        regions.addAll(regionList);
        adapter.notifyDataSetChanged();
    }


    class MyArrayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return regions.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when the list supplies one and inflates item_listview only for new
         * rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item;
            if (convertView == null) {
                item = View.inflate(RegionSelectionActivity.this, R.layout.item_listview, null);
            } else {
                item = convertView;
            }
            Region region = regions.get(position);
            ((TextView) item.findViewById(R.id.tv_listView)).setText(region.getAreaName());
            return item;

        }
    }
}
