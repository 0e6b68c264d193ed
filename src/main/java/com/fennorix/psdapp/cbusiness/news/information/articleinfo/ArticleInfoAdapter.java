/*
 * Renders the comment list of an article screen in two row layouts, chosen by the
 * MultiItemTypeSupport passed in. Type 0 shows a top-level comment with avatar, name, text, time
 * and an action button. Type 1 shows one reply line with coloured name spans. All clicks go back
 * to the host context, which must be an ArticleInfoActivity: they either open the reply list for
 * result or ask the activity to show its comment menu.
 */
package com.fennorix.psdapp.cbusiness.news.information.articleinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.news.information.CommentBusiness;
import com.fennorix.psdapp.cbusiness.news.information.reply.ArticleInfoCommentReplyListActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.RoundImageView;

import java.util.List;

public class ArticleInfoAdapter extends MCommonAdapter<CommentBusiness> {
    public ArticleInfoAdapter(Context context, List<CommentBusiness> list, MCommonAdapter.MultiItemTypeSupport multiItemTypeSupport) {
        super(context, list, multiItemTypeSupport);
    }

    @Override
    public void convert(MCommonViewHolder helper, CommentBusiness bean) {
        // Fetched before the switch because both row types toggle this divider, so both layouts
        // must contain R.id.line.
        View line = helper.getView(R.id.line);
        // View types other than 0 and 1 fall to default and leave the recycled row unchanged.
        switch (getItemViewType(getPosition())) {
            case 0:
                RoundImageView imageView = (RoundImageView) helper.getView(R.id.iv_head);
                // A missing user is replaced with an empty ArticleInfoUser stored on the bean
                // itself. The avatar, name and owner check below can then dereference it without a
                // null check.
                if (bean.getUser() == null) {
                    bean.setUser(new ArticleInfoUser());
                }
                // The avatar URL is built from the user id converted to a string.
                ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(Util.toString(bean.getUser().getUserId())), imageView, LoaderImage.userHeadOptions);
                ((TextView) helper.getView(R.id.tv_commentor)).setText(bean.getUser().getTrueName());
                ((TextView) helper.getView(R.id.tv_content)).setText(bean.getContent());
                ((TextView) helper.getView(R.id.tv_time)).setText(TimeUitl.formatTime(bean.getCreateTime()));
                // Tapping either the text or the reply button opens the reply list with jump 1.
                openReplyList(helper.getView(R.id.tv_content), bean);
                openReplyList(helper.getView(R.id.tv_talkteacher_item_reply), bean);
                View operateView = (ImageView) helper.getView(R.id.tv_operate);
                // Compares the logged-in user id with the author id as strings. Own comments get
                // the menu with true and mode 1, others get false and mode 2.
                if (Token.getMainUserId().equals(String.valueOf(bean.getUser().getUserId()))) {
                    bindOwnCommentOperate(operateView, bean);
                } else {
                    bindOtherCommentOperate(operateView, bean);
                }
                if (bean.isHasNoChild()) {
                    // 0 is View.VISIBLE and 8 is View.GONE, so the divider appears only when the
                    // comment has no replies below it.
                    line.setVisibility(0);
                    return;
                } else {
                    line.setVisibility(8);
                    return;
                }
            case 1:
                TextView textView2 = (TextView) helper.getView(R.id.tv_reply_replyer);
                // A null user yields an empty name, so the name span below has zero length.
                String userName = bean.getUser() == null ? "" : bean.getUser().getTrueName();
                String replyContent = bean.getContent();
                // Finds the first colon in the joined string. For example, name "Ann" and content
                // "@Bob:hi" give "Ann@Bob:hi" and end = 7.
                int end = (userName + replyContent).indexOf(":");
                SpannableString s = new SpannableString(userName + replyContent);
                if (replyContent.startsWith("@") && end > -1) {
                    // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE. In the example, 0–3 ("Ann") is
                    // dark and 3–7 ("@Bob") is blue.
                    s.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 0, userName.length(), 18);
                    s.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), userName.length(), end, 18);
                } else {
                    // Without a leading @ mention and a colon, a colon is inserted after the name
                    // and only the name is coloured. For example, "Ann" plus "hi" becomes
                    // "Ann:hi".
                    s = new SpannableString(userName + ":" + replyContent);
                    s.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 0, userName.length(), 18);
                }
                textView2.setText(s);
                View findViewById = helper.getView(R.id.tv_talkteacher_item_more);
                ((TextView) findViewById).getPaint().setFlags(8);
                ((TextView) findViewById).getPaint().setAntiAlias(true);
                // The "more" link is shown only on the last reply of a group, and it opens the
                // reply list with jump 0.
                if (bean.isLastSecondComment()) {
                    findViewById.setVisibility(0);
                    openLastReplyList(findViewById, bean);
                } else {
                    findViewById.setVisibility(8);
                }
                // The divider follows the same flag, so it separates one comment group from the
                // next.
                if (bean.isLastSecondComment()) {
                    line.setVisibility(0);
                    return;
                } else {
                    line.setVisibility(8);
                    return;
                }
            default:
                return;
        }
    }

    private void openReplyList(View view, final CommentBusiness bean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // postId and the lock state come from the host activity, commentId from lastId,
                // and "user" carries the parent comment. Request code 1 returns the result to that
                // activity.
                Intent intent = new Intent(ArticleInfoAdapter.this.getContext(), ArticleInfoCommentReplyListActivity.class);
                intent.putExtra("postId", ((ArticleInfoActivity) ArticleInfoAdapter.this.getContext()).getPostId());
                intent.putExtra("commentId", bean.getLastId());
                intent.putExtra("user", bean.getFirsCommentBusiness());
                intent.putExtra("jump", 1);
                intent.putExtra("isPostLocked", ((ArticleInfoActivity) ArticleInfoAdapter.this.getContext()).isPostLocked());
                ((ArticleInfoActivity) ArticleInfoAdapter.this.getContext()).startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Another user's comment: the menu is opened with false and mode 2, keyed by the row's
     * replyId.
     */
    private void bindOtherCommentOperate(View view, final CommentBusiness bean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                ((ArticleInfoActivity) ArticleInfoAdapter.this.getContext()).showCommentMenu(false, bean.getReplyId().longValue(), "reply", bean, 2);
            }
        });
    }

    /**
     * Own comment: the menu is opened with true and mode 1, keyed by the row's replyId.
     */
    private void bindOwnCommentOperate(View view, final CommentBusiness bean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                ((ArticleInfoActivity) ArticleInfoAdapter.this.getContext()).showCommentMenu(true, bean.getReplyId().longValue(), "reply", bean, 1);
            }
        });
    }

    /**
     * Builds the same intent as openReplyList except jump is 0, so the reply screen can tell the
     * "more" link apart from a tap on the comment.
     */
    private void openLastReplyList(View view, final CommentBusiness bean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                Intent intent = new Intent(ArticleInfoAdapter.this.getContext(), ArticleInfoCommentReplyListActivity.class);
                intent.putExtra("postId", ((ArticleInfoActivity) ArticleInfoAdapter.this.getContext()).getPostId());
                intent.putExtra("commentId", bean.getLastId());
                intent.putExtra("user", bean.getFirsCommentBusiness());
                intent.putExtra("jump", 0);
                intent.putExtra("isPostLocked", ((ArticleInfoActivity) ArticleInfoAdapter.this.getContext()).isPostLocked());
                ((ArticleInfoActivity) ArticleInfoAdapter.this.getContext()).startActivityForResult(intent, 1);
            }
        });
    }
}
