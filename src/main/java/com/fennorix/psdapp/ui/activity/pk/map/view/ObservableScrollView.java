/*
 * Builds a vertically scrolling map. The constructor reads the screen size and creates one
 * RelativeLayout wrapping a vertical LinearLayout. setMap then appends one background image per
 * MapFragment to that column, sized from the fragment, and adds up their heights. Each scroll
 * change stores the new vertical offset and is handed to the ScrollViewListener, if one has been
 * set.
 */
package com.fennorix.psdapp.ui.activity.pk.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fennorix.psdapp.student.pk.map.BasePendantAdapter;
import com.fennorix.psdapp.student.pk.map.MapFragment;

import java.util.List;

/**
 * ScrollView whose single child is a RelativeLayout holding a vertical column of map images; it
 * records the last vertical scroll offset and passes each scroll change to the registered listener.
 */
public class ObservableScrollView extends ScrollView {
    /**
     * 纵向排列的地图图片容器
     */
    private LinearLayout mllMap;
    private Context mContext;
    private int mScreenW;
    private int mScreenH;

    /**
     * May stay null; onScrollChanged checks it before forwarding.
     */
    private ScrollViewListener scrollViewListener = null;

    private BasePendantAdapter adapter;//图钉控件适配器
    private RelativeLayout mRelPendant;
    /**
     * Sum of the heights of every fragment passed to setMap; it is never reset, so repeated calls
     * keep adding to it.
     */
    private int mContentHeight;

    /**
     * Last vertical scroll position, updated on every scroll change.
     */
    private int offset;

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        getScreenSize();
        // Builds the child hierarchy once here, because a ScrollView accepts only one direct child
        // and a second addView on it throws.
        initMap();

    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    /**
     * 初始化map
     */
    private void initMap() {
        mRelPendant = new RelativeLayout(mContext);
        // FrameLayout params because ScrollView is a FrameLayout; WRAP_CONTENT height lets the
        // child grow with the stacked images so there is something to scroll.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRelPendant.setLayoutParams(params);
        addView(mRelPendant);

        mllMap = new LinearLayout(mContext);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mllMap.setLayoutParams(mParams);
        mllMap.setOrientation(LinearLayout.VERTICAL);
        mRelPendant.addView(mllMap);


        // Posted instead of called directly so it runs on a later pass of the message queue, after
        // the view has been attached and laid out; the map therefore opens scrolled to its bottom.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(View.FOCUS_DOWN);
            }
        });

    }

    public void setMap(List<MapFragment> list) {
        if (list != null) {
            for (MapFragment mapFragment : list) {
                ImageView imgMap = createMapImageView(mapFragment);
                mllMap.addView(imgMap);
                // Heights accumulate in list order, e.g. fragments of 800 and 600 give a content
                // height of 1400.
                mContentHeight += mapFragment.getHeight();
            }
        }
    }

    private ImageView createMapImageView(MapFragment mapFragment) {
        ImageView imgMap = new ImageView(mContext);
        // Casting truncates fractional sizes, e.g. a width of 720.6 becomes 720 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) mapFragment.getWidth(),
                (int) mapFragment.getHeight());
        imgMap.setLayoutParams(params);
        imgMap.setBackgroundResource(mapFragment.getImageId());
        return imgMap;
    }


    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        Log.e("滚动变化", "X:" + x + "   Y:" + y + "  oldX:" + oldX + "   oldY:" + oldY);
        // Only the vertical value is kept; the horizontal position is passed on but not stored.
        offset = y;
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public void setAdapter(BasePendantAdapter adapter) {

        this.adapter = adapter;

    }

    private void initPandant() {
        if (adapter == null) return;
    }

    private void getScreenSize() {
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        mScreenH = d.heightPixels;
        mScreenW = d.widthPixels;

    }


}
