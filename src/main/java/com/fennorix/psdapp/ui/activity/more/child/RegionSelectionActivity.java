/*
 * Lists either provinces or the cities of one province, and returns the tapped region to the
 * activity that started it. The caller's "code" extra chooses the level: a missing or empty code
 * means provinces, and any other code means cities under it. The presenter delivers rows through
 * showRegions, which appends them to the shared regions list that the adapter and the click
 * listener both read. The result carries the region's name and code, plus type 1 for a province or
 * 2 for a city.
 */
package com.fennorix.psdapp.ui.activity.more.child;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.more.child.Region;
import com.fennorix.psdapp.presenter.more.child.RegionPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.view.more.child.RegionSelectionView;

import java.util.ArrayList;
import java.util.List;

public class RegionSelectionActivity extends BaseActivity implements RegionSelectionView {

    /**
     * Starts empty and only grows, since showRegions appends and nothing removes entries.
     */
    private List<Region> regions = new ArrayList<Region>();
    private RegionAdapter adapter;
    private ListView listView;
    private RegionPresenter presenter = null;
    private int type = 0;
    /**
     * Kept as a field so the click listener can later tell whether a province or a city was
     * picked.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regionselection);
        presenter = new RegionPresenter(this,this);
        loadRegions();
        initListView();
    }


    /**
     * 获取省市数据
     */

    private void loadRegions(){

        code = getIntent().getStringExtra("code");
        if (code==null||code.equals("")){
            // Both branches send the same code, null or empty included, to the presenter; only the
            // title differs.
            presenter.loadRegions(code);
            setTextById(R.id.tv_com_title,"请选择省");
        }else{
            presenter.loadRegions(code);
            setTextById(R.id.tv_com_title,"请选择市");
        }
    }


    /*  ****************************************
    /*            SET UP ListView
    /*  ****************************************/

    private void initListView(){
        listView = (ListView) findViewById(R.id.lv_regionselection);
        adapter = new RegionAdapter();
        listView.setAdapter(adapter);
        // Redraws with whatever regions have already been added by the time the adapter is
        // attached.
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new RegionItemClickListener());
    }



    /*  ****************************************
    /*       return selection on item click
    /*  ****************************************/


    class RegionItemClickListener implements AdapterView.OnItemClickListener{

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    // Adapter rows map one to one onto the regions list, so the position indexes
                    // it directly.
                    Region region = regions.get(position);
                    String code = region.getAreaCode();
                    String name = region.getAreaName();
                    Intent intent = new Intent();
                    intent.putExtra("areaName",name);
                    intent.putExtra("areaCode",code);
                    // The outer field is named explicitly because the local variable code shadows
                    // it. A non-empty incoming code means this was a city list (type 2), otherwise
                    // a province list (type 1).
                    if (RegionSelectionActivity.this.code !=null && !(RegionSelectionActivity.this.code).equals("")){
                        type = 2;
                    }else {
                        type = 1;
                    }
                    intent.putExtra("type",type);
                    // -1 is Activity.RESULT_OK.
                    setResult(-1,intent);
                    finish();
            }

    }


    @Override
    public void showRegions(List<Region> regions){
        // Appends rather than replaces, so repeated deliveries accumulate rows.
        this.regions.addAll(regions);
        adapter.notifyDataSetChanged();
    }



    /****************************************
     /*              Adapter
     /*  ****************************************/

    class RegionAdapter extends BaseAdapter {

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if(convertView==null){
                // A new row is inflated only when the list has no recycled view to reuse.
                convertView = View.inflate(RegionSelectionActivity.this, R.layout.item_listview,null);
            }

            Region region = regions.get(position);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_listView);
            textView.setText(region.getAreaName());
            return convertView;
        }

    }


}
