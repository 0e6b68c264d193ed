/*
 * Binds each ranking entry to a list row: name, correct-answer count, avatar, and either a medal
 * background or the rank number as text. Only the row whose rank matches the rank of the adapter's
 * last item shows a footer view. Rows are recycled, so each branch resets what the other branch
 * sets. Text and background swap, the footer is shown or hidden, and the name and result layout
 * rules change with whether the school is shown.
 */
package com.fennorix.psdapp.student.pk.rank;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.RoundImageView;

import java.util.ArrayList;

public class BreakThroughAdapter extends MCommonAdapter<BreakThroughRank> {

    /**
     * Avatar loader built once per adapter with the user-head display options and reused for every
     * row.
     */
    private LoaderImage imageLoader;

    public BreakThroughAdapter(Context context, ArrayList<BreakThroughRank> breakThroughRanks) {
        super(context, breakThroughRanks, R.layout.item_break_through_rank);
        imageLoader = new LoaderImage(context, LoaderImage.userHeadOptions);
    }

    @Override
    public void convert(MCommonViewHolder mCommonViewHolder, BreakThroughRank breakThroughRank) {

        TextView tvRank = (TextView) mCommonViewHolder.getView(R.id.tv_rank);//排名
        TextView tvSchoolName = (TextView) mCommonViewHolder.getView(R.id.tv_school_name);//学校
        TextView tvName = (TextView) mCommonViewHolder.getView(R.id.tv_name);//名字
        LinearLayout llResult = (LinearLayout) mCommonViewHolder.getView(R.id.ll_result);//结果

        mCommonViewHolder.setText(R.id.tv_name, breakThroughRank.getName());
        mCommonViewHolder.setText(R.id.tv_correct_number, breakThroughRank.getCorrectNumber());
        RoundImageView roundImageView = (RoundImageView) mCommonViewHolder.getView(R.id.iv_practice_my_head);

        // A non-zero drawable id marks a top-three medal, so the text is cleared to keep a
        // recycled row from showing an old number over it. The else branch sets background 0 to
        // remove a medal left from an earlier use of the row.
        if (breakThroughRank.getRankImg() != 0) {
            tvRank.setText("");
            tvRank.setBackgroundResource(breakThroughRank.getRankImg());
        } else {
            tvRank.setText(breakThroughRank.getRank());
            tvRank.setBackgroundResource(0);
        }

        imageLoader.displayImageDefault(roundImageView, breakThroughRank.getHeadUrl());
        // Compares rank strings: with ranks "1" to "5", only the row ranked "5" shows the footer.
        // getData() is non-empty here because a row is being bound from it.
        if (breakThroughRank.getRank().equals(getData().get(getData().size() - 1).getRank())) {
            mCommonViewHolder.getView(R.id.view_fotter).setVisibility(View.VISIBLE);
        } else {
            mCommonViewHolder.getView(R.id.view_fotter).setVisibility(View.GONE);
        }

        LayoutParams llLayoutParam = (LayoutParams) llResult.getLayoutParams();
        LayoutParams tvSchoolLayoutParam = (LayoutParams) tvSchoolName.getLayoutParams();
        // leftMargin is in pixels, so 10 is not scaled by screen density.
        tvSchoolLayoutParam.leftMargin = 10;
        tvSchoolName.setLayoutParams(tvSchoolLayoutParam);
        tvSchoolName.setText(breakThroughRank.getSchoolName());


        LayoutParams tvNameLayoutParam = (LayoutParams) tvName.getLayoutParams();
        // When the school is shown, the name gets fresh params placing it between the avatar and
        // the result block, and the result block gets fresh params pinned to the right without
        // vertical centering. Otherwise the existing params are changed in place, and
        // CENTER_VERTICAL is added to both.
        if (breakThroughRank.isShowSchool()) {
            tvSchoolName.setVisibility(View.VISIBLE);
            tvNameLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tvNameLayoutParam.addRule(RelativeLayout.RIGHT_OF, R.id.iv_practice_my_head);
            tvNameLayoutParam.addRule(RelativeLayout.LEFT_OF, R.id.ll_result);
            tvNameLayoutParam.leftMargin = 10;
            llLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            llLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            llResult.setLayoutParams(llLayoutParam);
        } else {

            tvSchoolName.setVisibility(View.INVISIBLE);
            tvNameLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
            tvNameLayoutParam.leftMargin = 10;

            llLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            llLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
            llResult.setLayoutParams(llLayoutParam);
        }

        tvName.setLayoutParams(tvNameLayoutParam);

    }
}
