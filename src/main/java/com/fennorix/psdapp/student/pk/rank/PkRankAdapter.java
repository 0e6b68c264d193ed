/*
 * Binds each PK ranking entry to a row showing name, victory and failure counts, avatar, and
 * either a medal background or the rank as text. Only the last row shows a footer view. The
 * adapter is built with no data, and rows appear once data is set on it. Layout rules for the name
 * and result block switch on whether the entry shows its school, and each branch resets what the
 * other sets because rows are recycled.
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

public class PkRankAdapter extends MCommonAdapter<PkRank> {

    private Context context;
    private LoaderImage imageLoader;

    public PkRankAdapter(Context context) {
        super(context, null, R.layout.item_pk_rank);
        this.context = context;
        imageLoader = new LoaderImage(context, LoaderImage.userHeadOptions);
    }


    @Override
    public void convert(MCommonViewHolder mCommonViewHolder, PkRank pkRank) {


        TextView tvRank = (TextView) mCommonViewHolder.getView(R.id.tv_rank);//排名
        TextView tvSchoolName = (TextView) mCommonViewHolder.getView(R.id.tv_school_name);//学校
        TextView tvName = (TextView) mCommonViewHolder.getView(R.id.tv_name);//名字
        LinearLayout llResult = (LinearLayout) mCommonViewHolder.getView(R.id.ll_result);//结果


        mCommonViewHolder.setText(R.id.tv_name, pkRank.getName());
        mCommonViewHolder.setText(R.id.tv_victory, pkRank.getVictoryNumber());
        mCommonViewHolder.setText(R.id.tv_failure, pkRank.getFailureNumber());

        RoundImageView roundImageView = (RoundImageView) mCommonViewHolder.getView(R.id.iv_practice_my_head);

        // A non-zero drawable id means a medal, so the text is cleared; otherwise background 0
        // removes a medal left on a recycled row.
        if (pkRank.getRankImg() != 0) {
            tvRank.setText("");
            tvRank.setBackgroundResource(pkRank.getRankImg());
        } else {
            tvRank.setText(pkRank.getRank());
            tvRank.setBackgroundResource(0);
        }

        imageLoader.displayImageDefault(roundImageView, pkRank.getHeadUrl());

        // The footer shows only for the row whose rank string equals the last data item's rank,
        // such as the row ranked "10" in a ten-row list.
        if (pkRank.getRank().equals(getData().get(getData().size() - 1).getRank())) {
            mCommonViewHolder.getView(R.id.view_fotter).setVisibility(View.VISIBLE);
        } else {
            mCommonViewHolder.getView(R.id.view_fotter).setVisibility(View.GONE);
        }

        tvSchoolName.setText(pkRank.getSchoolName());


        LayoutParams tvSchoolLayoutParam = (LayoutParams) tvSchoolName.getLayoutParams();
        // The margin is in pixels, so 10 is not scaled by screen density.
        tvSchoolLayoutParam.leftMargin = 10;
        tvSchoolName.setLayoutParams(tvSchoolLayoutParam);


        LayoutParams tvNameLayoutParam = (LayoutParams) tvName.getLayoutParams();
        LayoutParams llLayoutParam = (LayoutParams) llResult.getLayoutParams();


        // When the school is shown, fresh params place the name between the avatar and the result
        // block, and the result block gets new params pinned to the right. Otherwise
        // CENTER_VERTICAL is added to the current params of both, with the result block also
        // pinned to the right.
        if (pkRank.isShowSchool()) {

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
