/*
 * Binds each Comments item to an item_commentlist row: author name, creation time, comment text
 * and avatar. The text view is hidden when the content is null or empty, and the avatar is loaded
 * by Picasso from a user-head address built from the commenter's user id.
 */
package com.fennorix.psdapp.cbusiness.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.TimeUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommentListAdapter extends CommonAdapter<Comments> {

    private Context context;

    public CommentListAdapter(Context context, List<Comments> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    @Override
    public void convert(int position, ViewHolder holder, Comments comments) {
        TextView userNameView = (TextView) holder.getView(R.id.tv_commentlist_name);
        TextView createTimeView = (TextView) holder.getView(R.id.tv_commentlist_createtime);
        TextView contentView = (TextView) holder.getView(R.id.tv_commentlist_content);
        RoundImageView headerView = (RoundImageView) holder.getView(R.id.iv_item_user_head);
        // Formats the comment's timestamp with a 24-hour, seconds-precision pattern.
        String createTimeString = TimeUtils.formatTimestamp("yyyy-MM-dd HH:mm:ss", comments.getCreateTime());
        userNameView.setText(comments.getTrueName());
        createTimeView.setText(createTimeString);
        // Both branches set visibility explicitly because rows are reused: a row that once held an
        // empty comment would otherwise stay hidden.
        if (!TextUtils.isEmpty(comments.getCommentContent())) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(comments.getCommentContent());
        } else {
            contentView.setVisibility(View.GONE);
        }
        // The def_user image shows until the avatar loads.
        Picasso.with(context).load(ResBox.getInstance().resourceUserHead(comments.getUserId()))
                .placeholder(R.drawable.def_user).into(headerView);
    }

}
