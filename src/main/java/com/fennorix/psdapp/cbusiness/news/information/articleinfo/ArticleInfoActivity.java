/*
 * Shows one article as an HTML page in a WebView list header, with a paged list of comments below
 * it, and lets the user comment, like, share, report and delete. onCreate sets up the cache,
 * header, list and listeners, then asks ArticleInfoPresenter for the post; the presenter answers
 * through the ArticleInfoView callbacks, and showPost in turn asks for the first page of replies.
 * Report and delete actions share the fields replyType, selectedDiscussId and selectedComment,
 * which showCommentMenu sets before a dialog submits them. The page's script calls the BHWEB
 * bridge to load images lazily through a disk cache. Leaving by back key, left title button or a
 * deleted post posts an EduEvent carrying the article, then finishes.
 */
package com.fennorix.psdapp.cbusiness.news.information.articleinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.fennorix.android.adapter.MCommonAdapter;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.news.information.CommentBusiness;
import com.fennorix.psdapp.cbusiness.news.information.reply.ArticleInfoPostReplyInfo;
import com.fennorix.psdapp.cbusiness.news.information.reply.ArticleInfoReplyActivity;
import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.third.onekeyshare.OnekeyShare;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.common.util.StringUtils;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 文章详情--Item
 */
public class ArticleInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListView.OnLoadMoreListener, ArticleInfoView {

    /**
     * ButterKnife injects these views from activity_article_info; showPost makes relativeLayout
     * visible once a post has arrived.
     */
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    @BindView(R.id.title_view)
    NavigationTitleBar mTNBTitle;
    @BindView(R.id.listview)
    RefreshListViewL mListview;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    @BindView(R.id.iv_like)
    ImageView mIvLike;
    @BindView(R.id.iv_transmit)
    ImageView mIvTransmit;
    @BindView(R.id.page_state_view)
    PageStateView mStateView;
    /**
     * Header views found in initHeader; commonCountView and commentCountView both show the same
     * reply count and are always updated together.
     */
    private TextView titleView;
    private TextView timeView;
    private TextView readCountView;
    private TextView likeCountView;
    private TextView commonCountView;
    private TextView commentCountView;
    private WebView contentWebView;
    private ArticleInfoAdapter adapter;
    private ArticleInfoPresenter presenter;
    private IntegralDialog menuDialog;
    private IntegralDialog reportDialog;
    private IntegralDialog deleteDialog;
    private TextView reportView;
    private TextView deleteView;

    /**
     * Null until showPost runs, so every click handler checks it before use, and isPostLocked
     * treats null as locked.
     */
    private ArticleInfo articleInfo;
    private TextView deleteTitleView;

    /**
     * Comment added locally after a successful reply; showComments drops the server copy with the
     * same replyId, and onRefresh clears it.
     */
    private CommentBusiness lastReplyComment;
    /**
     * Comment chosen in showCommentMenu; onDeleteSucceeded uses it to decide which list items to
     * remove.
     */
    private CommentBusiness selectedComment;

    private Gson gson;
    private UnlimitedDiskCache imageCache;
    /**
     * View type values returned by getItemViewType; they must stay in 0..1 because
     * getViewTypeCount reports 2 and getLayoutId only maps 0 and 1.
     */
    private final int flagNone = 0;
    private final int flagOne = 1;
    /**
     * Stays 0 when neither the extra nor the URI query gives an id.
     */
    private long postId = 0L;

    /**
     * Used only when the activity was opened with a URI that has a scheme; for example a query of
     * postId=42 gives 42 via Util.toLong. Any exception, such as missing data on the intent,
     * resets postId to 0 rather than crashing.
     */
    @NotProguard
    private void readPostIdFromIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null && !StringUtil.isEmpty(intent.getScheme())) {
                postId = Util.toLong(intent.getData().getQueryParameter("postId"));
            }
        } catch (Exception ex) {
            postId = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_info);
        // Order matters: initHeader must find the header views before initList calls loadPost,
        // because its result ends in showPost writing to those views.
        initCache();
        initHeader();
        initList();
        initListeners();
    }

    private void initCache() {
        // The directory lives under the app's own cache area; UnlimitedDiskCache never evicts by
        // size, so saved article images stay until removed.
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "eduPsd/imageloader/Cache");
        imageCache = new UnlimitedDiskCache(cacheDir);
        // Gson is also created lazily in the JavaScript bridge, since bridge calls could in
        // principle arrive before this runs.
        gson = new Gson();
    }

    private void initList() {
        //默认请求数据
        if (getIntent().hasExtra("postId")) {
            postId = getIntent().getLongExtra("postId", 0);
        } else {
            readPostIdFromIntent();
        }
        // The adapter starts with no data list, which is why onActivityResult checks for a null
        // list before appending.
        adapter = new ArticleInfoAdapter(
                this,
                null,
                new MCommonAdapter.MultiItemTypeSupport<CommentBusiness>() {
                    @Override
                    public int getViewTypeCount() {
                        return 2;
                    }

                    @Override
                    public int getLayoutId(int position, CommentBusiness item) {
                        // Type 0 is a top-level comment, type 1 a second-level reply; any other
                        // value falls through to layout id 0.
                        switch (getItemViewType(position, item)) {
                            case 0:
                                return R.layout.layout_item_teachertalk_first_comment;
                            case 1:
                                return R.layout.layout_item_teachertalk_second_comment;
                            default:
                                break;
                        }
                        return 0;
                    }

                    @Override
                    public int getItemViewType(int position, CommentBusiness item) {
                        // Second-level replies get flagOne, everything else flagNone.
                        return item.isSecondComment() ? flagOne : flagNone;
                    }
                });

        mListview.setAdapter(adapter);
        // Lets a long draft in the comment bar scroll instead of growing the bar.
        mTvComment.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The activity is passed both as context and as the ArticleInfoView that receives results
        // such as showPost or showError.
        presenter = new ArticleInfoPresenter(this, this);
        presenter.loadPost(postId);
    }

    private void initHeader() {
        // Inflated without a parent because RefreshListViewL takes ownership of it as the list
        // header.
        View headeView = View.inflate(this, R.layout.layout_articleinfo_header, null);
        mListview.setHeadeView(headeView);
        contentWebView = (WebView) headeView.findViewById(R.id.webview);
        initWebView();
        titleView = (TextView) headeView.findViewById(R.id.tv_title);
        timeView = (TextView) headeView.findViewById(R.id.tv_time);
        readCountView = (TextView) headeView.findViewById(R.id.tv_read_count);
        likeCountView = (TextView) headeView.findViewById(R.id.tv_like_count);
        commonCountView = (TextView) headeView.findViewById(R.id.tv_common_count);
        commentCountView = (TextView) headeView.findViewById(R.id.tv_comment_count);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings webSettings = contentWebView.getSettings();
        // JavaScript is needed for startLoadImages and for the page's calls into the BHWEB bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        contentWebView.setWebViewClient(new MyWebViewClient());
        // Exposes the JavaScript inner class to page script under the name BHWEB, so the page can
        // call viewImages and loadImage.
        contentWebView.addJavascriptInterface(new JavaScript(), "BHWEB");
        String userAgent = webSettings.getUserAgentString();
        // Appends the app version to the default user agent so page requests identify the client.
        webSettings.setUserAgentString(userAgent + "; schoolapp.teacher/" + Token.getVersioName());
    }

    private void initListeners() {
        mTNBTitle.setLeftOnClickListener(new NavigationTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Marking deleteReturn false tells event receivers that the article was only
                // closed, not deleted.
                if (articleInfo != null) {
                    articleInfo.setDeleteReturn(false);
                }
                exitWithResult();
            }
        });
        mTNBTitle.setRightVisibility(View.VISIBLE);
        mTNBTitle.setRightOnClickListener(new NavigationTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                if (articleInfo != null) {
                    // The loading dialog is dismissed in showShare once the presenter returns
                    // share data.
                    showLoadingDialog("分享中...");
                    presenter.sharePost(articleInfo.getPostId());
                }
            }
        });
        mTvComment.setOnClickListener(clickListener);
        mIvLike.setOnClickListener(clickListener);
        mIvTransmit.setOnClickListener(clickListener);
        mListview.setOnRefresh(this);
        mListview.setOnLoadMoreListener(this);
        // The page-state retry button reloads the whole post; onSkip has no action.
        mStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                presenter.loadPost(postId);
            }

            @Override
            public void onSkip() {

            }
        });
    }

    /**
     * Resets paging state and the locally added reply, then reloads the post, whose showPost
     * reloads the first comment page with "refresh".
     */
    @Override
    public void onRefresh() {
        noMoreComments = false;
        lastReplyComment = null;
        presenter.loadPost(postId);
    }

    /**
     * After showLoadEmpty has set noMoreComments, further scrolls just stop the footer without
     * another request.
     */
    @Override
    public void onLoadMore() {
        if (noMoreComments) {
            mListview.onLoadMoreComplete();
        } else {
            presenter.loadReplies(postId, null, "load");
        }
    }

    /**
     * Handles the bottom bar only; dialog buttons go to the activity's own onClick instead.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_comment:
                    if (articleInfo != null) {
                        // A top-level comment on the post itself, so type is "post" and there is
                        // no name to reply to.
                        openReply(articleInfo.getPostId(), "post", "", null, null, null);
                    }
                    break;
                case R.id.iv_like:
                    if (articleInfo != null) {
                        // Compares the logged-in user id string with the author's id; the like
                        // button stays disabled until onPraiseFailed re-enables it or
                        // onPraiseSucceeded keeps it off.
                        if (Token.getMainUserId().equals(String.valueOf(articleInfo.getUser().getUserId()))) {
                            showToast2("不能点赞自己的文章哦！");
                        } else {
                            presenter.praisePost2(articleInfo.getPostId());
                            mIvLike.setEnabled(false);
                        }
                    }
                    break;
                case R.id.iv_transmit:
                    if (articleInfo != null) {
                        showLoadingDialog("分享中...");
                        presenter.sharePost(articleInfo.getPostId());
                    }
                    break;

            }
        }
    };

    /**
     * Defaults to "post" so that, before any comment is selected, the delete dialog title and
     * onDeleteSucceeded treat the target as the post.
     */
    private String replyType = "post";
    private long selectedDiscussId = 0;
    private boolean noMoreComments = false;

    /**
     * Receives clicks from the menu, report and delete dialogs; each report option sends a fixed
     * category number, tv_content 1, tv_violence 2, tv_sensitive 3, tv_gabage 4, tv_others 5.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_content:
                submitReport(selectedDiscussId, replyType, 1);
                break;
            case R.id.tv_report:
                menuDialog.dismiss();
                showReportDialog();
                break;
            case R.id.tv_confirm:
                submitDelete(selectedDiscussId, replyType);
                break;
            case R.id.tv_delete:
                menuDialog.dismiss();
                showDeleteDialog();
                break;
            case R.id.tv_violence:
                submitReport(selectedDiscussId, replyType, 2);
                break;
            case R.id.tv_sensitive:
                submitReport(selectedDiscussId, replyType, 3);
                break;
            case R.id.tv_gabage:
                submitReport(selectedDiscussId, replyType, 4);
                break;
            case R.id.tv_others:
                submitReport(selectedDiscussId, replyType, 5);
                break;

            default:
                break;
        }
    }

    /**
     * Stores the selection first so later dialog clicks act on it. Flag 1 shows the menu with
     * delete for the user's own item or report otherwise; flag 2 jumps straight to the report
     * dialog; any other flag only stores the selection.
     */
    public void showCommentMenu(boolean isOwn, long discussId, String type, CommentBusiness comment, int flag) {
        replyType = type;
        selectedDiscussId = discussId;
        selectedComment = comment;
        if (flag == 1) {
            if (menuDialog == null) {
                // The menu dialog is built once and reused, so its two option views are looked up
                // and wired only on first use.
                menuDialog = new IntegralDialog(this, 38);
                reportView = (TextView) menuDialog.findViewById(R.id.tv_report);
                deleteView = (TextView) menuDialog.findViewById(R.id.tv_delete);
                deleteView.setOnClickListener(this);
                reportView.setOnClickListener(this);
            }
            // If the dialog layout lacks either option, the menu is not shown at all.
            if (deleteView == null || reportView == null) return;
            if (isOwn) {
                deleteView.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.GONE);
            } else {
                deleteView.setVisibility(View.GONE);
                reportView.setVisibility(View.VISIBLE);
            }
            menuDialog.show();
        } else if (flag == 2) {
            showReportDialog();
        }
    }

    public void showReportDialog() {
        // Built once on first use; all five report options route to onClick with the current
        // selection.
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

    public void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new IntegralDialog(this, 36);
            deleteDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
            deleteTitleView = (TextView) deleteDialog.findViewById(R.id.tv_title);
        }
        // The title is set on every show because replyType can change between calls.
        if (deleteTitleView != null) {
            if ("post".equals(replyType)) {
                deleteTitleView.setText("删除该帖子？");

            } else {
                deleteTitleView.setText("删除该评论？");
            }
        }
        deleteDialog.show();
    }

    /**
     * Relies on reportDialog already existing, which holds because it is called only from that
     * dialog's buttons.
     */
    public void submitReport(long replyId, String type, int content) {
        reportDialog.dismiss();
        presenter.reportReply(replyId, type, content);
    }

    /**
     * Called only from the delete dialog's confirm button, so deleteDialog is already built.
     */
    public void submitDelete(long replyId, String type) {
        deleteDialog.dismiss();
        presenter.deleteReply(replyId, type);
    }

    /**
     * Refused while isPostLocked is true, including before the article has loaded. The current
     * draft text is passed so the reply screen starts with it, and request code 0 routes the
     * result back to onActivityResult.
     */
    public void openReply(Long discussId, String type, String name, ArticleInfoUser user, Long lastReplyId, CommentBusiness comment) {
        if (isPostLocked()) {
            showToast2("当前帖子已被锁定，不能评论哦！");
            return;
        }
        Intent intent = new Intent(this, ArticleInfoReplyActivity.class);
        intent.putExtra("discussId", discussId);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("content", mTvComment.getText().toString().trim());
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 with RESULT_OK appends the new reply locally and bumps the count without
        // reloading; RESULT_CANCELED puts the unsent draft back into the comment bar.
        if (requestCode == 0 && data != null) {
            if (resultCode == RESULT_OK) {
                articleInfo.setReplyCount(articleInfo.getReplyCount() + 1);
                commonCountView.setText(articleInfo.handleReplyCount());
                commentCountView.setText(articleInfo.handleReplyCount());
                mTvComment.setHint("发表评论...");
                mTvComment.setText("");
                ArticleInfoPostReplyInfo reply = (ArticleInfoPostReplyInfo) data.getSerializableExtra("info");
                CommentBusiness comment = new CommentBusiness();
                comment.setContent(reply.getContent());
                comment.setUser(reply.getUser());
                comment.setCreateTime(reply.getCreateTime());
                comment.setReplyId(reply.getReplyId());
                List<CommentBusiness> list = adapter.getDataList();
                // Setting lastId to its own replyId and pointing the first comment at itself makes
                // this a top-level group, so deleting it in onDeleteSucceeded removes exactly this
                // item.
                comment.setLastId(reply.getReplyId());
                comment.setLastSecondComment(false);
                comment.setSecondComment(false);
                comment.setFirsCommentBusiness(comment);
                // Covers the adapter still having no list because no comment page has loaded yet.
                if (list == null) {
                    list = new ArrayList<CommentBusiness>();
                    adapter.addDataList(list);
                }
                list.add(comment);
                adapter.notifyDataSetChanged();
                mListview.setSelection(adapter.getCount() - 1);
                // Remembered so the next showComments does not show this reply twice.
                lastReplyComment = comment;
            } else if (resultCode == RESULT_CANCELED) {
                String comment = data.getStringExtra("comment");
                mTvComment.setText(comment);
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                onRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showError(String error) {
        mStateView.showError();
    }

    /**
     * Stores the article, asks for the first comment page with "refresh", then fills the header.
     * The body is rendered only when both content and title are non-empty, by filling the
     * articleInfo.html template through StringUtils.readFileAndReplaceTwice with the [shcontent]
     * marker and the image-path-fixed content, then loading it with no base URL.
     */
    @Override
    public void showPost(ArticleInfo articleInfo) {
        this.articleInfo = articleInfo;
        presenter.loadReplies(postId, null, "refresh");
        relativeLayout.setVisibility(View.VISIBLE);
        titleView.setText(articleInfo.getTitle());
        timeView.setText(TimeUitl.formatTime(articleInfo.getCreateTime(), "yyyy-MM-dd HH:mm"));
        if (!TextUtils.isEmpty(articleInfo.getContent()) && !TextUtils.isEmpty(articleInfo.getTitle())) {
            String content = StringUtils.readFileAndReplaceTwice(this, "articleInfo.html", "media-host.example/mfs/", "media-host.example/mfs/large/", "[shcontent]", MyWebUtils.fixImagePaths(articleInfo.getContent()));
            contentWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
        commonCountView.setText(articleInfo.handleReplyCount());
        commentCountView.setText(articleInfo.handleReplyCount());
        readCountView.setText(articleInfo.handleReadCount());
        likeCountView.setText(articleInfo.handlePraiseCount());
        // Any non-zero isPraise marks the post as liked and disables the button so it cannot be
        // liked twice.
        if (articleInfo.getIsPraise() == 0) {
            mIvLike.setSelected(false);
        } else {
            mIvLike.setSelected(true);
            mIvLike.setEnabled(false);
        }
    }

    /**
     * Sharing may write an icon file, so storage permissions are requested first; the share runs
     * only in onGranted, and no denied action is registered here.
     */
    @Override
    public void showShare(final PostShareBusiness business) {
        dismissLoadingDialog();
        AndPermission.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        doShare(business);
                    }
                })
                .start();
    }

    /**
     * A null business does nothing. When there is no image URL, the launcher icon is saved as a
     * PNG at a new path and shared from there; if saving fails the share goes out without an
     * image.
     */
    private void doShare(PostShareBusiness business) {
        if (business != null) {
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setTitle(business.getTitle());
            oks.setTitleUrl(business.getUrl());
            oks.setText(business.getDigest());

            oks.setUrl(business.getUrl());
            oks.setSite(getString(R.string.app_name));
            oks.setSiteUrl(business.getUrl());
            // 没有图片时用应用图标代替
            if (Util.isEmpty(business.getImageUrl())) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                String path = AddImageUtils.newPngPath();
                if (ABFileUtil.saveBitmap(bitmap, path)) {
                    oks.setImagePath(path);
                }
            } else {
                oks.setImageUrl(business.getImageUrl());
            }

            // The share callbacks may arrive off the main thread, so each toast is posted through
            // runOnUiThread.
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                    ArticleInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast2("分享成功");
                        }
                    });
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    ArticleInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast2("分享失败，请重试");
                        }
                    });
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    ArticleInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast2("取消分享");
                        }
                    });
                }
            });
            oks.show(this);
        }
    }

    @Override
    public void onDeleteFailed() {

    }

    /**
     * Deleting the post marks deleteReturn true and leaves the screen. For a comment, a
     * second-level reply removes only itself; a top-level comment removes every item with the same
     * lastId, so a comment with lastId 7 and two replies with lastId 7 all disappear.
     */
    @Override
    public void onDeleteSucceeded() {
        showToast2("删除成功");
        if (replyType.equals("post")) {
            articleInfo.setDeleteReturn(true);
            exitWithResult();
        } else {
            if (selectedComment != null) {
                long firstCommentId = selectedComment.getLastId();
                if (selectedComment.isSecondComment()) {
                    adapter.removeData(selectedComment);
                } else {
                    // Matches are gathered first and removed afterwards, because removing from the
                    // adapter list inside the loop would break the iteration.
                    List<CommentBusiness> temp = new ArrayList<CommentBusiness>();
                    for (CommentBusiness businit : adapter.getDataList()) {
                        Long replyId = businit.getLastId();
                        if (replyId == firstCommentId) {
                            temp.add(businit);
                        }
                    }
                    adapter.getDataList().removeAll(temp);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPraiseFailed() {
        mIvLike.setEnabled(true);
    }

    @Override
    public void onPraiseSucceeded() {

        mIvLike.setEnabled(false);
        mIvLike.setSelected(true);
        articleInfo.setIsPraise(1);
        articleInfo.setPraiseCount(articleInfo.getPraiseCount() + 1);
        likeCountView.setText(articleInfo.handlePraiseCount());
        showToast2("点赞成功！");
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    /**
     * The load-more variant stops the footer; showRefreshFailed stops the pull-to-refresh header
     * instead.
     */
    @Override
    public void showLoadFailed() {
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        showToast2("请求数据失败，请重试！");
    }

    @Override
    public void showRefreshFailed() {
        mStateView.showSuccess();
        mListview.stopRefresh();
        showToast2("请求数据失败，请重试！");
    }

    /**
     * Sets noMoreComments so onLoadMore stops asking the presenter until the next onRefresh.
     */
    @Override
    public void showLoadEmpty() {
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        showToast2("没有新的评论了哦！");
        noMoreComments = true;
    }

    @Override
    public void showRefreshEmpty() {
        mStateView.showSuccess();
        mListview.stopRefresh();
    }

    /**
     * If a reply was added locally, any incoming comment with the same replyId is dropped before
     * the list is replaced; if several match, only the last is removed.
     */
    @Override
    public void showComments(List<CommentBusiness> commentBusinesses) {
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        if (lastReplyComment != null && lastReplyComment.getReplyId() != null) {
            long replyId = lastReplyComment.getReplyId();
            CommentBusiness temp = null;
            for (CommentBusiness businit : commentBusinesses) {
                if (businit.getReplyId() == replyId) {
                    temp = businit;
                }
            }
            if (temp != null) {
                commentBusinesses.remove(temp);
            }
            adapter.setDataList(commentBusinesses);
        } else {
            adapter.setDataList(commentBusinesses);
        }
    }

    /**
     * Adds a page to the end of the current list instead of replacing it.
     */
    @Override
    public void appendComments(List<CommentBusiness> commentBusinesses) {
        mStateView.showSuccess();
        mListview.stopRefresh();
        adapter.addDataList(commentBusinesses);
    }


    /**
     * Returns 0 until an article has loaded.
     */
    public Long getPostIdOrZero() {
        return (articleInfo == null) ? Long.valueOf(0L) : articleInfo.getPostId();
    }

    /**
     * Also true when no article has loaded, so replying is blocked until showPost runs.
     */
    public boolean isPostLocked() {
        return articleInfo == null || articleInfo.getIsLock() == 1;
    }


    /**
     * intentType "MineCollection" sets event code 12073; otherwise the code stays at EduEvent's
     * default. The payload is never null, since an empty ArticleInfo is created when none loaded,
     * and the event is posted before finish.
     */
    private void exitWithResult() {
        String intentType = getIntent().getStringExtra("intentType");
        if (intentType == null) {
            intentType = "";
        }
        EduEvent eduEvent = new EduEvent();
        if (intentType.equals("MineCollection")) {
            eduEvent.setCode(12073);
        }
        if (articleInfo == null) {
            articleInfo = new ArticleInfo();
        }
        eduEvent.setPayload(articleInfo);
        EventBus.getDefault().post(eduEvent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so exitWithResult, not the default handling, posts the event and
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (articleInfo != null) {
                articleInfo.setDeleteReturn(false);
            }
            exitWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every non-empty link tapped in the article opens in InternetExplorerActivity, and returning
     * true keeps the header WebView on the article page.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(ArticleInfoActivity.this, InternetExplorerActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // html加载完成之后，再加载图片
            super.onPageFinished(view, url);
            // Images are requested only after the HTML is in place, so the page must define
            // startLoadImages.
            contentWebView.loadUrl("javascript:startLoadImages()");
        }
    }

    /**
     * WebView calls these methods on its own background thread, so any change to contentWebView is
     * posted back with runOnUiThread.
     */
    class JavaScript {
        @JavascriptInterface
        public void viewImages(String url) {
            if (gson == null) {
                gson = new Gson();
            }
            ImageModel imageBusiness = gson.fromJson(url, ImageModel.class);
            String[] imageUrls = imageBusiness.imageUrls;
            if (imageUrls != null && imageUrls.length != 0) {
                Intent intent = new Intent(ArticleInfoActivity.this, ArticleInfoZoomImageActivity.class);
                intent.putExtra("urls", imageUrls);
                intent.putExtra("index", Integer.valueOf(imageBusiness.index));
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void loadImage(String imageJson) {
            if (gson == null) {
                gson = new Gson();
            }
            final ImageModel imageBusiness = gson.fromJson(imageJson, ImageModel.class);
            ImageLoader.getInstance().loadImage(imageBusiness.url, LoaderImage.getInstance().noCacheOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    final int index;
                    try {
                        index = Integer.parseInt(imageBusiness.index);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    try {
                        if (imageCache.save(imageUri, loadedImage)) {
                            final String uri = "'file://" + imageCache.get(imageUri).getPath() + "'," + index;
                            final String url = "javascript:loadImageSuccess(" + uri + ")";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    contentWebView.loadUrl(url);
                                }
                            });
                        }
                    } catch (IOException e) {
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * Gson fills these fields by name from the JSON keys url, index and imageUrls; index stays a
     * string and is parsed where it is used.
     */
    @NotProguard
    class ImageModel {
        String url = "";
        String index = "";
        String[] imageUrls;
    }

    /**
     * Every screen opened from here slides in from the bottom with no exit animation for this one.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    /**
     * Gives openReply's result-bearing launch the same bottom slide-in.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    /**
     * Returns the id read from the intent, which is available before the article loads, unlike
     * getPostIdOrZero.
     */
    public long getPostId() {
        return postId;
    }
}
