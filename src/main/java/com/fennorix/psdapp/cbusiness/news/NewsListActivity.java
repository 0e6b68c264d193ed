/*
 * Shows a paged news list whose header holds a banner carousel and two tabs that switch between
 * the PAPER and ACTIVITY columns. It is the view for two presenters: NewsListPresenter fills the
 * list through the inherited BasePageActivity paging, and AdvertPresenter supplies banner URLs and
 * autoplay through the AdvertView methods. onCreate runs initListView before initHeader, and the
 * header is attached to the inherited listView. A banner click maps its position back to
 * AdvertPresenter.adverts to open the matching news detail.
 */
package com.fennorix.psdapp.cbusiness.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.util.ScreenUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BasePageActivity;
import com.fennorix.psdapp.cbusiness.common.base.BasePagePresenter;
import com.fennorix.psdapp.cbusiness.common.base.BasePageView;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.bannerview.BannerLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 新闻列表
 */

public class NewsListActivity extends BasePageActivity implements View.OnClickListener, BasePageView, BannerLayout.Adapter, BannerLayout.OnItemClickListener, AdvertView {
    private NewsListPresenter newsListPresenter;
    private TextView tvNews, tvActivity;
    private BannerLayout bannerLayout;
    private AdvertPresenter advertPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        initListView();
        initHeader();//头部内容


    }

    private void initListView() {
        setVisibilityById(R.id.but_select_object, 8);
        setTextById(R.id.tv_title, getResources().getString(R.string.news));
        int screenWidth = ScreenUtils.getScreenWidth(NewsListActivity.this);
        newsListPresenter = new NewsListPresenter(this,this);
        // autoLoad is cleared before initPageList, and the first load is started by the explicit
        // refresh call at the end of this method.
        autoLoad = false;
        RefreshListViewL newsListView = (RefreshListViewL) findViewById(R.id.lv_news);
        MEmptyView emptyView = (MEmptyView) findViewById(R.id.load_view);
        // The adapter holds the presenter's own newsList instance, and the presenter only clears
        // and adds to it, so list updates reach the adapter. showIcon is false, and listType 1
        // selects the second click-tracking code in NewsListAdapter.
        NewsListAdapter adapterNews = new NewsListAdapter(NewsListActivity.this, newsListPresenter.newsList, screenWidth, false, 1);
        initPageList(newsListView, emptyView, adapterNews);
        newsListPresenter.refresh();
    }

    private void initHeader() {
        View head = LayoutInflater.from(this).inflate(R.layout.item_news_header, null);
        bannerLayout = (BannerLayout) head.findViewById(R.id.banner_main_default);
        // Keeps a width-to-height ratio of 2.15. For example, a 1080 px wide display gives 1080 /
        // 2.15 ≈ 502.3, which is truncated to 502 px.
        float s = getWindowManager().getDefaultDisplay().getWidth() / 2.15f;
        bannerLayout.getLayoutParams().height = (int) s;
        tvNews = (TextView) head.findViewById(R.id.tv_news);
        tvActivity = (TextView) head.findViewById(R.id.tv_activity);
        tvNews.setOnClickListener(this);
        tvActivity.setOnClickListener(this);
        listView.setHeadeView(head);
        bannerLayout.setAdapter(this);
        bannerLayout.setOnItemClickListener(this);
        advertPresenter = new AdvertPresenter(this, this, "NEWSPAGE");
        // Cached adverts load first so a banner shows at once and loadAdverts sends their version;
        // the network result replaces them only when it is non-empty.
        advertPresenter.loadCachedAdverts();
        advertPresenter.loadAdverts();

    }

    @Override
    public void onClick(View view) {

        // Both tabs set the column and reload through refresh. The loading dialog is closed by the
        // presenter's dismissLoading on both success and failure.
        switch (view.getId()) {
            case R.id.tv_news:
                showLoadingDialog(getResources().getString(R.string.loading_c));
                newsListPresenter.setColumnType(0);
                newsListPresenter.refresh();
                // The two selector indicators get swapped values, 0 and 4, and the tab text
                // colours swap likewise; the activity case mirrors this.
                setVisibilityById(R.id.view_news_selector, 0);
                setVisibilityById(R.id.view_activity_selector, 4);
                tvNews.setTextColor(getResources().getColor(R.color.theme_main_blue));
                tvActivity.setTextColor(getResources().getColor(R.color.transparent_gray));
                break;
            case R.id.tv_activity:
                showLoadingDialog(getResources().getString(R.string.loading_c));
                newsListPresenter.setColumnType(1);
                newsListPresenter.refresh();
                setVisibilityById(R.id.view_news_selector, 4);
                setVisibilityById(R.id.view_activity_selector, 0);
                tvNews.setTextColor(getResources().getColor(R.color.transparent_gray));
                tvActivity.setTextColor(getResources().getColor(R.color.theme_main_blue));
                break;
        }

    }

    @Override
    public void loadBannerImage(BannerLayout bannerLayout1, View view, Object model, int position) {
        // model is one of the URL strings passed to showBanners, and the placeholder drawable
        // covers both the loading and failure states.
        Picasso.with(bannerLayout1.getContext()).load((String) model).placeholder(R.drawable.banner_placoholder).error(R.drawable.banner_placoholder).into((ImageView) view);
    }

    @Override
    public void onBannerClick(final BannerLayout bannerLayout, final View view, final Object model, final int position) {
        // With no adverts, the single banner shown is the bundled placeholder, so the click is
        // ignored. Otherwise position indexes adverts, because getBannerUrls builds the URLs in
        // the same order.
        if (advertPresenter.adverts.size() != 0) {
            recordFunctionStat("400020");
            // The advert's news id is passed as the newsId extra to NewsDetailActivity.
            String url = advertPresenter.adverts.get(position).getNewsId();
            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("newsId", url);
            startActivity(intent);
        }
    }


    @Override
    public BasePagePresenter getPresenter() {
        // Hands the news presenter to BasePageActivity for paging.
        return newsListPresenter;
    }

    @Override
    public void showBanners(List<String> urls) {
        bannerLayout.setViewUrls(urls, null);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        bannerLayout.setAutoPlayAble(autoPlay);
    }
}
