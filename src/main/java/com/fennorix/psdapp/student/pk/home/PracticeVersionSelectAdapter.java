/*
 * Renders one row per textbook version: a header that expands or collapses it, and a ViewPager
 * that shows its volumes three at a time with a dot indicator. Each page is a GridView backed by a
 * PracticeVolumeVersionAdapter over the same volume list, offset by page index. Selection is kept
 * here as a single selectedVolume: when a volume page reports a tap, the previous volume is
 * unmarked, the new one stored, and the whole list redrawn. The expanded flag and the current page
 * live on each MaterVersion, so they survive row reuse and redraws.
 */
package com.fennorix.psdapp.student.pk.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;

import java.util.ArrayList;
import java.util.List;

public class PracticeVersionSelectAdapter extends MCommonAdapter<MaterVersion> {

    private PracticeVersionSelectCallBack callBack;

    /**
     * Starts as an empty VolumeVersion with id 0, which the activity reads as nothing chosen; it
     * also lets the first selection call setSelected(false) without a null check.
     */
    private VolumeVersion selectedVolume = new VolumeVersion();

    public PracticeVersionSelectAdapter(Context context, List<MaterVersion> list) {
        super(context, list, R.layout.item_practice_rank);
    }

    @Override
    public void convert(MCommonViewHolder viewHolder, final MaterVersion materVersion) {
        viewHolder.setText(R.id.tv_mater_version, materVersion.getName());

        final RelativeLayout volumeLayout = (RelativeLayout) viewHolder.getView(R.id.rl_volume);
        RelativeLayout materVersionLayout = (RelativeLayout) viewHolder.getView(R.id.rl_mater_version);
        final ImageView clickIcon = (ImageView) viewHolder.getView(R.id.iv_mater_version_click);

        // Visibility comes from the model flag rather than the reused view, so a recycled row
        // shows the right state.
        if(materVersion.isShowVolume()){
            volumeLayout.setVisibility(View.VISIBLE);
        }else{
            volumeLayout.setVisibility(View.GONE);
        }

        materVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the model flag based on what the row currently shows, then redraws the
                // list so the visibility above is applied.
                if(volumeLayout.getVisibility() == View.GONE){
                    materVersion.setShowVolume(true);
                    clickIcon.setBackgroundResource(R.drawable.icon_practice_version_up_corner);
                }else {
                    materVersion.setShowVolume(false);
                    clickIcon.setBackgroundResource(R.drawable.icon_practice_version_down_corner);
                }
                notifyDataSetChanged();
            }
        });

        ViewPager vp_volume = (ViewPager) viewHolder.getView(R.id.vp_volume);
        final LinearLayout ll_dot = (LinearLayout) viewHolder.getView(R.id.ll_dot);
        // Three volumes per page, rounded up: 7 volumes give ceil(7/3.0) = 3 pages holding 3, 3
        // and 1; an empty list gives 0 pages and no dots.
        int pageCount = (int) Math.ceil(materVersion.getLevelSectionList().size() * 1.0 / 3);

        final List<View> viewList = new ArrayList<>();
        // The row may be reused, so old dots are removed before one dot per page is added below.
        ll_dot.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            GridView gv_objects = new GridView(context);
            gv_objects.setSelector(R.color.transparent);
            gv_objects.setLayoutParams(createLayoutParams());
            gv_objects.setNumColumns(3);
            PracticeVolumeVersionAdapter adapter = new PracticeVolumeVersionAdapter(context, materVersion.getLevelSectionList(), i, 3);
            adapter.setCallBack(new PracticeVolumeVersionAdapter.PracticeVersionCallBack() {
                @Override
                public void onVolumeSelected(VolumeVersion volumeVersion) {
                    // Keeps a single selection: the previous volume is unmarked (the volume
                    // adapter has already marked the tapped one), and the version name is copied
                    // onto the new selection for the result intent.
                    selectedVolume.setSelected(false);
                    selectedVolume = volumeVersion;
                    selectedVolume.setMaterVersionName(materVersion.getName());

                    notifyDataSetChanged();
                }
            });

            gv_objects.setAdapter(adapter);
            viewList.add(gv_objects);

            // 添加脚标
            ll_dot.addView(LayoutInflater.from(getContext()).inflate(R.layout.dot, null));
        }

        // With no pages there is no dot to highlight; otherwise currentVolume must be below
        // pageCount.
        if (pageCount > 0) {
            ll_dot.getChildAt(materVersion.getCurrentVolume()).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        }

        if (vp_volume.getTag() == null) {
            vp_volume.setTag(new ViewPagerAdapter(viewList));
        } else {
            ((ViewPagerAdapter) vp_volume.getTag()).setViews(viewList);
        }

        // 监听ViewPager切换，改变脚标
        vp_volume.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the highlight from the stored page's dot to the new one, then stores the
                // new page so a later redraw restores it.
                ll_dot.getChildAt(materVersion.getCurrentVolume()).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                ll_dot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                materVersion.setCurrentVolume(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Turns the activity's list off while the pager is dragged or settling, and back
                // on once it is idle.
                dispatchListEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });
        vp_volume.setAdapter(new ViewPagerAdapter(viewList));
        // Restores the page last viewed for this version.
        vp_volume.setCurrentItem(materVersion.getCurrentVolume());
    }

    public VolumeVersion getSelectedVolume() {
        // Never returns null; a null set through setSelectedVolume yields a fresh empty volume.
        return selectedVolume == null ? new VolumeVersion() : selectedVolume;
    }

    public void setSelectedVolume(VolumeVersion selectedVolume) {
        this.selectedVolume = selectedVolume;
    }

    private LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void dispatchListEnabled(boolean enabled) {
        if (null != this.callBack) {
            this.callBack.setListEnabled(enabled);
        }
    }

    public void setCallBack(PracticeVersionSelectCallBack callBack) {
        this.callBack = callBack;
    }

    public interface PracticeVersionSelectCallBack {
        void setListEnabled(boolean enabled);
    }

}
