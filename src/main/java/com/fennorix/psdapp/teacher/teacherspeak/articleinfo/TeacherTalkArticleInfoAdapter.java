/*
 * Binds the comment rows of an article detail screen and routes their taps back to the hosting
 * TeacherTalkArticleInfoActivity. convert picks a layout by view type. Type 0 shows a comment with
 * avatar, name, text and time. Type 1 shows a reply line with an optional more link. Taps on the
 * text, the reply button or the more link open TeacherTalkCommentReplyListActivity for a result.
 * The operate icon asks the activity for a menu whose form depends on whether the current user
 * wrote the comment. Every click handler casts getContext() to TeacherTalkArticleInfoActivity, so
 * the adapter must be built with that activity as its context.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkCommentBusiness;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 杏坛评论adapter
 */
public class TeacherTalkArticleInfoAdapter extends MCommonAdapter<TeacherTalkCommentBusiness> {

    public TeacherTalkArticleInfoAdapter(Context context, List<TeacherTalkCommentBusiness> datas, MultiItemTypeSupport support) {
        super(context, datas, support);
    }

    @Override
    public void convert(MCommonViewHolder helper, final TeacherTalkCommentBusiness item) {
        // View type values come from the MultiItemTypeSupport given to the constructor; any other
        // value binds nothing.
        switch (getItemViewType(getPosition())) {
            case 0:
                ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(item.getUser().getUserId() + ""), (RoundImageView) helper.getView(R.id.iv_head), LoaderImage.userHeadOptions);
                ((TextView) helper.getView(R.id.tv_commentor)).setText(item.getUser().getTrueName());
                ((TextView) helper.getView(R.id.tv_content)).setText(item.getContent());
                ((TextView) helper.getView(R.id.tv_time)).setText(TimeUitl.formatTime(item.getCreateTime()));
                bindReplyListClick(helper.getView(R.id.tv_content), item);
                bindReplyListClick(helper.getView(R.id.tv_talkteacher_item_reply), item);
                ImageView menuImage = (ImageView) helper.getView(R.id.tv_operate);
                // The current user's id is compared as a string with the author's numeric id. A
                // match gives the own-comment menu (flag true, mode 1); otherwise the other-user
                // menu is used (flag false, mode 2).
                if (Token.getMainUserId().equals(item.getUser().getUserId() + "")) {
                    bindOwnOperateClick(menuImage, item);
                } else {
                    bindReplyClick(menuImage, item);
                }
                break;
            case 1:
                ((TextView) helper.getView(R.id.tv_reply_name)).setText(item.getUser().getTrueName() + ":");
                TextView replyTextView = (TextView) helper.getView(R.id.tv_reply_replyer);
                String contentStr = item.getContent();
                // Replies that start with @ get their addressee prefix coloured. For "@Amy:hi",
                // substringBefore gives "@Amy", so indices 0 to 5 cover "@Amy:". With no colon,
                // substringBefore returns the whole text, and the min cap holds the end at the
                // string's length, so the whole text is coloured.
                if (contentStr.startsWith("@")) {
                    String str = StringUtils.substringBefore(contentStr, ":");
                    SpannableString spancontent = new SpannableString(contentStr);
                    // The colour runs from index 0 over the returned string's length plus one
                    // character, capped at the end of contentStr.
                    spancontent.setSpan(new ForegroundColorSpan(Color.parseColor("#2A51ED")), 0, Math.min(str.length() + 1, contentStr.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    replyTextView.setText(spancontent);
                } else {
                    replyTextView.setText(contentStr);
                }

                TextView moreTextView = (TextView) helper.getView(R.id.tv_talkteacher_item_more);
                // The presenter sets this flag only on the final reply under each comment, so the
                // more link appears once, after the last reply of each group.
                if (item.isLastSecondComment()) {
                    moreTextView.setVisibility(View.VISIBLE);
                    bindMoreClick(moreTextView, item);

                } else {
                    moreTextView.setVisibility(View.GONE);
                }
                break;
        }
    }

    // 点击进入评论详情界面
    private void bindReplyListClick(View replayListView, final TeacherTalkCommentBusiness item) {
        // commentId is the item's lastId. The presenter sets lastId to the parent comment's
        // replyId for both the comment and its replies, so any row of a group opens the same
        // thread. This handler sends jump 1 and bindMoreClick sends 0; the two are otherwise
        // identical, including request code 1.
        replayListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), TeacherTalkCommentReplyListActivity.class);
                intent.putExtra("postId", ((TeacherTalkArticleInfoActivity) getContext()).getPostId());
                intent.putExtra("commentId", item.getLastId());
                intent.putExtra("user", item.getFirsCommentBusiness());
                intent.putExtra("jump", 1);
                intent.putExtra("isPostLocked", ((TeacherTalkArticleInfoActivity) getContext()).isLocked());
                ((TeacherTalkArticleInfoActivity) getContext()).startActivityForResult(intent, 1);
            }
        });
    }

    // 绑定点击操作菜单事件(用于他人)
    private void bindReplyClick(View operateMenu, final TeacherTalkCommentBusiness item) {
        // Both operate handlers pass the item's own replyId with the type "reply"; they differ
        // only in the flag and mode values.
        operateMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TeacherTalkArticleInfoActivity) getContext()).showMoreMenu(false, item.getReplyId(), "reply", item, 2);
            }
        });
    }

    // 绑定点击操作菜单事件(用于个人)
    private void bindOwnOperateClick(View operateMenu, final TeacherTalkCommentBusiness item) {
        operateMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TeacherTalkArticleInfoActivity) getContext()).showMoreMenu(true, item.getReplyId(), "reply", item, 1);
            }
        });


    }

    // 查看更多评论
    private void bindMoreClick(View replayListView, final TeacherTalkCommentBusiness item) {
        replayListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), TeacherTalkCommentReplyListActivity.class);
                intent.putExtra("postId", ((TeacherTalkArticleInfoActivity) getContext()).getPostId());
                intent.putExtra("commentId", item.getLastId());
                intent.putExtra("user", item.getFirsCommentBusiness());
                intent.putExtra("jump", 0);
                intent.putExtra("isPostLocked", ((TeacherTalkArticleInfoActivity) getContext()).isLocked());
                ((TeacherTalkArticleInfoActivity) getContext()).startActivityForResult(intent, 1);
            }
        });
    }

}
