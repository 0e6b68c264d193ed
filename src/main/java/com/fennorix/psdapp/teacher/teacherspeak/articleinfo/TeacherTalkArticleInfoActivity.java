/*
 * Shows one teacher-talk post with its comment list and a bottom action bar, and handles what the
 * user does with them. onCreate builds a list header holding a WebView and the author details,
 * sets up a two-type comment adapter, and asks TeacherTalkArticleInfoPresenter for the post whose
 * id comes from the intent. The presenter answers through the TeacherTalkArticleInfoView
 * callbacks, and showArticleInfo then asks for the comments. One onClick handles the action bar
 * and every dialog. Report and delete take two clicks, so showMoreMenu first stores the target in
 * shared fields. Leaving posts an EduEvent carrying the post on EventBus and finishes.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sharesdk.framework.Platform;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.MCommonAdapter;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.StudentPageStateView;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.third.onekeyshare.OnekeyShare;
import com.fennorix.psdapp.common.third.onekeyshare.ShareContentCustomizeCallback;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.common.util.StringUtils;
import com.fennorix.psdapp.cbusiness.news.information.articleinfo.PostShareBusiness;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkArticleInfo;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkCommentBusiness;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkPostReplyInfo;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkUser;
import com.fennorix.psdapp.teacher.teacherspeak.channel.ChannelDetailActivity;
import com.fennorix.psdapp.cbusiness.news.information.articleinfo.InternetExplorerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * onClick tells the action bar buttons and the dialog buttons apart by view id. onRefresh and
 * onLoadMore pass the list's pull and scroll gestures on to the presenter.
 */
public  class TeacherTalkArticleInfoActivity extends BaseActivity implements  SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,
        LoadMoreListView.OnLoadMoreListener,TeacherTalkArticleInfoView {

    /**
     * View type ids for the adapter. They must stay between 0 and getViewTypeCount() minus 1 (here
     * 0 and 1), or the list cannot recycle its rows.
     */
    private  final int firstCommentType=0;
    private  final int secondCommentType=1;
    /**
     * setupList replaces this value with the "postId" intent extra, which is 0 when the extra is
     * absent.
     */
    private long postId = 22L;
    private WebView contentWebView;
    private TextView nameView, timeView, collectView, rewardView, likeView, channelView,replyView;
    private TextView deleteTitleView,rewardTitleView;
    private RoundImageView headView;
    private LinearLayout channelLayout;
    private IntegralDialog moreDialog, reportDialog, rewardDialog, deleteDialog,rewardConfirmDialog;
    private TextView reportView,deleteView;
    private TeacherTalkArticleInfoAdapter commentAdapter;
    private TeacherTalkArticleInfoPresenter presenter;
    private TeacherTalkArticleInfo articleInfo;
    private TeacherTalkUser replyUser;
    private Long replyToId;
    /**
     * showMoreMenu sets selectedComment and onDeleteSuccess reads it. lastReplyComment is the
     * reply added locally after the reply screen returns; onCommentsRefreshed uses it to drop the
     * server's copy of that reply.
     */
    private TeacherTalkCommentBusiness replyComment, selectedComment,lastReplyComment;

    /**
     * The amount picked in the reward dialog, kept until the confirm button sends it.
     */
    private int rewardAmount = 1;
    /**
     * The target of the report and delete dialogs, set by showMoreMenu. "post" means the post
     * itself; any other value means a comment.
     */
    private String commentType="post";
    private long targetId=0;
    private String replyName = "";

    @Bind(R.id.listview)
    RefreshListViewL mListview;
    @Bind(R.id.page_state_view)
    StudentPageStateView mStateView;
    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.btn_more)
    ImageView mBtnMore;
    @Bind(R.id.tv_comment)
    TextView mTvComment;
    @Bind(R.id.iv_collect)
    ImageView mIvCollect;
    @Bind(R.id.iv_reward)
    ImageView mIvReward;
    @Bind(R.id.iv_like)
    ImageView mIvLike;
    @Bind(R.id.iv_transmit)
    ImageView mIvTransmit;
    @Bind(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_talk_article_info);
        // The header must be built first, because bindListeners attaches a listener to
        // channelLayout and that view exists only after initHeaderViews. setupList creates the
        // presenter that every later callback uses.
        initHeaderViews();
        setupList();
        bindListeners();
    }

    /**
     * 设置列表
     */
    private void setupList() {
        postId = getIntent().getLongExtra("postId", 0L);
        // The adapter starts with null data. onActivityResult creates a list if none has been set
        // by then.
        commentAdapter = new TeacherTalkArticleInfoAdapter(this, null, new MCommonAdapter.MultiItemTypeSupport<TeacherTalkCommentBusiness>() {
            @Override
            public int getLayoutId(int i, TeacherTalkCommentBusiness commentInfo) {
                switch (getItemViewType(i, commentInfo)) {
                    case firstCommentType:
                        return R.layout.layout_item_teachertalk_first_comment;
                    case secondCommentType:
                        return R.layout.layout_item_teachertalk_second_comment;
                    default:
                        return  0;
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int i, TeacherTalkCommentBusiness commentInfo) {
                // Items flagged isSecondComment get the second layout and every other item gets
                // the first, so getLayoutId reaches its default branch only for a type outside
                // these two.
                return commentInfo.isSecondComment()?secondCommentType:firstCommentType;
            }
        });
        mListview.setAdapter(commentAdapter);
        presenter = new TeacherTalkArticleInfoPresenter(this, this);
        // Only the post is requested here. The comments are requested from showArticleInfo, and
        // only when the post comes back with status 1.
        presenter.loadPostInfo(postId);
    }
    /**
     * 初始化头部
     */
    private void initHeaderViews(){
        View headerView=View.inflate(this, R.layout.layout_teachertalk_header, null);
        // The header becomes part of the list, so the article and the author details scroll
        // together with the comments.
        mListview.setHeadeView(headerView);
        contentWebView=(WebView)headerView.findViewById(R.id.webview);
        setupWebView();
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        timeView = (TextView) headerView.findViewById(R.id.tv_time);
        collectView = (TextView)  headerView.findViewById(R.id.tv_collect);
        likeView = (TextView)  headerView.findViewById(R.id.tv_like);
        rewardView = (TextView)  headerView.findViewById(R.id.tv_reward);
        replyView = (TextView)  headerView.findViewById(R.id.tv_reply);
        channelView = (TextView)  headerView.findViewById(R.id.tv_channel);
        headView = (RoundImageView)  headerView.findViewById(R.id.iv_head);
        channelLayout = (LinearLayout)  headerView.findViewById(R.id.ll_channel);
    }
    /**
     * 配置WebView
     */
    private void setupWebView(){
        WebSettings settings= contentWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        // Link taps go to MyWebViewClient, which opens each link in a separate activity.
        contentWebView.setWebViewClient(new MyWebViewClient());
    }
    /**
     * 监听器
     */
    private void  bindListeners(){
        channelLayout.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
        mIvReward.setOnClickListener(this);

        mIvLike.setOnClickListener(this);
        mIvTransmit.setOnClickListener(this);

        mListview.setOnRefresh(this);
        mListview.setOnLoadMoreListener(this);
        mStateView.setBtnClickListener(new StudentPageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                // The retry button reloads the whole post, not just the comments.
                presenter.loadPostInfo(postId);
            }
        });
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the post. If the post has status 1, showArticleInfo then
        // requests the comments again with "refreshdata".
        presenter.loadPostInfo(postId);
    }

    @Override
    public void onLoadMore() {
        // Passes null and "loadmore" so the presenter fetches the next page for the same post.
        presenter.loadPostReplys(postId,null,"loadmore");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                // Marks the payload as not deleted before leaving; onDeleteSuccess sets it to true
                // instead.
                if(articleInfo!=null)
                articleInfo.setDeleteReturn(false);
                exitWithResult();
                break;
            case R.id.btn_more:// 更多
                // Compares the signed-in user id with the author id as strings. Flag 1 opens the
                // more menu, where the author sees delete and everyone else sees report.
                if(articleInfo!=null)
                showMoreMenu(Token.getMainUserId().equals(String.valueOf(articleInfo.getUser().getUserId())), articleInfo.getPostId(), "post", null, 1);
                break;
            case R.id.tv_comment://一级回复
                if(articleInfo!=null)
                this.startReply(articleInfo.getPostId(),"post", "", null,null,null);
                break;
            case R.id.iv_collect://收藏
                if(articleInfo!=null) {
                    // The same author check blocks collecting, rewarding and liking one's own
                    // post.
                    if (Token.getMainUserId().equals(String.valueOf(articleInfo.getUser().getUserId()))) {
                        showToast("不能收藏自己的文章呦！");
                        return;
                    }
                    // Sends "favorite" or "cancel" depending on the current state. onCollectResult
                    // receives the same string back.
                    if (articleInfo.getIsFavorite() == 0) {
                        presenter.favoritePost2(articleInfo.getPostId(), "favorite");
                    } else {
                        presenter.favoritePost2(articleInfo.getPostId(), "cancel");
                    }
                }
                break;
            case R.id.iv_reward://打赏
                if(articleInfo!=null) {
                    if (Token.getMainUserId().equals(String.valueOf(articleInfo.getUser().getUserId()))) {
                        showToast("不能给自己打赏呦！");
                        return;
                    }
                    showRewardDialog();
                }
                break;
            case R.id.iv_like:// 点赞
                if(articleInfo!=null) {
                    if (Token.getMainUserId().equals(String.valueOf(articleInfo.getUser().getUserId()))) {
                        showToast("不能点赞自己的文章呦！");
                        return;
                    }
                    presenter.praisePost2(articleInfo.getPostId());
                    // Disabled at once so a second tap cannot send another like while the first is
                    // pending. onLikeFailed enables it again, and onLikeSuccess keeps it disabled.
                    mIvLike.setEnabled(false);
                }
                break;
            case R.id.iv_transmit://转发
                if(articleInfo!=null) {
                    // The loading dialog is closed in showShareInfo.
                    showLoadingDialog("分享中...");
                    presenter.sharePost(articleInfo.getPostId());
                }
                break;
            case R.id.ll_channel://频道
                if(articleInfo!=null) {
                    Intent intent = new Intent(this, ChannelDetailActivity.class);
                    intent.putExtra("channelId", articleInfo.getGroup().getGroupId());
                    startActivity(intent);
                }
                break;
            // Each amount button closes the picker and opens the confirm dialog with its amount.
            // For example, tv_reward20 stores 20 in rewardAmount.
            case R.id.tv_reward1:  //1学米
                rewardDialog.dismiss();
                showRewardConfirm(1);
                break;
            case R.id.tv_reward5:  //5学米
                rewardDialog.dismiss();
                showRewardConfirm(5);
                break;
            case R.id.tv_reward10: //10学米
                rewardDialog.dismiss();
                showRewardConfirm(10);
                break;
            case R.id.tv_reward20: //20学米
                rewardDialog.dismiss();
                showRewardConfirm(20);
                break;
            case R.id.tv_reward50:  //50学米
                rewardDialog.dismiss();
                showRewardConfirm(50);
                break;
            case R.id.tv_reward100: //100学米
                rewardDialog.dismiss();
                showRewardConfirm(100);
                break;
            case R.id.tv_reward_confirm:
                rewardConfirmDialog.dismiss();
                showLoadingDialog("打赏中...");
                // Sends the amount stored by showRewardConfirm. onRewardSuccess closes the loading
                // dialog.
                presenter.rewardPost2(articleInfo.getPostId().longValue(), rewardAmount);
                break;
            case R.id.tv_report://举报
                moreDialog.dismiss();
                showReportDialog();
                break;
            case R.id.tv_delete://删除
                moreDialog.dismiss();
                showDeleteDialog();
                break;
            case R.id.tv_content:
                // The five reason buttons send codes 1 to 5 in the order content, violence,
                // sensitive, gabage, others. The target is the one showMoreMenu stored.
                submitReport(targetId,  commentType,  1);
                break;
            case  R.id.tv_violence:
                submitReport(targetId,  commentType, 2);
                break;
            case R.id.tv_sensitive:
                submitReport(targetId,  commentType, 3);
                break;
            case R.id.tv_gabage:
                submitReport(targetId,  commentType, 4);
                break;
            case R.id.tv_others:
                submitReport(targetId,  commentType, 5);
                break;
            case R.id.tv_confirm:
                // Deletes the target and type that were stored when the more menu was opened.
                confirmDelete(targetId,  commentType);
                break;
        }
    }

    /**
     * 显示学米钱数对话框
     */
    private void showRewardDialog() {
        // Built once and reused. Its six amount buttons route back to onClick.
        if (rewardDialog == null) {
            rewardDialog = new IntegralDialog(this, 0);
            rewardDialog.setContentView(R.layout.dialog_teacher_reward);
            rewardDialog.findViewById(R.id.tv_reward1).setOnClickListener(this);
            rewardDialog.findViewById(R.id.tv_reward5).setOnClickListener(this);
            rewardDialog.findViewById(R.id.tv_reward10).setOnClickListener(this);
            rewardDialog.findViewById(R.id.tv_reward20).setOnClickListener(this);
            rewardDialog.findViewById(R.id.tv_reward50).setOnClickListener(this);
            rewardDialog.findViewById(R.id.tv_reward100).setOnClickListener(this);
        }
        rewardDialog.show();
    }
    /**
     *打赏确认
     */
    private void showRewardConfirm(final int amount){
        // Stored before the dialog shows, so the confirm handler sends the amount named in the
        // title. The title is set on every call because the dialog is reused.
        rewardAmount = amount;
        if(rewardConfirmDialog==null){
            rewardConfirmDialog=new IntegralDialog(this,0);
            rewardConfirmDialog.setContentView(R.layout.dialog_teacher_reward_confirm);
            rewardConfirmDialog.findViewById(R.id.tv_reward_confirm).setOnClickListener(this);
            rewardTitleView=(TextView)rewardConfirmDialog.findViewById(R.id.tv_title);
        }
        if(rewardTitleView!=null){
            rewardTitleView.setText("打赏"+amount+"学米？");
        }
        rewardConfirmDialog.show();

    }

    /**
     * 更多对话框
     */
    public  void showMoreMenu(boolean isMyself,long commentInfo,String commentTypestring,TeacherTalkCommentBusiness selectedComment,int flag){
        // The target is recorded before any dialog opens. Report and delete happen in later
        // clicks, and they act on whatever was recorded here.
        commentType=commentTypestring;
        targetId =commentInfo;
        this.selectedComment=selectedComment;
        // Flag 1 opens the more menu and flag 2 goes straight to the report dialog. Any other flag
        // only records the target.
        if(flag==1){
            if(moreDialog==null){
                moreDialog=new IntegralDialog(this, 38);
                reportView=(TextView) moreDialog.findViewById(R.id.tv_report);
                deleteView=(TextView) moreDialog.findViewById(R.id.tv_delete );
                deleteView.setOnClickListener(this);
                reportView.setOnClickListener(this);
            }
            // If the dialog's layout lacks either view, the menu is not shown.
            if(deleteView==null||reportView==null) return;
            if(isMyself){
                deleteView.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.GONE);
            }else {
                deleteView.setVisibility(View.GONE);
                reportView.setVisibility(View.VISIBLE);
            }
            moreDialog.show();
        }else if(flag==2){
            showReportDialog();
        }
    }

    /**
     * 举报菜单
     */
    public  void  showReportDialog(){
        // Built once and reused. Its five reason buttons are handled in onClick.
        if(reportDialog==null){
            reportDialog=new IntegralDialog(this, 37);
            reportDialog.findViewById(R.id.tv_content).setOnClickListener(this);
            reportDialog.findViewById(R.id.tv_violence).setOnClickListener(this);
            reportDialog.findViewById(R.id.tv_sensitive).setOnClickListener(this);
            reportDialog.findViewById(R.id.tv_gabage).setOnClickListener(this);
            reportDialog.findViewById(R.id.tv_others).setOnClickListener(this);
        }
        reportDialog.show();
    }
    /**
     * 显示提交删除对话框
     */
    public void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new IntegralDialog(this, 36);
            deleteDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
            deleteTitleView=(TextView)deleteDialog.findViewById(R.id.tv_title);
        }
        if(deleteTitleView!=null){
            // The title follows the commentType last set by showMoreMenu.
            if("post".equals(commentType)){
                deleteTitleView.setText("删除该帖子？");
            }else{
                deleteTitleView.setText("删除该评论？");
            }
        }
        deleteDialog.show();
    }

    /**
     * 举报
     *
     * @param discussId 讨论ID
     */
    public void submitReport(long discussId, String type, int reason) {
        // Expects reportDialog to exist already, which holds because its buttons are the only
        // callers in onClick.
        reportDialog.dismiss();
        presenter.reportPostReply(discussId, type, reason);
    }

    /**
     * 删除
     */
    public void confirmDelete(long id, String type) {
        deleteDialog.dismiss();
        presenter.deletePostReply(id, type);
    }

    /**
     *开始回复
     */
    public  void  startReply(Long id, String type, String name, TeacherTalkUser user,Long replyId, TeacherTalkCommentBusiness commentInfo){
        // Records the reply context first. An unloaded post counts as locked in isLocked, so the
        // toast shows instead of the reply screen.
        replyName=type;
        replyUser=user;
        replyToId=replyId;
        replyComment=commentInfo;
        if(isLocked()){
            showToast("当前帖子已被锁定，不能评论呦！");
        }else {
            Intent intent = new Intent(this, TeacherTalkReplyActivity.class);
            intent.putExtra("discussId", id);
            intent.putExtra("type", type);
            intent.putExtra("name", name);
            // onActivityResult matches request code 0 to add the new reply to the list locally.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. The "info" extra must hold a TeacherTalkPostReplyInfo.
        if(requestCode==0&&resultCode==-1&&data!=null){
            // The reply count goes up locally instead of being reloaded from the server.
            articleInfo.setReplyCount(articleInfo.getReplyCount()+1);
            replyView.setText(articleInfo.handleReplyCount());
            TeacherTalkPostReplyInfo info = (TeacherTalkPostReplyInfo) data.getSerializableExtra("info");
            TeacherTalkCommentBusiness business=new TeacherTalkCommentBusiness();
            business.setContent(info.getContent());
            business.setUser(info.getUser());
            business.setCreateTime(info.getCreateTime());
            business.setReplyId(info.getReplyId());

            List<TeacherTalkCommentBusiness> businesses=commentAdapter.getData();
            // The new item is a top-level comment whose lastId is its own replyId and whose first
            // comment is itself. A later delete therefore finds it by that lastId in
            // onDeleteSuccess.
            business.setLastId(info.getReplyId());
            business.setLastSecondComment(false);
            business.setSecondComment(false);
            business.setFirsCommentBusiness(business);
            if(businesses==null){
                businesses=new ArrayList<>();
                commentAdapter.setData(businesses);
            }
            businesses.add(business);
            commentAdapter.notifyDataSetChanged();
            // Scrolls to the new item at the end of the list.
            mListview.setSelection(commentAdapter.getCount() - 1);
            // Remembered so onCommentsRefreshed can drop the server's copy of this reply.
            lastReplyComment=business;
        }else if(requestCode == 1 && resultCode == RESULT_OK){
            // Request code 1 with RESULT_OK reloads the whole post.
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showError(String error) {

        // An empty error keeps the state view's current message and only switches it to the error
        // state.
        if(!Util.isEmpty(error)){
            mStateView.setErrorViewState(error);
        }
        mStateView.showError();
    }

    @Override
    public void showArticleInfo(TeacherTalkArticleInfo postInfo) {
        articleInfo=postInfo;
        // Status 1 requests the comments and shows the action bar. Any other status shows the post
        // without comments or the bar, and ends the loading state here because no comment request
        // will end it.
        if(postInfo.getStatus()==1){
            presenter.loadPostReplys(postId, null, "refreshdata");
            relativeLayout.setVisibility(View.VISIBLE);
        }else {
            mStateView.showSuccess();
            mListview.stopRefresh();
            relativeLayout.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(postInfo.getUser().getUserId())), headView, LoaderImage.userHeadOptions);
        nameView.setText(postInfo.getUser().getTrueName());// 名字
        timeView.setText(TimeUitl.formatTime(postInfo.getCreateTime()));// 时间
        if (!TextUtils.isEmpty(postInfo.getContent()) && !TextUtils.isEmpty(postInfo.getTitle())) {
            String currentPath = "teacherTalkDetail.html";
            // Fills the template's two placeholders with the title and content after
            // fixImagePaths, then rewrites every "cdn.example/mfs/" as "cdn.example/mfs/large/".
            // For example, "cdn.example/mfs/a.jpg" becomes "cdn.example/mfs/large/a.jpg".
            String htmlFilePath = StringUtils.readFileAndReplaceTwice(this, currentPath, "[shtitle]", MyWebUtils.fixImagePaths(postInfo.getTitle()),
                    "[shcontent]", MyWebUtils.fixImagePaths(postInfo.getContent())).replace("cdn.example/mfs/", "cdn.example/mfs/large/");
            // The WebView is loaded only when both title and content are non-empty; otherwise it
            // keeps whatever it showed before.
            contentWebView.loadDataWithBaseURL(null, htmlFilePath, "text/html", "UTF-8", null);
        }

        replyView.setText(postInfo.handleReplyCount()); // 评论数
        collectView.setText(postInfo.handleFavoriteCount());// 收藏数
        rewardView.setText(postInfo.handleRewardCount());// 打赏数
        likeView.setText(postInfo.handlePraiseCount()); // 点赞数
        channelView.setText(postInfo.getGroup().getName() + "   频道");// 频道


        /** 检查是否已经收藏 */
        mIvCollect.setSelected(postInfo.getIsFavorite() != 0);
        /** 检查是否已经打赏 */
        mIvReward.setSelected(postInfo.getIsReward() != 0);

        // Once liked, the button is disabled so the like cannot be sent again. When not liked, its
        // enabled state is left unchanged.
        if (postInfo.getIsPraise() == 0)
            mIvLike.setSelected(false);
        else {
            mIvLike.setSelected(true);
            mIvLike.setEnabled(false);
        }

        // Reward follows the same rule as like: once rewarded, the button stays disabled.
        if (postInfo.getIsReward() == 0)
            mIvReward.setSelected(false);
        else {
            mIvReward.setSelected(true);
            mIvReward.setEnabled(false);
        }

    }

    @Override
    public void onRewardSuccess(int rewardMoney) {
        showToast("打赏成功！");
        dismissLoadingDialog();
        mIvReward.setSelected(true);
        mIvReward.setEnabled(false);
        // The count grows by the amount paid, not by 1. For example, a count of 10 and a reward of
        // 5 give 15.
        articleInfo.setIsReward(1);
        articleInfo.setRewardCount(articleInfo.getRewardCount()+rewardMoney);
        rewardView.setText(articleInfo.handleRewardCount());
    }

    @Override
    public void showShareInfo(final PostShareBusiness shareInfo) {
        dismissLoadingDialog();
        shareArticle(shareInfo);
    }
    /**
     * 分享
     */
    private void shareArticle(final PostShareBusiness shareInfo) {
        // Null share info shows nothing; showShareInfo has already closed the loading dialog.
        if (shareInfo != null) {
            final  OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setTitle(shareInfo.getTitle());
            oks.setTitleUrl(shareInfo.getUrl());
            oks.setText(shareInfo.getDigest());

            if(Util.isEmpty(shareInfo.getImageUrl())){
                oks.setImageUrl("");
            }else{
                oks.setImageUrl(shareInfo.getImageUrl());
            }
            oks.setUrl(shareInfo.getUrl());
            oks.setSite(getString(R.string.app_name));
            oks.setSiteUrl(shareInfo.getUrl());
            // 微信分享没有图片时使用应用图标
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                    if ("Wechat".equals(platform.getName()))
                    {
                        if(TextUtils.isEmpty(shareInfo.getImageUrl()))
                        {
                            paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                        }
                    }

                    if ("WechatMoments".equals(platform.getName())) {
                        if(TextUtils.isEmpty(shareInfo.getImageUrl()))
                        {
                            paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                        }
                    }
                }
            });
            oks.show(this);
        }
    }

    @Override
    public void onSubmitStart() {

    }

    @Override
    public void onDeleteSuccess() {
        showToast("删除成功");
        // Deleting the post marks the payload as deleted and leaves the screen.
        if(commentType.equals("post")){

            articleInfo.setDeleteReturn(true);
            exitWithResult();

        }else {
            if(selectedComment!=null) {
                // For a first-level comment, every item with the same lastId is removed. For
                // example, a selected comment with lastId 7 removes all items whose lastId is 7.
                long replyId=selectedComment.getLastId();
                if(selectedComment.isSecondComment()) {
                    commentAdapter.removeItem(selectedComment);
                }else{
                    // 删除一级评论时连同其下的回复一起移除
                    List<TeacherTalkCommentBusiness> removesCommentBusiness = new ArrayList<>();
                    List<TeacherTalkCommentBusiness> businesses= commentAdapter.getData();
                    for (TeacherTalkCommentBusiness commentBusiness : businesses) {
                        // Matches are collected first and removed afterwards, because removing
                        // inside the for-each would throw ConcurrentModificationException.
                        if (commentBusiness.getLastId().longValue() == replyId) {
                            removesCommentBusiness.add(commentBusiness);
                        }
                    }
                    commentAdapter.getData().removeAll(removesCommentBusiness);
                }
            }
            // Runs even when selectedComment is null, in which case nothing was removed.
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLikeFailed() {
        mIvLike.setEnabled(true);
    }

    @Override
    public void onLikeSuccess() {
        mIvLike.setEnabled(false);
        mIvLike.setSelected(true);
        articleInfo.setIsPraise(1);
        // The count goes up by 1 locally, matching the single like that was sent.
        articleInfo.setPraiseCount(articleInfo.getPraiseCount()+1);
        likeView.setText(articleInfo.handlePraiseCount());
        showToast("点赞成功！");
    }

    @Override
    public void onOperationStart(String type) {

    }

    @Override
    public void onCollectResult(String favoriteFlag) {
        // Any flag other than "favorite" counts as a cancel and lowers the count by 1.
        if(favoriteFlag.equals("favorite")){
            articleInfo.setIsFavorite(1);
            mIvCollect.setSelected(true);
            articleInfo.setFavoriteCount(articleInfo.getFavoriteCount()+1);
            collectView.setText(articleInfo.handleFavoriteCount());
            showToast( "收藏成功");
        }else{
            articleInfo.setIsFavorite(0);
            mIvCollect.setSelected(false);
            articleInfo.setFavoriteCount(articleInfo.getFavoriteCount()-1);
            collectView.setText(articleInfo.handleFavoriteCount());
            showToast("取消收藏成功");
        }
    }

    @Override
    public void showLoadingState() {
        mStateView.showLoading();
    }

    @Override
    public void onLoadFailed() {
        // A failed load-more keeps the page content and only ends the load-more footer, while
        // onRefreshFailed switches to the error page.
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        showToast("请求数据失败，请重试！");
    }

    @Override
    public void onRefreshFailed() {
        mStateView.showError();
        mListview.stopRefresh();
        showToast("请求数据失败，请重试！");
    }

    @Override
    public void onNoMoreData() {
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        showToast("没有新的评论了呦！");
    }

    @Override
    public void hideLoadingState() {
        mStateView.showSuccess();
        mListview.stopRefresh();
    }

    @Override
    public void onCommentsRefreshed(List<TeacherTalkCommentBusiness> mCommentList) {
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        // Without a locally added reply, or with one that has no replyId, the page is appended
        // unchanged.
        if(lastReplyComment!=null&&lastReplyComment.getReplyId()!=null){
            long replyId=lastReplyComment.getReplyId();
            // 本地已添加的回复不再重复加入
            Iterator<TeacherTalkCommentBusiness> iterator = mCommentList.iterator();
            while (iterator.hasNext()) {
                // Iterator.remove deletes during the loop without breaking it. For example, if
                // lastReplyComment has replyId 42, an incoming item with replyId 42 is dropped
                // before the page is appended.
                if(iterator.next().getReplyId().longValue()==replyId){
                    iterator.remove();
                }
            }
            // Appends to the current list, while onCommentsLoaded replaces it.
            commentAdapter.addData(mCommentList);
        }else{
            commentAdapter.addData(mCommentList);
        }
    }

    @Override
    public void onCommentsLoaded(List<TeacherTalkCommentBusiness> mCommentList) {
        mStateView.showSuccess();
        mListview.stopRefresh();
        // Replaces the whole list, dropping any replies that were added locally.
        commentAdapter.setData(mCommentList);
    }

    /**
     * 获取文章id
     */
    public Long getPostId() {
        // Returns 0 while the post has not loaded.
        return articleInfo == null ? Long.valueOf(0L) : articleInfo.getPostId();
    }
    /**
     * 帖子是否已锁定（未加载时也视为锁定）
     */
    public boolean isLocked() {
        return articleInfo == null || articleInfo.getIsLock() == 1;
    }
    /**
     * 返回刷新数据
     */
    private void exitWithResult() {
        // A missing intentType becomes "", so the equals check below cannot fail on null.
        final String type = getIntent().getStringExtra("intentType") == null ? "" : getIntent().getStringExtra("intentType");
        EduEvent eduEvent = new EduEvent();
        // Only the code depends on the MineCollection check. The data is always set, and a
        // placeholder is used when the post never loaded, so receivers never get null.
        if (type.equals("MineCollection"))
            eduEvent.setCode(12073);

            if(articleInfo==null)  articleInfo=new TeacherTalkArticleInfo();
            eduEvent.setPayload(articleInfo);

        // The event is posted before finish, so it goes out while the activity is still alive.
        EventBus.getDefault().post(eduEvent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the back button. Returning true consumes
        // the key, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(articleInfo!=null)
            articleInfo.setDeleteReturn(false);
            exitWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true stops the WebView from loading the link itself. An empty URL falls
            // through to the default handling.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(TeacherTalkArticleInfoActivity.this, InternetExplorerActivity.class);
                intent.putExtra("url", url);
                TeacherTalkArticleInfoActivity.this.startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }



}
