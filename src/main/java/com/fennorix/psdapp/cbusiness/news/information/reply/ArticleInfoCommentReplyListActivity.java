/*
 * Shows one comment as a list header with its replies below them, loaded page by page through
 * CommentReplyListPresenter. The presenter calls back into the CommentReplyListView methods at the
 * end of the class. Tapping the menu icon on the header or on a row opens a shared operate dialog.
 * It offers delete for the current user's own items and report for anyone else's. selectedReplyId
 * and targetComment carry that choice into the report or delete dialog and then to the presenter.
 * Replying opens ArticleInfoReplyActivity for a result. The returned reply is appended locally and
 * remembered so that a later page load drops its server copy. hasReplied decides whether the
 * caller gets RESULT_OK on close.
 */
package com.fennorix.psdapp.cbusiness.news.information.reply;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.news.information.CommentBusiness;
import com.fennorix.psdapp.cbusiness.news.information.articleinfo.ArticleInfoUser;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ArticleInfoCommentReplyListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        LoadMoreListView.OnLoadMoreListener, CommentReplyListView {

    @BindView(R.id.listview)
    RefreshListViewL mListview;
    @BindView(R.id.page_state_view)
    PageStateView mStateView;
    @BindView(R.id.tv_reply_count)
    TextView mTvReplyCount;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;

    /**
     * Both ids default to 0 when the intent lacks them and are passed unchanged to every
     * loadReplies call.
     */
    private Long postId;
    private Long commentId;
    private View headerView;
    private CommentBusiness comment;
    private TeacherTalkReplyfoAdapter adapter;
    private IntegralDialog operateDialog;
    private IntegralDialog reportDialog;
    private IntegralDialog deleteDialog;
    private TextView reportButton;
    private TextView deleteButton;
    private TextView deleteTitle;
    /**
     * Row whose menu was opened last. Null means the header comment itself was chosen, which makes
     * a successful delete close the page.
     */
    private CommentBusiness targetComment;
    /**
     * Last reply added through onActivityResult. appendReplies drops any loaded row with the same
     * reply id so it is not shown twice.
     */
    private CommentBusiness newReply;

    private final int startIndex = 0;
    /**
     * Set after a reply comes back or a delete succeeds; closeActivity then returns RESULT_OK to
     * the caller.
     */
    private boolean hasReplied =false;
    /**
     * When 1, the reply page for the header comment opens once after the first refresh result,
     * empty or not. It is then reset to 0 so later refreshes don't reopen it.
     */
    private int jumpType = 0;
    /**
     * When true, openReplyPage shows a toast instead of starting the reply page.
     */
    private boolean postLocked = false;
    private CommentReplyListPresenter presenter;
    private long selectedReplyId = 0;
    /**
     * Set by openReplyPage before the lock check and read in onActivityResult to choose how the
     * returned reply is added.
     */
    private String replyType = "";
    /**
     * Set by onNoMoreData and cleared by onRefresh. While true, onLoadMore only closes the footer
     * and sends no request.
     */
    private boolean noMoreData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_info_comment_detail);
        // Extras must be read first, because initData uses comment, postId and commentId, and
        // initData needs the header view inflated by the step before it.
        readIntentExtras();
        initHeaderView();
        initData();
        bindListeners();
    }

    private void readIntentExtras() {
        postId = getIntent().getLongExtra("postId",0L);
        commentId = getIntent().getLongExtra("commentId", 0L);
        jumpType = getIntent().getIntExtra("jump", 0);
        postLocked = getIntent().getBooleanExtra("isPostLocked", false);
        comment = (CommentBusiness) getIntent().getSerializableExtra("user");
    }

    private void initHeaderView() {
        headerView = View.inflate(this, R.layout.layout_information_comment_replylist_header, null);
        mListview.setHeadeView(headerView);
    }

    private void initData() {
        adapter = new TeacherTalkReplyfoAdapter(this, null);
        mListview.setAdapter(adapter);
        // The header fields and its two click targets are wired only when a comment came in the
        // intent, so the header's reply and menu taps always have a comment to read.
        if (comment != null) {
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf
                            (comment.getUser().getUserId())), (RoundImageView) headerView.findViewById(R.id.iv_head),
                    LoaderImage.userOptions);
            ((TextView) headerView.findViewById(R.id.tv_commentor)).setText(comment.getUser()
                    .getTrueName());
            ((TextView) headerView.findViewById(R.id.tv_content)).setText(comment.getContent());
            ((TextView) headerView.findViewById(R.id.tv_time)).setText(TimeUitl.formatTime(comment
                    .getCreateTime(), "yyyy-MM-dd HH:mm"));

            ((ImageView) headerView.findViewById(R.id.tv_operate)).setOnClickListener(this);
            headerView.findViewById(R.id.tv_comment).setOnClickListener(this);
        }
        presenter = new CommentReplyListPresenter(this, this);

        // The first page is requested at once with "refresh", so the presenter starts from page 1.
        presenter.loadReplies(postId, commentId, "refresh");

        // The state view must sit below the header, whose height is known only after layout.
        // Example: a 300 px header with 80 dp at density 2 (160 px) gives a top margin of 460 px.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int headerHeight = headerView.getHeight();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mStateView
                        .getLayoutParams();
                params.topMargin = headerHeight + ScreenUtils.dpToPx(ArticleInfoCommentReplyListActivity.this, 80);
                // Removing the listener makes the margin run once; otherwise it would run again on
                // every layout pass.
                headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void bindListeners() {
        mBtnBack.setOnClickListener(this);
        mListview.setOnRefresh(this);
        mListview.setOnLoadMoreListener(this);
        mStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onSkip() {

            }

            @Override
            public void onRefresh() {
                // The retry button on the page-state view repeats a full refresh.
                presenter.loadReplies(postId, commentId, "refresh");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                closeActivity();
                break;
            // Each report option maps to a reason code: tv_content 1, tv_violence 2, tv_sensitive
            // 3, tv_gabage 4, tv_others 5. Every report goes to the reply id last chosen in
            // showOperateDialog.
            case R.id.tv_content:
                reportReply(selectedReplyId, 1);
                break;
            case R.id.tv_sensitive:
                reportReply(selectedReplyId, 3);
                break;
            case R.id.tv_gabage:
                reportReply(selectedReplyId, 4);
                break;
            case R.id.tv_others:
                reportReply(selectedReplyId, 5);
                break;
            case R.id.tv_violence:
                reportReply(selectedReplyId, 2);
                break;
            case R.id.tv_comment:
                // Replying from the header targets the comment itself with type "comment". Row
                // replies use "secondComment" instead, and onActivityResult branches on that type.
                openReplyPage(commentId, "comment", comment.getUser().getTrueName());
                break;
            case R.id.tv_report:
                operateDialog.dismiss();
                showReportDialog();
                break;
            case R.id.tv_delete:
                operateDialog.dismiss();
                showDeleteDialog();
                break;
            // Confirm in the delete dialog acts on the id stored by showOperateDialog, which is
            // commentId when the menu came from the header.
            case R.id.tv_confirm:
                deleteReply(selectedReplyId);
                break;
            case R.id.tv_operate:
                // The header comment counts as the user's own when the logged-in user id matches
                // its author id as a string. Only then is delete offered.
                if (Token.getMainUserId().equals(String.valueOf(comment.getUser().getUserId()))) {
                    showOperateDialog(true, commentId, null);
                } else {
                    showOperateDialog(false, commentId, null);
                }
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh starts paging over, so the no-more-data stop is lifted.
        noMoreData = false;
        presenter.loadReplies(postId, commentId, "refresh");
    }

    @Override
    public void onLoadMore() {
        if (noMoreData) {
            mListview.onLoadMoreComplete();
        } else {
            presenter.loadReplies(postId, commentId, "load");
        }
    }

    public class TeacherTalkReplyfoAdapter extends MCommonAdapter<CommentBusiness> {

        public TeacherTalkReplyfoAdapter(Context context, List<CommentBusiness> datas) {
            super(context, datas, R.layout.layout_item_teachertalk_reply_comment);
        }

        @Override
        public void convert(MCommonViewHolder holder, CommentBusiness item) {
            View line = holder.getView(R.id.line);
            // The divider is hidden under the last row only, judged from the adapter's current
            // position against its count.
            if (getCurrentPosition() == (getCount() - 1)){
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            RoundImageView ivHead = (RoundImageView) holder.getView(R.id.iv_head);
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf
                            (item.getUser().getUserId())),
                    ivHead, LoaderImage.userOptions);
            TextView tvCommentor = (TextView) holder.getView(R.id.tv_commentor);
            tvCommentor.setText(item.getUser().getTrueName());

            TextView tvPostTime = (TextView) holder.getView(R.id.tv_time);
            tvPostTime.setText(TimeUitl.formatTime(item.getCreateTime()));

            TextView tvContent = (TextView) holder.getView(R.id.tv_content);
            String content = item.getContent();
            // For a reply starting with "@", the text up to the first ":" is coloured blue.
            // Example: "@Li:hi" colours "@Li", which is 3 chars. With no ":" the whole string is
            // returned and coloured.
            if (content.startsWith("@")) {
                String name = StringUtils.substringBefore(content, ":");
                SpannableString span = new SpannableString(content);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), 0, name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvContent.setText(span);
            } else {
                tvContent.setText(content);
            }

            View tvRelyTeacher = holder.getView(R.id.tv_talkteacher_item_reply);
            bindReplyClick(tvRelyTeacher, item, "secondComment", null);
            ImageView tvOperate = (ImageView) holder.getView(R.id.tv_operate);
            // Own rows open the operate dialog with delete shown; other rows open it with report
            // shown.
            if (Token.getMainUserId().equals(String.valueOf(item.getUser().getUserId()))) {
                bindDeleteClick(tvOperate, item);
            } else {
                bindReportClick(tvOperate, item);
            }
        }

        private void bindReplyClick(View tvReply, final CommentBusiness comment, final String
                replyType, final ArticleInfoUser infoUser) {
            tvReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReplyPage(comment.getReplyId(), replyType, comment.getUser().getTrueName());
                }
            });
        }

        private void bindReportClick(View tvReport, final CommentBusiness comment) {
            tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperateDialog(false, comment.getReplyId(), comment);
                }
            });
        }

        private void bindDeleteClick(View tvDelete, final CommentBusiness comment) {
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperateDialog(true, comment.getReplyId(), comment);
                }
            });
        }
    }

    /**
     * Records which reply the next report or delete acts on before showing the dialog. Pass null
     * as comment for the header comment.
     */
    public void showOperateDialog(boolean own, long replyId, CommentBusiness comment) {
        selectedReplyId = replyId;
        targetComment = comment;
        if (operateDialog == null) {
            // The dialog and its two buttons are built once and reused; only their visibility
            // changes between calls.
            operateDialog = new IntegralDialog(this, 38);
            reportButton = (TextView) operateDialog.findViewById(R.id.tv_report);
            deleteButton = (TextView) operateDialog.findViewById(R.id.tv_delete);
            deleteButton.setOnClickListener(this);
            reportButton.setOnClickListener(this);
        }
        // If the layout lacks either button, the dialog is never shown.
        if (deleteButton == null || reportButton == null) {
            return;
        }
        if (own) {
            deleteButton.setVisibility(View.VISIBLE);
            reportButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.VISIBLE);
        }
        operateDialog.show();
    }

    public void showReportDialog() {
        if (reportDialog == null) {
            // Built once; its reason options all route back to onClick.
            reportDialog = new IntegralDialog(this, 37);
            reportDialog.findViewById(R.id.tv_content).setOnClickListener(this);
            reportDialog.findViewById(R.id.tv_violence).setOnClickListener(this);
            reportDialog.findViewById(R.id.tv_sensitive).setOnClickListener(this);
            reportDialog.findViewById(R.id.tv_gabage).setOnClickListener(this);
            reportDialog.findViewById(R.id.tv_others).setOnClickListener(this);
        }
        reportDialog.show();

    }

    public void showDeleteDialog() {
        if (deleteDialog == null) {
            // Built once; the title is set only at creation, since the text never changes.
            deleteDialog = new IntegralDialog(this, 36);
            deleteDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
            deleteTitle = (TextView) deleteDialog.findViewById(R.id.tv_title);
            deleteTitle.setText("删除该评论？");
        }
        deleteDialog.show();

    }

    /**
     * Reached only from reportDialog's own options, so the dialog has already been created when it
     * is dismissed here.
     */
    public void reportReply(long replyId, int reason) {
        reportDialog.dismiss();
        presenter.reportReply(replyId, "reply", reason);
    }

    /**
     * Reached only from the delete dialog's confirm button, so deleteDialog exists here.
     */
    public void deleteReply(long replyId) {
        deleteDialog.dismiss();
        presenter.deleteReply(replyId, "reply");

    }

    public void openReplyPage(Long discussId, String type, String name) {
        replyType = type;

        if (postLocked) {
            showToast2("当前帖子已被锁定，不能评论哦！");
        } else {
            Intent intent  = new Intent(ArticleInfoCommentReplyListActivity.this, ArticleInfoReplyActivity.class);
            intent.putExtra("discussId", discussId);
            intent.putExtra("type", type);
            intent.putExtra("name", name);
            // Request code 0 is the one onActivityResult checks for a returned reply.
            startActivityForResult(intent, 0);
        }
    }

    private void closeActivity() {
        // Without a reply or delete, the caller gets the default result.
        if (hasReplied) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the back key path, plays the slide-out animation.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful reply with data counts; a cancelled reply page changes nothing.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            hasReplied = true;
            mStateView.showSuccess();
            ArticleInfoPostReplyInfo replyInfo = (ArticleInfoPostReplyInfo) data.getSerializableExtra("info");
            // deal with the new reply.
            comment.setCountSize(String.valueOf(Integer.parseInt(comment.getCountSize()) + 1));
            mTvReplyCount.setText(comment.getCountSize() + "条回复");

            // The returned reply info is copied into a CommentBusiness so the adapter can show it
            // like any loaded reply.
            CommentBusiness tReply = new CommentBusiness();
            tReply.setContent(replyInfo.getContent());
            tReply.setUser(replyInfo.getUser());
            tReply.setCreateTime(replyInfo.getCreateTime());
            tReply.setReplyId(replyInfo.getReplyId());

            newReply = tReply;

            List<CommentBusiness> replies = adapter.getDataList();

            switch (replyType) {
                // When the adapter has no list yet, a new one is created and handed to it before
                // the reply is added.
                case "comment":
                    if (null == replies) {
                        replies = new ArrayList<>();
                        adapter.setData(replies);
                    }
                    replies.add(tReply);
                    adapter.notifyDataSetChanged();
                    break;
                case "secondComment":
                    if (null == replies) {
                        replies = new ArrayList<>();
                    }
                    replies.add(tReply);
                    adapter.notifyDataSetChanged();
                    break;
            }

            // Scrolls to the last row so the new reply is in view.
            mListview.setSelection(adapter.getCount() - 1);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDeleteSuccess() {
        hasReplied = true;
        showToast2("删除成功");
        // A null target means the header comment was deleted, so the page closes, with RESULT_OK
        // since hasReplied was just set.
        if (targetComment == null) {
            closeActivity();
        } else {
            adapter.removeItem(targetComment);
            // Example: a count of "1" becomes 0, which switches the page to the empty state.
            int replyCount = Integer.parseInt(comment.getCountSize()) - 1;
            comment.setCountSize(String.valueOf(replyCount));
            if (replyCount == 0) {
                mTvReplyCount.setText("暂无回复");
                mStateView.showEmpty();
            } else {
                mTvReplyCount.setText(comment.getCountSize() + "条回复");
            }
        }
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    @Override
    public void onLoadError() {
        // A failed load-more keeps the rows already shown and only closes the footer.
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        showToast2("请求数据失败，请重试！");
    }

    @Override
    public void showAdError() {
        // A failed refresh replaces the page with the error state, whose retry button calls
        // onRefresh of the state view listener.
        mStateView.showError();
        mListview.stopRefresh();
        showToast2("请求数据失败，请重试！");
    }

    @Override
    public void onNoMoreData() {
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        showToast2("没有新的评论哦！");
        // Later onLoadMore calls then stop without a request until the next refresh.
        noMoreData = true;
    }

    @Override
    public void showEmptyState() {
        mTvReplyCount.setText("暂无回复");
        mStateView.showEmpty();
        comment.setCountSize("0");
        mListview.stopRefresh();
        // The auto-open fires on an empty first result too, so the user can post the first reply.
        if (jumpType == 1) {
            jumpType = 0;
            openReplyPage(commentId, "comment", comment.getUser().getTrueName());
        }
    }

    @Override
    public void appendReplies(List<CommentBusiness> replies, String count) {
        mStateView.showSuccess();
        mTvReplyCount.setText(count + "条回复");
        mListview.onLoadMoreComplete();
        // Only needed after a local reply: a server page that holds that reply would otherwise
        // show it twice. Example: local reply 57 added, next page has 57, so that row is dropped
        // before adding.
        if (newReply != null && newReply.getReplyId() != null) {
            long newReplyId = newReply.getReplyId();
            // skip the reply that was already added locally
            Iterator<CommentBusiness> iterator = replies.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getReplyId() == newReplyId) {
                    iterator.remove();
                }
            }
            adapter.addData(replies);
        } else {
            adapter.addData(replies);
        }
        comment.setCountSize(count);
    }

    @Override
    public void showRefreshedReplies(List<CommentBusiness> replies, String count) {
        mStateView.showSuccess();
        mTvReplyCount.setText(count + "条回复");
        if (comment != null) {
            comment.setCountSize("" + count);
        }
        mListview.stopRefresh();
        // A refresh replaces the whole list rather than appending to it.
        adapter.setData(replies);
        if (comment != null) {
            comment.setCountSize(count);
        }
        if (jumpType == 1) {
            jumpType = 0;
            openReplyPage(commentId, "comment", comment.getUser().getTrueName());
        }
    }
}
