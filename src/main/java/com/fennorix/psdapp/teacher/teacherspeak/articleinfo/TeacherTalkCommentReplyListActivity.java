/*
 * Shows one comment and the replies under it: the comment passed in the Intent fills a list
 * header, and the replies fill the list rows. The presenter fetches replies page by page and
 * answers through the view callbacks, which either replace the list on a refresh or append to it
 * on a load-more. A single click handler serves both the screen and its three lazily built
 * dialogs; operateReplyId and selectedComment carry the chosen item from the operate dialog to the
 * delete or report step. Replies written in TeacherTalkReplyActivity come back through
 * onActivityResult and are appended locally, and hasChanged makes closing the screen return
 * RESULT_OK so the caller knows the count changed.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo;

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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.StudentPageStateView;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkCommentBusiness;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkPostReplyInfo;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 老师说评论的回复列表
 */
public class TeacherTalkCommentReplyListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListView.OnLoadMoreListener,TeacherTalkCommentReplyListView{

    /**
     * Created in initListAdapter, after the header exists; every load, report and delete goes
     * through it.
     */
    private TeacherTalkCommentReplyListPresenter presenter;

    /**
     * Starts with no data; showRefreshData replaces its list, while showLoadMoreData and
     * onActivityResult add to it.
     */
    private TeacherTalkReplyfoAdapter adapter;


    @Bind(R.id.listview)
    RefreshListViewL mListview;

    @Bind(R.id.page_state_view)
    StudentPageStateView mStateView;


    private View headerView;

    @Bind(R.id.tv_comment)
    TextView mTvComment;

    @Bind(R.id.tv_reply_count)
    TextView mTvReplyCount;

    @Bind(R.id.btn_back)
    ImageView mBtnBack;


    /**
     * Both ids come from the Intent and fall back to 0 when the extra is absent; commentId is also
     * the id the root comment is operated on with.
     */
    private Long postId;
    private Long commentId;


    /**
     * Comes from the "user" extra. It fills the header and holds the running reply count as a
     * string, and onClick, onActivityResult and showEmpty read it without a null check.
     */
    private TeacherTalkCommentBusiness rootComment;

    //操作dialog
    private IntegralDialog operateDialog;
    //举报dialog
    private IntegralDialog reportDialog;
    //删除dialog
    private IntegralDialog deleteDialog;


    private TextView tvReport;//举报


    private TextView tvDelete;//删除

    private TextView tvTitle;


    /**
     * Null when the root comment in the header was operated on, and set to the row's item
     * otherwise; onDeleteSuccess relies on this to tell which was deleted.
     */
    private TeacherTalkCommentBusiness selectedComment; //被选中的评论


    /**
     * The latest reply added locally after returning from the editor. Later load-more pages are
     * filtered against its id so it is not listed twice.
     */
    private TeacherTalkCommentBusiness newReply;

    /**
     * Matched in onActivityResult to recognise results coming from the reply editor.
     */
    private final int replyRequestCode = 0x00;

    /**
     * 评论数量是否改变
     **/
    private boolean hasChanged = false;

    /**
     * Set from the "jump" extra. When it is 1, the first load (data or empty) opens the reply
     * editor and then resets it to 0 so that later refreshes do not open it again.
     */
    private int jump = 0;  //0为默认1为自动跳转到评论

    /**
     * When true, startReply shows a toast instead of opening the editor.
     */
    private boolean isPostLocked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_talk_comment_detail);
        readArguments();
        initHeader();
        initListAdapter();
        bindListeners();
    }

    private void readArguments() {
        postId = this.getIntent().getLongExtra("postId", 0L);
        commentId = this.getIntent().getLongExtra("commentId", 0L);
        jump = getIntent().getIntExtra("jump", 0);
        isPostLocked = getIntent().getBooleanExtra("isPostLocked", false);
        rootComment = (TeacherTalkCommentBusiness) getIntent().getSerializableExtra("user");
    }

    // 初始化listview的header
    private void initHeader() {
        headerView = View.inflate(this, R.layout.layout_teachertalk_comment_replylist_header, null);
        // The inflated header is attached to the list, so the root comment scrolls together with
        // its replies.
        mListview.setHeadeView(headerView);
    }

    private void initListAdapter() {
        adapter = new TeacherTalkReplyfoAdapter(this, null);
        mListview.setAdapter(adapter);
        // Without a root comment the header keeps its layout defaults and its operate icon gets no
        // listener.
        if (rootComment != null) {
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(rootComment.getUser().getUserId())), (RoundImageView) headerView.findViewById(R.id.iv_head), LoaderImage.userHeadOptions);
            ((TextView) headerView.findViewById(R.id.tv_commentor)).setText(rootComment.getUser().getTrueName());
            ((TextView) headerView.findViewById(R.id.tv_content)).setText(rootComment.getContent());

            ((TextView) headerView.findViewById(R.id.tv_time)).setText(rootComment.getCreateTime());

            ((ImageView) headerView.findViewById(R.id.tv_operate)).setOnClickListener(this);

        }

        presenter = new TeacherTalkCommentReplyListPresenter(this, this);
        // A "refreshdata" load resets the presenter to page 1 and shows the loading state through
        // onStart.
        presenter.loadReplies(postId, commentId, "refreshdata");
    }

    private void bindListeners() {
        mBtnBack.setOnClickListener(this);
        mListview.setOnRefresh(this);
        mListview.setOnLoadMoreListener(this);
        mTvComment.setOnClickListener(this);
        // The state view's retry button repeats the first-page load.
        mStateView.setBtnClickListener(new StudentPageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                presenter.loadReplies(postId, commentId, "refreshdata");
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                closeActivity();
                break;
            case R.id.tv_comment:
                startReply(commentId, "comment", rootComment.getUser().getTrueName());
                break;
            case R.id.tv_operate://选项
                // The current user's id is compared as a string with the root comment author's id:
                // the author is offered delete, and anyone else is offered report. Passing null as
                // the reply leaves selectedComment empty, which marks a root-comment operation.
                if (Token.getMainUserId().equals(String.valueOf(rootComment.getUser().getUserId()))) {
                    showOperateDialog(true, commentId, null);
                } else {
                    showOperateDialog(false, commentId, null);
                }
                break;
            case R.id.tv_delete://删除
                operateDialog.dismiss();
                showDeleteDialog();
                break;
            case R.id.tv_confirm: //确定删除
                // Closes the delete dialog and sends a delete request for the recorded id.
                deleteReply(operateReplyId);
                break;
            case R.id.tv_report: //举报
                operateDialog.dismiss();
                showReportDialog();
                break;
            case R.id.tv_content:
                // The five report options map to reason codes 1 to 5 in the order of these cases.
                reportReply(operateReplyId, 1);
                break;
            case R.id.tv_violence:
                reportReply(operateReplyId, 2);
                break;
            case R.id.tv_sensitive:
                reportReply(operateReplyId, 3);
                break;
            case R.id.tv_gabage:
                reportReply(operateReplyId, 4);
                break;
            case R.id.tv_others:
                reportReply(operateReplyId, 5);
                break;
            default:
                break;
        }

    }

    @Override
    public void onLoadMore() {
        presenter.loadReplies(postId, commentId, "loadmore");
    }

    @Override
    public void onRefresh() {
        presenter.loadReplies(postId, commentId, "refreshdata");
    }

    /**
     * Written by startReply and read in onActivityResult to decide where the returned reply goes;
     * it stays at its last value until the next startReply.
     */
    private String replyType = "";

    /**
     * Holds the id of the comment or reply chosen in the operate dialog; it stays 0 until the
     * dialog is first opened.
     */
    private long operateReplyId = 0;//操作的某条评论ID

    /**
     * 显示操作Dialog
     **/
    public void showOperateDialog(boolean canDelete, long id, TeacherTalkCommentBusiness reply) {
        operateReplyId = id;
        selectedComment = reply;
        if (operateDialog == null) {
            operateDialog = new IntegralDialog(this, 38);
            tvReport = (TextView) operateDialog.findViewById(R.id.tv_report);
            tvDelete = (TextView) operateDialog.findViewById(R.id.tv_delete);
            tvDelete.setOnClickListener(this);
            tvReport.setOnClickListener(this);
        }

        // If either option view was not found in the dialog, the dialog is not shown at all.
        if (tvDelete != null && tvReport != null) {
            if (canDelete) {
                tvDelete.setVisibility(View.VISIBLE);
                tvReport.setVisibility(View.GONE);
            } else {
                tvDelete.setVisibility(View.GONE);
                tvReport.setVisibility(View.VISIBLE);
            }
            operateDialog.show();
        }

    }

    /**
     * Built once; the five reason views all route to onClick.
     */
    public void showReportDialog() {
        if (reportDialog == null) {
            reportDialog = new IntegralDialog(this, 37);
            reportDialog.findViewById(R.id.tv_content).setOnClickListener(this);
            reportDialog.findViewById(R.id.tv_violence).setOnClickListener(this);
            reportDialog.findViewById(R.id.tv_sensitive).setOnClickListener(this);
            reportDialog.findViewById(R.id.tv_gabage).setOnClickListener(this);
            reportDialog.findViewById(R.id.tv_others).setOnClickListener(this);
        }
        reportDialog.show();
    }

    /**
     * Built once with its confirm button wired to onClick and its title set on creation.
     */
    public void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new IntegralDialog(this, 36);
            deleteDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
            tvTitle = (TextView) deleteDialog.findViewById(R.id.tv_title);
            tvTitle.setText("删除该评论？");
        }
        deleteDialog.show();
    }

    /**
     * Sends the report with type "reply" for every target, including the root comment when it is
     * the one selected.
     */
    public void reportReply(long replyId, int reason) {
        reportDialog.dismiss();
        presenter.reportReply(replyId, "reply", reason);
    }

    public void deleteReply(long replyId) {
        deleteDialog.dismiss();
        presenter.deleteReply(replyId, "reply");
    }


    /**
     * replyType is stored even when the post is locked and no editor opens. The id sent as
     * "discussId" is the comment id for a top-level reply and the row's reply id for a nested one.
     */
    public void startReply(Long id, String type, String name) {
        replyType = type;
        if (isPostLocked) {
            showToast("当前帖子已被锁定，不能评论呦！");
        } else {
            Intent intent = new Intent(this, TeacherTalkReplyActivity.class);
            intent.putExtra("discussId", id);
            intent.putExtra("type", type);
            intent.putExtra("name", name);
            startActivityForResult(intent, replyRequestCode);
        }
    }


    /**
     * Only a changed reply count produces RESULT_OK; otherwise no result is set, and the caller
     * receives Android's default RESULT_CANCELED.
     */
    private void closeActivity() {
        if (hasChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * 处理返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sending the back key through closeActivity makes the caller receive the result on back
        // as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Reacts only to a successful return from the reply editor that carries data; the "info"
        // extra is then expected to hold the new reply.
        if (requestCode == replyRequestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    hasChanged = true;
                    TeacherTalkPostReplyInfo info = (TeacherTalkPostReplyInfo) data.getSerializableExtra("info");

                    // The count is kept as a string, so it is parsed, incremented and written
                    // back: "5" becomes "6".
                    rootComment.setCountSize(String.valueOf(Integer.parseInt(rootComment.getCountSize()) + 1));

                    mTvReplyCount.setText(rootComment.getCountSize() + "条回复");

                    // The returned info is copied into a list item so it can be shown without
                    // reloading the page.
                    TeacherTalkCommentBusiness reply = new TeacherTalkCommentBusiness();
                    reply.setContent(info.getContent());
                    reply.setUser(info.getUser());
                    reply.setCreateTime(info.getCreateTime());
                    reply.setReplyId(info.getReplyId());
                    newReply = reply;
                    List<TeacherTalkCommentBusiness> replies = adapter.getData();
                    switch (replyType){
                        case "comment":
                            // For a top-level reply, a list is created and installed when the
                            // adapter has no data yet, and the reply is appended at the end.
                            if (replies == null) {
                                replies = new ArrayList<>();
                                adapter.setData(replies);
                            }
                            replies.add(reply);
                            adapter.notifyDataSetChanged();
                            break;
                        case "secondComment":
                            if (replies == null) {
                                replies = new ArrayList<>();
                            }
                            replies.add(reply);
                            adapter.notifyDataSetChanged();
                            break;
                    }
                    // Scrolls to the last row so the reply just added is visible.
                    mListview.setSelection(adapter.getCount()-1);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDeleteSuccess() {
        hasChanged = true;
        showToast("删除成功");
        if (selectedComment == null) {
            closeActivity();
        } else {
            rootComment.setCountSize(String.valueOf(Integer.parseInt(rootComment.getCountSize()) - 1));
            mTvReplyCount.setText(rootComment.getCountSize() + "条回复");
            adapter.remove(selectedComment);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    /**
     * A failed load-more keeps the list visible, stops the load-more indicator and shows a toast.
     */
    @Override
    public void showLoadError() {
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        showToast("请求数据失败，请重试！");
    }

    /**
     * A failed first load or refresh shows the error state, whose button retries the first page.
     */
    @Override
    public void showRefreshError() {
        mStateView.showError();
        mListview.stopRefresh();
        showToast("请求数据失败，请重试！");
    }

    @Override
    public void showNoMoreData() {
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        showToast("没有数据呦！");
    }

    /**
     * If the comment has no replies, the page is shown empty; with jump set to 1, the editor opens
     * once for a reply to the root comment.
     */
    @Override
    public void showEmpty() {
        mStateView.showSuccess();
        mListview.stopRefresh();
        showToast("没有数据呦！");
        if (jump == 1) {
            jump = 0;
            startReply(commentId, "comment", rootComment.getUser().getTrueName());
        }
    }

    @Override
    public void showLoadMoreData(List<TeacherTalkCommentBusiness> replys, String countSize) {
        mStateView.showSuccess();
        mTvReplyCount.setText(countSize + "条回复");
        mListview.onLoadMoreComplete();
        if (newReply != null && newReply.getReplyId() != null) {
            long repliedId = newReply.getReplyId();
            // 去掉已在本地添加过的新回复
            Iterator<TeacherTalkCommentBusiness> iterator = replys.iterator();
            while (iterator.hasNext()) {
                TeacherTalkCommentBusiness reply = iterator.next();
                if(reply.getReplyId() == repliedId) {
                    iterator.remove();
                }
            }
            adapter.addData(replys);
        }else {
            adapter.addData(replys);

        }
        rootComment.setCountSize(countSize);//初始化回复的总数
    }

    @Override
    public void showRefreshData(List<TeacherTalkCommentBusiness> replys, String countSize) {
        mStateView.showSuccess();
        mTvReplyCount.setText(countSize + "条回复");
        mListview.stopRefresh();

        adapter.setData(replys);
        if (rootComment != null) {
            rootComment.setCountSize(countSize);//初始化回复的总数
        }

        if (jump == 1) {
            jump = 0;
            startReply(commentId, "comment", rootComment.getUser().getTrueName());
        }
    }

    public class TeacherTalkReplyfoAdapter extends MCommonAdapter<TeacherTalkCommentBusiness> {

        public TeacherTalkReplyfoAdapter(Context context, List<TeacherTalkCommentBusiness> datas) {
            super(context, datas, R.layout.layout_item_teachertalk_reply_comment);
        }

        @Override
        public void convert(final MCommonViewHolder holder, final TeacherTalkCommentBusiness result) {
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(result.getUser().getUserId())), (RoundImageView) holder.getView(R.id.iv_head), LoaderImage.userHeadOptions);
            ((TextView) holder.getView(R.id.tv_commentor)).setText(result.getUser().getTrueName());
            ((TextView) holder.getView(R.id.tv_time)).setText(TimeUitl.formatTime(result.getCreateTime()));

            TextView tvContent = (TextView) holder.getView(R.id.tv_content);

            String content = result.getContent();
            // Content starting with "@" gets a coloured prefix spanning 0 to account.length() + 1,
            // capped at the content length.
            // For example, an account of length 4 colours characters 0 to 4.
            if (content.startsWith("@")) {
                String account = StringUtils.substringBefore(content, ":");
                SpannableString span = new SpannableString(content);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#2A51ED")), 0, Math.min(account.length() + 1, content.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvContent.setText(span);
            } else {
                tvContent.setText(content);
            }

            //回复
            View tvCommentor = holder.getView(R.id.tv_talkteacher_item_reply);

            // The reply click captures this row's item, so the editor opens for the reply id of
            // the row that was tapped.
            bindReplyClick(tvCommentor, result, "secondComment", null);

            ImageView tvOperate = (ImageView) holder.getView(R.id.tv_operate);
            // The same string comparison of user ids as for the header decides between delete and
            // report.
            if (Token.getMainUserId().equals(String.valueOf(result.getUser().getUserId()))) {
                bindSelfOperate(tvOperate, result);
            } else {
                bindOtherOperate(tvOperate, result);
            }
        }

        private void bindReplyClick(View view, final TeacherTalkCommentBusiness comment, final String type, final TeacherTalkUser user) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startReply(comment.getReplyId(), type, comment.getUser().getTrueName());
                }
            });
        }

        private void bindOtherOperate(View view, final TeacherTalkCommentBusiness comment) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperateDialog(false, comment.getReplyId(), comment);
                }
            });
        }

        private void bindSelfOperate(View view, final TeacherTalkCommentBusiness comment) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperateDialog(true, comment.getReplyId(), comment);
                }
            });
        }
    }

}
