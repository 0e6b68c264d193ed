/*
 * Splits a list of actions into at most two pager pages, with four on the first and the rest on
 * the second, and shows each page as a grid of image buttons. The constructor and updateData fill
 * the two page lists. instantiateItem builds a grid for page 0 or 1 and keeps its adapter in a
 * field so updateData can notify it. Each grid item loads its picture with Picasso and, when
 * tapped, starts the Intent its action supplies.
 */
package com.fennorix.psdapp.cbusiness.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeParentFeaturePagerAdapter extends PagerAdapter {

    private Context context; //上下文
    /**
     * Picasso.with returns a shared instance. It is fetched once here and reused for every grid
     * item bind.
     */
    private final Picasso picasso;


    private ArrayList<Actions> firstPageActions = new ArrayList<>(); //显示筛选按钮集合  超过四个则做裁剪 放在新的集合里
    private ArrayList<Actions> secondPageActions = new ArrayList<>();
    public MyHomeGridAdapter firstGridAdapter; // 第一页Gridview的适配器
    public MyHomeGridAdapter secondGridAdapter; // 第二页Gridview的适配器
    /**
     * Set only in the constructor: 2 when more than four actions arrive, otherwise 1. The pager
     * reads it through getCount.
     */
    private int pageCount;

    public HomeParentFeaturePagerAdapter(Context context, List<Actions> actions) {


        this.context = context;

        // 超过4个按钮分两页，少于4个全部放在第一页
        if (actions.size() > 4) {
            pageCount = 2;
            for (int i = 0; i < 4; i++) {
                firstPageActions.add(actions.get(i));
            }
            for (int i = 4; i < actions.size(); i++) {
                secondPageActions.add(actions.get(i));
            }
        } else {
            pageCount = 1;
            firstPageActions.addAll(actions);
        }
        picasso = Picasso.with(context);

    }

    public void updateData(List<Actions> actions) {

        // Cleared first in every case, then refilled. Each grid adapter that already exists is
        // notified.
        firstPageActions.clear();
        secondPageActions.clear();
        // 超过4个按钮分两页
        if (actions.size() > 4) {

                for (int i = 0; i < 4; i++) {
                    firstPageActions.add(actions.get(i));
                }
                for (int i = 4; i < actions.size(); i++) {
                    secondPageActions.add(actions.get(i));
                }

        } else {

               firstPageActions.addAll(actions);

        }
        if(firstGridAdapter!=null){
            firstGridAdapter.notifyDataSetChanged();
        }
        if(secondGridAdapter!=null){
            secondGridAdapter.notifyDataSetChanged();
        }
    }

    // pageCount页数
    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the same view it adds to the container, so an identity
        // comparison is enough for the pager to match each page to its view.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = View.inflate(context, R.layout.home_parent_btn_layout, null);
        GridView gv_practiceFeatureButton = (GridView) view.findViewById(R.id.gv_home_parent);

        // A new adapter is created each time a page is instantiated, and it replaces the one
        // stored for that page. updateData therefore notifies the adapter of the most recent grid.
        // Positions beyond 1 get a grid with no adapter.
        switch (position) {
            case 0:
                firstGridAdapter = new MyHomeGridAdapter(context, firstPageActions, R.layout.item_home_praent_featurebtn);
                gv_practiceFeatureButton.setAdapter(firstGridAdapter);
                break;
            case 1:
                secondGridAdapter = new MyHomeGridAdapter(context, secondPageActions, R.layout.item_home_praent_featurebtn);
                gv_practiceFeatureButton.setAdapter(secondGridAdapter);
                break;
            default:
                break;
        }
        // The grid itself, not the inflated root, is added and returned, and destroyItem later
        // removes that same object.
        container.addView(gv_practiceFeatureButton);
        return gv_practiceFeatureButton;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private class MyHomeGridAdapter extends CommonAdapter<Actions> {

        public MyHomeGridAdapter(Context context, List<Actions> actions, int itemLayoutId) {
            super(context, actions, itemLayoutId);
        }

        @Override
        public void bindItem(int position, ViewHolder holder, final Actions actions) {
            ImageView iv_item_btn_featurebtn = (ImageView) holder.getView(R.id.iv_homeparent_item);
            // When the type is "sd", picUrl is loaded as a file path. For any other type, picUrl
            // must be a decimal integer, which is passed to Picasso as a resource id.
            // Integer.parseInt throws NumberFormatException for non-numeric text.
            if (actions.getPicType().equals("sd")) {
                picasso.load(new File(actions.getPicUrl()))
                        .placeholder(R.drawable.banhai_image)
                        .into(iv_item_btn_featurebtn);
            } else {

                picasso.load(Integer.parseInt(actions.getPicUrl()))
                        .placeholder(R.drawable.banhai_image)
                        .into(iv_item_btn_featurebtn);
            }

            // A new listener is set on every bind, replacing any listener left on this view from
            // an earlier bind, so a tap always acts on the action currently bound.
            iv_item_btn_featurebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentActivity = actions.getIntentActivity(MyHomeGridAdapter.this.context);
                    // getIntentActivity can return null, and in that case the tap starts nothing.
                    if (intentActivity != null) {
                        MyHomeGridAdapter.this.context.startActivity(intentActivity);
                    }
                }
            });
        }
    }
}
