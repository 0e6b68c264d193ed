/*
 * Shows a refreshable news list whose header holds a swipeable banner and two tabs. onCreate runs
 * setupList before setupHeader, so the list is configured before the header view is attached to
 * listView. The list data comes from NewsListPresenter, which loads one of two news types; the
 * tabs switch the type and reload. The banner is filled by NewsBannerPresenter through showBanners
 * and setAutoPlay, and this activity acts as the banner's adapter and click listener. Tapping a
 * banner opens NewsDetailActivity for the matching entry in the banner presenter's bannerNews
 * list.
 */
package com.fennorix.psdapp.ui.activity.homemenu.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.util.ScreenUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.common.banner.BannerCallback;
import com.fennorix.psdapp.contract.news.NewsListView;
import com.fennorix.psdapp.presenter.base.BasePresenter;
import com.fennorix.psdapp.presenter.home.news.NewsBannerPresenter;
import com.fennorix.psdapp.presenter.home.news.NewsListPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BasePageActivity;
import com.fennorix.psdapp.ui.adapter.homemenu.news.NewsListAdapter;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.bannerview.BannerLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 新闻列表
 */
public class NewsListActivity extends BasePageActivity implements View.OnClickListener,NewsListView ,BannerCallback ,BannerLayout.OnBannerItemClickListener,BannerLayout.BannerAdapter{
    private TextView tvNews;
    private TextView tvActivity;
    /**
     * Drives the list; it is also the presenter returned from getPresenter, while bannerPresenter
     * is not.
     */
    private NewsListPresenter				listPresenter;
    // 轮播图
    private BannerLayout bannerLayout;
    private NewsBannerPresenter bannerPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        setupList();
        setupHeader();
    }

    private void setupList() {
        setVisibilityById(R.id.but_select_object, View.GONE);
        setTextById(R.id.tv_title, getResources().getString(R.string.news));
        int scree_w = ScreenUtils.getScreenWidth(this);
        listPresenter = new NewsListPresenter(this, this);
        useEmptyView = false;
        setupListView((RefreshListViewL) findViewById(R.id.lv_news), (MEmptyView) findViewById(R.id.load_view),
                new NewsListAdapter(this, listPresenter.newsList, scree_w, false, 1));
        listPresenter.loadNews();
    }

    private void setupHeader(){
        View view = LayoutInflater.from(this).inflate(R.layout.item_news_header, null);
        bannerLayout = (BannerLayout) view.findViewById(R.id.banner_main_default);
        // Banner height is the display width divided by 2.15, e.g. a 1080 px wide display gives
        // 502.3, truncated to 502 px.
        float sh2 = getWindowManager().getDefaultDisplay().getWidth() / 2.15f;
            bannerLayout.getLayoutParams().height = (int) sh2;
        tvNews = (TextView) view.findViewById(R.id.tv_news);
        tvActivity = (TextView) view.findViewById(R.id.tv_activity);

        tvNews.setOnClickListener(this);
        tvActivity.setOnClickListener(this);
        // The header, with banner and tabs, scrolls as the list's first row.
        listView.setHeadeView(view);

        // banner开始设置
        bannerLayout.setAdapter(this);
        bannerLayout.setOnItemClickListener(this);

        // Passing this twice makes the activity both the context and the BannerCallback that
        // receives showBanners and setAutoPlay.
        bannerPresenter = new NewsBannerPresenter(this,this,"NEWSPAGE");
        bannerPresenter.initBanner();
        bannerPresenter.loadBanner();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Type 0 is the latest-news tab: reload with a loading indicator, show its underline,
            // hide the other, and swap the two text colours.
            case R.id.tv_news://最新

                showLoading(getResources().getString(R.string.loading_c));
                listPresenter.setNewsType(0);
                listPresenter.loadNews();
                setVisibilityById(R.id.view_news_selector,View.VISIBLE);
                setVisibilityById(R.id.view_activity_selector,View.INVISIBLE);
                tvNews.setTextColor(getResources().getColor(R.color.theme_main_blue));
                tvActivity.setTextColor(getResources().getColor(R.color.transparent_gray));
                break;
            case R.id.tv_activity://活动
                showLoading(getResources().getString(R.string.loading_c));
                // Type 1 is the activity tab, the mirror of the case above.
                listPresenter.setNewsType(1);
                listPresenter.loadNews();
                setVisibilityById(R.id.view_news_selector,View.INVISIBLE);
                setVisibilityById(R.id.view_activity_selector,View.VISIBLE);
                tvNews.setTextColor(getResources().getColor(R.color.transparent_gray));
                tvActivity.setTextColor(getResources().getColor(R.color.theme_main_blue));
                break;
            default:
                break;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return listPresenter;
    }

    @Override
    public void showBanners(List<String> paths) {
        // The banner is given the path list and null for the second argument.
        bannerLayout.setViewUrls(paths,null);
    }

    @Override
    public void setAutoPlay(boolean isAuto_play) {
        bannerLayout.setAutoPlayAble(isAuto_play);
    }

    @Override
    public void loadBannerImage(BannerLayout banner, View view, Object path, int position) {
        // The same placeholder drawable is shown while loading and if loading fails.
        Picasso.with(banner.getContext()).load((String)path).placeholder(R.drawable.banner_placoholder).error(R.drawable.banner_placoholder).into((ImageView) view);
    }

    @Override
    public void onBannerClick(BannerLayout banner, View view, Object path, int position) {
        // With no banner news entries loaded, taps are ignored; otherwise the clicked position
        // indexes bannerNews, so the banner's order must match that list.
        if(bannerPresenter.bannerNews.size()!=0) {
            showToast("400020");
            String mNewsId = bannerPresenter.bannerNews.get(position).getNewsId();
            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("newsId", mNewsId);
            startActivity(intent);
        }
    }
}
