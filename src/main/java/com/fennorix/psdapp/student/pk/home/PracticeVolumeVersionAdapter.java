/*
 * Shows one page of a shared volume list inside a grid, so several adapters can split the same
 * list by page index and page size. Counts, items and ids are all shifted by pageIndex * pageSize
 * to map grid positions to list positions. Each cell shows the volume's name, its cover and a
 * status badge. Tapping an available, unselected volume marks it selected and reports it to the
 * callback.
 */
package com.fennorix.psdapp.student.pk.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PracticeVolumeVersionAdapter extends MCommonAdapter<VolumeVersion> {

    private int pageIndex;
    private int pageSize;
    private PracticeVersionCallBack callBack;

    PracticeVolumeVersionAdapter(Context context, List<VolumeVersion> volumeVersions, int pageIndex, int pageSize) {
        super(context, volumeVersions, R.layout.item_volume_version);
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    public int getCount() {
        // Full pages return pageSize and the last page the remainder: with 7 volumes and a size of
        // 3, pages 0, 1 and 2 get 3, 3 and 1.
        int subSize = dataList.size() > (pageIndex + 1) * pageSize ? pageSize : dataList.size() - pageIndex * pageSize;
        return subSize;
    }

    @Override
    public VolumeVersion getItem(int i) {
        return this.dataList.get(i + pageIndex * pageSize);
    }

    @Override
    public long getItemId(int i) {
        // Ids are absolute list positions, so cells on different pages get different ids.
        return i + pageIndex * pageSize;
    }

    @Override
    public void convert(MCommonViewHolder viewHolder, VolumeVersion volumeVersion) {
        // the item is looked up by its absolute position across all pages
        int absolutePosition = getCurrentPosition() + pageIndex * pageSize;
        final VolumeVersion volumeVersionNew = getDataList().get(absolutePosition);

        viewHolder.setText(R.id.tv_volume_version, volumeVersionNew.getName());
        final ImageView iv_volume_version = (ImageView) viewHolder.getView(R.id.iv_volume_version);
        ImageView iv_volume_version_status = (ImageView) viewHolder.getView(R.id.iv_volume_version_status);
        // A selected volume shows the check badge; an unavailable one (isAvailable 0) gets the
        // restricted badge, which the later check applies over the selected state.
        if(volumeVersionNew.isSelected()){
            iv_volume_version_status.setVisibility(View.VISIBLE);
            iv_volume_version_status.setBackgroundResource(R.drawable.icon_practice_version_select);
        } else {
            iv_volume_version_status.setVisibility(View.GONE);
        }

        if(volumeVersionNew.getIsAvailable() == 0){
            //限制使用
            iv_volume_version_status.setVisibility(View.VISIBLE);
            iv_volume_version_status.setBackgroundResource(R.drawable.icon_practice_version_no_avable);
        }
        // getImage returns "" for a missing image, so this comparison catches both null and empty
        // and shows the default cover; otherwise the image is loaded with that same default as
        // placeholder and error image.
        if(volumeVersionNew.getImage().equals("")){
            iv_volume_version.setBackgroundResource(R.drawable.icon_practice_version_no_img);
        } else {
            Picasso.with(getContext()).load(ResBox.getInstance().getImageResource(volumeVersionNew.getImage())).placeholder(R.drawable.icon_practice_version_no_img)
                    .error(R.drawable.icon_practice_version_no_img).into(iv_volume_version);
        }

        iv_volume_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on unavailable or already selected volumes are ignored. The flag is set
                // here before the callback, and the row adapter's callback unmarks the previously
                // selected volume.
                if(volumeVersionNew.getIsAvailable() == 1 && !volumeVersionNew.isSelected()){
                    volumeVersionNew.setSelected(true);
                    if(callBack != null){
                        callBack.onVolumeSelected(volumeVersionNew);
                    }

                    notifyDataSetChanged();
                }
            }
        });

    }

    public void setCallBack(PracticeVersionCallBack callBack) {
        this.callBack = callBack;
    }


    interface PracticeVersionCallBack {
        void onVolumeSelected(VolumeVersion volumeVersion);
    }

}
