/*
 * Shows the paged comments for one news item, with pull-to-refresh, load-more, sharing and a way
 * into the comment composer. The news id and an optional NewsDetail arrive as Intent extras.
 * CommonListPresenter fetches each page and answers through the CommonListView callbacks below.
 * currentPage is the state they share: refresh and retry reset it to 1, load-more raises it before
 * requesting, and the empty, failure and no-more callbacks lower it again for pages after the
 * first, so the next load-more asks for the same page again. A completed share is reported back to
 * the presenter for counting.
 */
package com.fennorix.psdapp.cbusiness.news;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.third.onekeyshare.OnekeyShare;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;

public class CommentListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CommonListView {
    /**
     * 1-based number of the page most recently requested; showComments uses it to decide between
     * replacing and appending.
     */
    private int currentPage = 1;
    private RefreshListViewL listView;
    private CommentListAdapter adapter;
    private PageStateView pageStateView;
    private CommonListPresenter presenter;
    private News news;
    private TextView commentCountView;
    private TextView drawCommentView, commentView;
    private ImageView commentListButton, shareIconView;
    private ImageButton shareButton;
    private NewsDetail newsDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        // Order matters: initData uses the views found here, and the listeners set up afterwards
        // call the presenter that initData creates.
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        listView = (RefreshListViewL) findViewById(R.id.lv_comment_list);
        pageStateView = (PageStateView) findViewById(R.id.emptyview);
        drawCommentView = (TextView) findViewById(R.id.tv_infodetail_draw_comment);
        commentView = (TextView) findViewById(R.id.tv_infodetail_comment);
        commentListButton = (ImageView) findViewById(R.id.iv_infodetail_comment_list);
        shareIconView = (ImageView) findViewById(R.id.iv_infodetail_comment_share);
        shareButton = (ImageButton) findViewById(R.id.btn_img_share);
    }

    private void initData() {
        setTextById(R.id.tv_com_title, getResources().getString(R.string.comment));
        shareButton.setVisibility(View.VISIBLE);
        commentListButton.setImageResource(R.drawable.selector_draw_comment);
        commentView.setText(getResources().getString(R.string.tv_comment));
        news = new News();
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        news.setNewsId(intent.getStringExtra("newsId"));
        newsDetail = (NewsDetail) intent.getSerializableExtra("newsDetail");
        // Type 100 opens the composer straight away on top of this screen, while the list below
        // still loads its first page.
        if (type == 100) {
            Intent it = new Intent(this, CommentWithReplyActivity.class);
            it.putExtra("newsId", news.getNewsId());
            startActivity(it);
        }
        // Starts with no data; rows appear only once showComments supplies a page.
        adapter = new CommentListAdapter(this, null, R.layout.item_commentlist);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color)));
        listView.setdividerHeight(2);
        presenter = new CommonListPresenter(this, this);
        // Initial request for page 1, answered later through the CommonListView callbacks.
        presenter.loadComments(currentPage, news.getNewsId());
    }

    private void initListeners() {
        commentListButton.setOnClickListener(this);
        shareIconView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        drawCommentView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request. If the page comes back empty or fails,
                // updateLoadState or the null branch of showComments lowers it again.
                currentPage++;
                presenter.loadComments(currentPage, news.getNewsId());
            }
        });
        pageStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onSkip()        {}
            @Override
            public void onRefresh() {
                // The retry button on the error or empty state shows the loading state, then
                // reloads from page 1.
                pageStateView.showLoading();
                showAdError();
            }
        });
    }

    @Override
    public void onRefresh() {
        showAdError();
    }

    /**
     * 从第一页重新加载评论
     */
    private void showAdError() {
        // Resetting to 1 makes a successful result replace the adapter's list instead of appending
        // to it.
        currentPage = 1;
        presenter.loadComments(currentPage, news.getNewsId());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_img_share: // 分享
            case R.id.iv_infodetail_comment_share:
                // share is called only from the granted callback, which needs both storage
                // permissions. Nothing is registered here for a refusal.
                AndPermission.with(CommentListActivity.this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {//权限允许
                                share();
                            }
                        }).start();
                break;
            case R.id.btn_back: //返回
            // The comment-list icon and the comment label both simply close this screen, the same
            // as back.
            case R.id.iv_infodetail_comment_list:
            case R.id.tv_infodetail_comment:
                finish();
                break;
            case R.id.tv_infodetail_draw_comment:
                // Opens the composer for this news id. The composer closes itself on success, so
                // the user returns to this list.
                Intent it = new Intent(this, CommentWithReplyActivity.class);
                it.putExtra("newsId", news.getNewsId());
                startActivity(it);
                break;
            default:
                break;
        }
    }

    @Override
    public void showComments(List<Comments> data, String commentCount) {
        // For example, a commentCount of "12" shows as 评价（12).
        String countString = "评价（" + commentCount + ")";
        commentCountView.setText(countString);
        pageStateView.showSuccess();
        // Null data stops both indicators and takes a later page's number back. A non-empty page 1
        // replaces the list, later pages are appended, and an empty list ends the indicator for the
        // current page.
        if (data == null) {
            listView.stopRefresh();
            listView.onLoadMoreComplete();
            if (currentPage > 1) {
                currentPage--;
            }
        } else if (data.size() > 0) {
            if (currentPage == 1) {
                listView.stopRefresh();
                adapter.setData(data);
            } else {
                listView.onLoadMoreComplete();
                adapter.addData(data);
            }
        } else if (data.size() == 0) {
            // Unlike the other branches, this one uses updateLoadState, which for pages after the
            // first also lowers currentPage by one.
            updateLoadState();
        }
    }

    @Override
    public void showLoadError() {
        // Shows an error label and the error state, and takes back a later page's number so
        // load-more can ask for it again.
        commentCountView.setText(getResources().getString(R.string.comment_noclear));
        updateLoadState();
        pageStateView.showError();
    }

    @Override
    public void showEmpty() {
        // The presenter sends an empty first page here. Because currentPage is 1 in that case,
        // only the refresh indicator is stopped.
        commentCountView.setText(getResources().getString(R.string.comment_empty));
        updateLoadState();
        pageStateView.showEmpty();
    }

    @Override
    public void showNoMore() {
        // Keeps the loaded rows visible. For example, if page 3 comes back empty, currentPage
        // returns to 2, so the next load-more asks for page 3 again.
        pageStateView.showSuccess();
        updateLoadState();
        showToast2(getResources().getString(R.string.nomore_comment));
    }

    /**
     * Stops whichever indicator matches the page just requested: pull-to-refresh for page 1, the
     * load-more footer otherwise, taking that page's number back so the next load-more asks again.
     */
    private void updateLoadState() {
        if (currentPage == 1) {
            listView.stopRefresh();
        } else {
            listView.onLoadMoreComplete();
            currentPage--;
        }
    }

    private void share() {
        // The share button is enabled in both branches. When no NewsDetail came with the Intent,
        // nothing is shared.
        shareButton.setEnabled(true);
        if (null != newsDetail) {
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setTitle(newsDetail.getNewsTitle());
            oks.setTitleUrl(newsDetail.getNewsShowUrl());
            oks.setText(newsDetail.getShareDescription());
            oks.setImageUrl(newsDetail.getTitlePic());
            oks.setUrl(newsDetail.getNewsShowUrl());
            oks.setSite(getString(R.string.app_name));
            oks.setSiteUrl(newsDetail.getNewsShowUrl());
            // The callback reports completed shares. Errors and cancellations do nothing.
            oks.setCallback(new OneKeyShareCallback());
            oks.show(this);
        } else {
            shareButton.setEnabled(true);
        }
    }

    /**
     * 分享回调
     */
    public class OneKeyShareCallback implements PlatformActionListener {
        @Override
        public void onComplete(final Platform platform, final int i, final HashMap<String, Object> hashMap) {
            // Passes the SDK platform name, which the presenter maps to the server's
            // target-platform value before posting.
            presenter.addShareAmount2(news.getNewsId(), platform.getName());
        }
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }
        @Override
        public void onCancel(Platform platform, int i) {

        }
    }

}
