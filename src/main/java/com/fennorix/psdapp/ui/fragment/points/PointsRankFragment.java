/*
 * Shows a ranking list that arrives in the fragment arguments under the key "pointsrank". initData
 * copies that list into rankList, and setListeners wraps rankList in PointsRankAdapter and
 * attaches it to listView. It also pauses image loading while the list scrolls. For each row,
 * bindView shows either a medal or a rank number, then the name and points, and loads the user's
 * head image with the shared displayOptions.
 */
package com.fennorix.psdapp.ui.fragment.points;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.more.points.PointsRank;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.parents.concern.ParentAttentionBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class PointsRankFragment extends ParentAttentionBaseFragment {
    private ListView listView;
    private PointsRankAdapter adapter;
    /**
     * This list is filled once in initData and then handed to the adapter, so the adapter sees the
     * same instance.
     */
    private ArrayList<PointsRank> rankList = new ArrayList<>();
    private ImageLoader imageLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.pointsrank_fragment;
    }

    @Override
    protected void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv_pointsrank);
    }

    @Override
    protected void initData() {
        // The arguments must hold a list under "pointsrank". If the key is missing, the call
        // returns null and addAll throws a NullPointerException. The raw cast is unchecked, so an
        // element of the wrong type fails only later, in bindView.
        ArrayList arrayList = getArguments().getParcelableArrayList("pointsrank");
        rankList.addAll((List) arrayList);
        // setListeners passes this loader to PauseOnScrollListener, so it has to be set before
        // setListeners runs.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected void setListeners(View view) {
        adapter = new PointsRankAdapter(getActivity(), rankList);
        listView.setAdapter(adapter);
        // The two true flags pause image loading both while the user drags and while the list
        // flings. Loading resumes when scrolling stops.
        listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
    }

    private class PointsRankAdapter extends CommonAdapter<PointsRank> {

        public PointsRankAdapter(Context context, List<PointsRank> worksList) {
            super(context, worksList, R.layout.item_pointsrank);
        }

        @Override
        public void bindView(int position, ViewHolder holder, PointsRank item) {
            final ImageView iv_rank_position = (ImageView) holder.getView(R.id.iv_rank_position);
            TextView tv_rank_position = (TextView) holder.getView(R.id.tv_rank_position);
            final ImageView iv_rank_icon = (ImageView) holder.getView(R.id.iv_rank_icon);
            TextView tv_rank_name = (TextView) holder.getView(R.id.tv_rank_name);
            TextView tv_rank_points = (TextView) holder.getView(R.id.tv_rank_points);

            // Medals are chosen by the row's position in the list, not by item.getRank(). For
            // example, the second entry (position 1) gets integration_top2 whatever rank it
            // carries. The order of the arguments list therefore decides who gets a medal.
            switch (position) {
                case 0:
                    // 前三显示奖牌
                    setRankBadge(iv_rank_position, tv_rank_position, R.drawable.integration_top1);
                    break;
                case 1:
                    setRankBadge(iv_rank_position, tv_rank_position, R.drawable.integration_top2);
                    break;
                case 2:
                    setRankBadge(iv_rank_position, tv_rank_position, R.drawable.integration_top3);
                    break;
                default:
                    // 其他显示序号
                    setVisibilities(iv_rank_position, tv_rank_position, View.GONE, View.VISIBLE);
                    tv_rank_position.setText(item.getRank());
                    break;
            }
            tv_rank_name.setText(item.getName());
            tv_rank_points.setText(item.getPoints());
            String userId = item.getUserId();
            // ImageLoader.getInstance() returns the same singleton that the imageLoader field
            // holds. The head image URL is built from the row's user id.
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(userId), iv_rank_icon, displayOptions);
        }
    }

    /**
     * Shows the medal drawable medalResId in place of the rank number.
     */
    private void setRankBadge(ImageView iv_rank_position, TextView tv_rank_position, int medalResId) {
        // The medal is set as the view's background, not its image source.
        iv_rank_position.setBackgroundResource(medalResId);
        setVisibilities(iv_rank_position, tv_rank_position, View.VISIBLE, View.GONE);
    }

    private void setVisibilities(ImageView iv_rank_position, TextView tv_rank_position, int imageVisibility, int textVisibility) {
        iv_rank_position.setVisibility(imageVisibility);
        tv_rank_position.setVisibility(textVisibility);
    }


    /**
     * The same drawable is shown while loading, for an empty URI and on failure. Images are cached
     * in memory and on disk, and each load starts after a 100 ms delay. IN_SAMPLE_POWER_OF_2
     * decodes images subsampled by powers of two. RGB_565 stores 2 bytes per pixel with no alpha.
     * The field is public and static, so every use shares one options object.
     */
    public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.banhai_image)
            .showImageForEmptyUri(R.drawable.banhai_image)
            .showImageOnFail(R.drawable.banhai_image)
            .resetViewBeforeLoading(false)
            .delayBeforeLoading(100)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new SimpleBitmapDisplayer()).build();
}
