/*
 * Binds each ranking entry to an item_behave_ranking row: rank number, name, award sum and a head
 * image from a URL built from the user id. The row whose user id equals the id given at
 * construction gets the selected border. Every other row gets the normal border, set on each bind
 * so a recycled row never keeps the highlight.
 */
package com.fennorix.psdapp.cbusiness.myinfo.performanceranking;

import android.content.Context;
import android.widget.ImageView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.List;

public class PerformanceRankingAdapter extends MCommonAdapter<PerformanceRankingEntity> {

    private LoaderImage imageLoader;
    private String currentUserId ; //当前用户ID

    public PerformanceRankingAdapter(Context context, List<PerformanceRankingEntity> mDatas, String userId) {

        super(context, mDatas, R.layout.item_behave_ranking);

        // Kept as a string because entity ids are compared after conversion with Util.toString.
        this.currentUserId = userId;

        imageLoader = new LoaderImage(context, LoaderImage.userHeadOptions);

    }

    @Override
    public void convert(MCommonViewHolder holder, PerformanceRankingEntity entity) {
        holder.setText(R.id.tv_number, Util.toString(entity.getRank()));
        holder.setText(R.id.tv_student_name, entity.getTrueName());
        holder.setText(R.id.tv_student_awardSum, Util.toString(entity.getAwardSum()));
        ImageView studentImg = holder.getView(R.id.iv_student_behave_img);
        imageLoader.displayImageDefault(studentImg, ResBox.getInstance().resourceUserHead(Util.toString(entity.getUserId())));
        //  判断当前item是不是当前用户
        if (currentUserId.equals(Util.toString(entity.getUserId())))
            holder.setBackgroundRes(R.id.rl_block, R.drawable.behave_bg_select_border);
        else holder.setBackgroundRes(R.id.rl_block, R.drawable.behave_bg_border);
    }

}
