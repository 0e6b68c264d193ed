/*
 * Shows a paged list of comments on one news item, with pull-to-refresh, load-more, sharing and a
 * link to the comment editor. The news id and an optional detail object come from the launching
 * intent. The presenter loads a page and answers through the CommentListView callbacks, which
 * replace the adapter data for page 1 and append to it for later pages. The page field is the
 * shared state: load-more increments it before a request, refresh and retry reset it to 1, and the
 * callbacks read it to decide which spinner to stop.
 */
package com.fennorix.psdapp.ui.activity.homemenu.news;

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
import com.fennorix.psdapp.bean.homemenu.news.Comments;
import com.fennorix.psdapp.bean.homemenu.news.News;
import com.fennorix.psdapp.bean.homemenu.news.NewsDetail;
import com.fennorix.psdapp.common.third.onekeyshare.ShareBuilder;
import com.fennorix.psdapp.mvp.view.news.CommentListView;
import com.fennorix.psdapp.presenter.homemenu.news.CommentListPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.homemenu.news.CommentListAdapter;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

import java.util.HashMap;
import java.util.List;

public class CommentListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener , CommentListView{

    private RefreshListViewL commentListView;
    private CommentListAdapter adapter;
    private TextView commentCountView;
    private TextView drawCommentView, commentView;
    private ImageView commentListIcon, shareIcon;
    private CommentListPresenter presenter;
    private ImageButton shareButton;
    private News news;
    private NewsDetail newsDetail;

    private MEmptyView emptyView;
    /**
     * Page of the last request, starting at 1. The response callbacks read it to tell a refresh
     * from a load-more.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        // Views must be found before initData uses them and before bindListeners attaches
        // listeners.
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        commentListView = (RefreshListViewL) findViewById(R.id.lv_comment_list);
        emptyView = (MEmptyView) findViewById(R.id.emptyview);
        drawCommentView = (TextView) findViewById(R.id.tv_infodetail_draw_comment);
        commentView = (TextView) findViewById(R.id.tv_infodetail_comment);
        commentListIcon = (ImageView) findViewById(R.id.iv_infodetail_comment_list);
        shareIcon = (ImageView) findViewById(R.id.iv_infodetail_comment_share);
        shareButton = (ImageButton) findViewById(R.id.btn_img_share);
    }

    private void initData() {
        setTextById(R.id.tv_com_title,getResources().getString(R.string.comment));
        shareButton.setVisibility(View.VISIBLE);
        commentListIcon.setImageResource(R.drawable.selector_draw_comment);
        commentView.setText(getResources().getString(R.string.tv_comment));
        emptyView.setBindView(commentListView);
        news = new News();
        Intent intent = getIntent();
        // type defaults to 0 when absent. NewsDetailActivity passes 100 from its write-comment
        // entry and 200 from its list entry. Only 100 also opens the editor on top of this list,
        // so leaving the editor lands here.
        int type = intent.getIntExtra("type", 0);
        news.setNewsId(intent.getStringExtra("newsId"));
        // May be null, since NewsDetailActivity adds it only once its detail has loaded; share()
        // checks for this.
        newsDetail = (NewsDetail) intent.getSerializableExtra("newsDetail");
        if (type == 100){
            Intent intent2 = new Intent(this, CommentWithReplyActivity.class);
            intent2.putExtra("newsId", news.getNewsId());
            startActivity(intent2);
        }
        // The adapter starts with no data; the first page fills it through setData.
        adapter = new CommentListAdapter(CommentListActivity.this , null, R.layout.item_commentlist);
        commentListView.setAdapter(adapter);
        commentListView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color)));
        commentListView.setdividerHeight(2);

        presenter = new CommentListPresenter(this, this);
        // The first request uses page 1, so showComments replaces the list rather than appending.
        presenter.loadComments(page, news.getNewsId());
    }

    private void bindListeners() {
        commentListIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        commentView.setOnClickListener(this);
        drawCommentView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        commentListView.setOnRefreshListener(this);
        commentListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page moves forward before the request. For example, after pages 1 and 2 have
                // loaded, the next scroll to the end asks for page 3.
                page ++;
                presenter.loadComments(page, news.getNewsId());
            }
        });

        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.showLoading();
                reloadComments();
            }
        });
    }

    @Override
    public void onRefresh() {
        reloadComments();
    }

    private void reloadComments(){
        // Resetting to 1 makes the next response replace the list instead of appending to it.
        page = 1;
        presenter.loadComments(page, news.getNewsId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back, the list icon and the comment label all close this screen, returning to
            // whatever opened it.
            case R.id.btn_back:
            case R.id.iv_infodetail_comment_list:
            case R.id.tv_infodetail_comment:
                finish();
                break;
            case R.id.btn_img_share:
            case R.id.iv_infodetail_comment_share:
                share();
                break;
            case R.id.tv_infodetail_draw_comment:
                Intent intent2 = new Intent(this, CommentWithReplyActivity.class);
                intent2.putExtra("newsId", news.getNewsId());
                startActivity(intent2);
                break;
        }

    }

    @Override
    public void showComments(List<Comments> comments, String commentCount) {
        String  counts = "评价（" + commentCount + ")";
        commentCountView.setText(counts);
        emptyView.showContent();
        if (comments == null) {
            commentListView.finishRefresh();
            commentListView.finishLoadMore();
        } else if (comments.size() > 0) {
            if (page == 1) {
                commentListView.finishRefresh();
                adapter.setData(comments);
            } else {
                commentListView.finishLoadMore();
                adapter.addData(comments);
            }

        } else if (comments.size() == 0){
            onPracticeClick();
        }
    }

    @Override
    public void showCommentsCleared() {
        // The comment count is replaced by a fixed message, the active spinner is stopped and the
        // error state is shown.
        commentCountView.setText(getResources().getString(R.string.comment_noclear));
        onPracticeClick();
        emptyView.showError();
    }

    @Override
    public void showCommentsEmpty() {
        commentCountView.setText(getResources().getString(R.string.comment_empty));
        onPracticeClick();
        emptyView.showEmpty();
    }

    @Override
    public void showNoMore() {
        // The loaded rows stay visible while the active spinner stops and the user is told there
        // are no more comments.
        emptyView.showContent();
        onPracticeClick();
        showMessage(getResources().getString(R.string.nomore_comment));
    }

    /**
     * Stops whichever indicator the current request started: refresh for page 1, load-more for any
     * later page.
     */
    private void onPracticeClick() {
        if (page == 1) {
            commentListView.finishRefresh();
        } else {
            commentListView.finishLoadMore();
        }
    }

    /**
     * The share sheet needs newsDetail; without it nothing is shown. The title link, page link and
     * site link all use the news URL, and a finished share is reported through the presenter.
     */
    private void share() {
        shareButton.setEnabled(true);
        if (newsDetail != null) {
            ShareBuilder oosp=new ShareBuilder();
            oosp.disableSsoWhenAuthorize();
            oosp.setTitle(newsDetail.getNewsTitle());
            oosp.setTitleUrl(newsDetail.getNewsUrl());
            oosp.setText(newsDetail.getShareDescription());
            oosp.setImageUrl(newsDetail.getTitlePic());
            oosp.setUrl(newsDetail.getNewsUrl());
            oosp.setSite(getString(R.string.app_name));
            oosp.setSiteUrl(newsDetail.getNewsUrl());
            oosp.setCallback(new CommentShareListener());
            oosp.show(this);

        }else{
            shareButton.setEnabled(true);
        }
    }

    /**
     * Only a completed share is reported, with the news id and the platform's name; errors and
     * cancels are ignored.
     */
    public class CommentShareListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            presenter.reportShare(news.getNewsId(), platform.getName());

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    }
}
