/*
 * Binds each PracticeRankPeopleInfo to one row of the rank list on the break-through rank layout,
 * filling rank, name and correct count and loading the avatar.
 */
package com.fennorix.psdapp.ui.adapter.pk;

import android.content.Context;
import android.widget.ImageView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.pk.PracticeRankPeopleInfo;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.List;

/**
 * 描述：练习排行列表的一行：名次、头像、名字和做对题数
 */
public class PracticeRankAdapter extends MCommonAdapter<PracticeRankPeopleInfo> {

    private LoaderImage imageLoader;

    public PracticeRankAdapter(Context context, List<PracticeRankPeopleInfo> rankList) {
        super(context, rankList, R.layout.item_break_through_rank);
        // A single loader with the user-head options is shared by all rows of this adapter.
        imageLoader = new LoaderImage(context, LoaderImage.userHeadOptions);
    }

    @Override
    public void convert(MCommonViewHolder holder, PracticeRankPeopleInfo item) {
        // The numeric ranking is turned into text here, while the correct count is passed on
        // exactly as its getter returns it.
        holder.setText(R.id.tv_rank, String.valueOf(item.getPeopleRanking()));
        holder.setText(R.id.tv_name, item.getRankPeopleName());
        holder.setText(R.id.tv_correct_number, item.getRankPeopleCorrectNum());
        // Unlike the homework list, the avatar URL is taken straight from the item.
        imageLoader.displayImageDefault((ImageView) holder.getView(R.id.iv_practice_my_head), item.getUserHeadUrl());
    }
}
