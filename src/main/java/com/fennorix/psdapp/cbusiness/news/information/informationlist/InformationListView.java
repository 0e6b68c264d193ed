/*
 * Callbacks for the information list screen: getLoadWay tells which load is under way, and the
 * answer comes as refresh or load-more loading, error, data, empty or no-more states, plus hot
 * topics, banners, an ad error and banner autoplay.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.readaloud.LoadWay;

import java.util.List;

/**
 * 资讯列表：文章、热门话题与置顶轮播
 */
public interface InformationListView extends IBaseView {
    void setBannerAutoPlay(boolean isTrue);

    void showAdError();

    LoadWay getLoadWay();

    void showRefreshLoading();

    void showRefreshError();

    void showLoadMoreLoading();

    void showLoadMoreError();

    void showNews(List<Information> news);

    void appendNews(List<Information> news);

    void onEmptyResult();

    void onNoMoreData();

    void showHotTopics(List<HotTopic> hotTopcis);

    void showBanners(List<TopPosts> banners);
}
