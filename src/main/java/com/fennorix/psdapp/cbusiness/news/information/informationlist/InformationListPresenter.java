/*
 * Presenter for the article list screen: it fetches pages of posts from the server, then the hot
 * topics and top banner posts, and hands the results to the view. A refresh chains three requests:
 * the post list is loaded first, and only if it has data does it call loadHotTopics, whose success
 * in turn calls loadTopPosts. The page counter is shared across calls; load-more advances it
 * before the request and steps it back when nothing comes back or the request fails. Failures are
 * reported through the view's own load mode (refresh or load-more), which the view must keep
 * current.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.readaloud.LoadWay;

import java.util.ArrayList;
import java.util.List;

public class InformationListPresenter extends BasePresenter {
	private InformationListView view;
	private InformationModel model;
	/**
	 * Last page number requested; 1 after a refresh, and it rises by one for each successful
	 * load-more.
	 */
	private int page = 1;
	/**
	 * Null until the first successful loadTopPosts; then replaced with a fresh list on each
	 * success.
	 */
	private List<TopPosts> topPosts;

	public InformationListPresenter(InformationListView view) {
		super(view);
		this.view = view;
		this.model = new InformationModel();
	}

	/**
	 * 获取文章列表头部顶置的图片
	 *
	 * @return
	 */
	public List<TopPosts> getTopPosts() {
		return topPosts;
	}

	/**
	 * 加载头部顶置的图片
	 */
	public void loadTopPosts() {
		// Asks for only the first page of at most 5 "top" posts, which become the banner images.
		OKRequestParams params = ResBox.commonMapRequestParams();
		params.put("post-type", "top");
		params.put("page", Util.toString(1));
		params.put("per-page", Util.toString(5));
		OkHttp3Utils.get(context, ResBox.getInstance().getTopPost(), params, new OkHttpDefaultHttpResponseHander(){
			@Override
			public void onRequestSuccess(HttpResponse httpResponse) {
				List<HotTopPostsBusiness> topPostsBusiness = httpResponse.getDataList(HotTopPostsBusiness.class);

				// A missing or empty data list becomes an empty list, so the view still gets
				// showBanners with no items rather than a null.
				if (Util.isEmpty(topPostsBusiness)){
					topPostsBusiness = new ArrayList<>();
				}

				topPosts = new ArrayList<>();
				for (HotTopPostsBusiness topPostBusiness : topPostsBusiness) {
					TopPosts topPost = new TopPosts();
					topPost.setPostId(topPostBusiness.getPostId());
				// A post without a logo falls back to the bundled banner image under the app
				// assets; otherwise the logo key is turned into a large thumbnail URL.
				if (StringUtil.isEmpty(topPostBusiness.getLogo())){
					topPost.setImageUrl("file:///android_asset/image/banner5.jpg");
				}else {
					topPost.setImageUrl(ResBox.getInstance().getThumbBigImg(topPostBusiness.getLogo()));
				}
					topPosts.add(topPost);
				}

				// Auto-play is only worth turning on when there is more than one banner to rotate
				// to.
				if (topPosts.size() > 1){
					view.setBannerAutoPlay(true);
				}else {
					view.setBannerAutoPlay(false);
				}

				view.showBanners(topPosts);
			}

			@Override
			public void onRequestFail(HttpResponse httpResponse) {
			// Same failure handling as loadHotTopics: a toast on refresh, a load-more error
			// otherwise, and the ad area is always marked as failed.
			if (view.getLoadWay() == LoadWay.REFRESH){
				view.showToast2("您的内容走丢了，请稍后重试");
			}else {
				view.showLoadMoreError();
			}
			view.showAdError();
			}
			@Override
			public void onStart() {
			}
		});
	}

	/**
	 * 加载热门话题
	 */
	public void loadHotTopics() {
		OKRequestParams params = ResBox.commonMapRequestParams();
		params.put("post-type", "hot");
		params.put("page", Util.toString(1));
		// Same endpoint as the banners, but for "hot" posts, up to 10 on the first page.
		params.put("per-page", Util.toString(10));
		OkHttp3Utils.get(context, ResBox.getInstance().getTopPost(), params, new OkHttpDefaultHttpResponseHander(){
			@Override
			public void onRequestSuccess(HttpResponse httpResponse) {
				List<HotTopPostsBusiness> hotTopPostsBusiness = httpResponse.getDataList(HotTopPostsBusiness.class);

				if (Util.isEmpty(hotTopPostsBusiness)){
					hotTopPostsBusiness = new ArrayList<>();
				}

				List<HotTopic> hotTopics = new ArrayList<>();
				// Index into hotTopicColor that cycles 0, 1, 2, 0; for five topics the colours are
				// yellow, purple, blue, yellow, purple.
				int hotTopicNum = 0;
				int[] hotTopicColor = new int[]{R.drawable.bg_information_topi_yellow, R.drawable.bg_information_topi_purple, R.drawable.bg_information_topic_blue};
				for (int i = 0; i < hotTopPostsBusiness.size(); i++) {
					HotTopPostsBusiness hotTopPostBusiness = hotTopPostsBusiness.get(i);
					HotTopic hotTopic = new HotTopic();
					hotTopic.setTitle(hotTopPostBusiness.getTitle());
					hotTopic.setPostId(hotTopPostBusiness.getPostId());
					hotTopic.setPeopleCount(hotTopPostBusiness.getReplyCount());
					switch (hotTopicNum){
						case 0:
							hotTopicNum++;
							hotTopic.setTopicColor(hotTopicColor[0]);
							break;
						case 1:
							hotTopicNum++;
							hotTopic.setTopicColor(hotTopicColor[1]);
							break;
						case 2:
							hotTopic.setTopicColor(hotTopicColor[2]);
							hotTopicNum = 0;
							break;
					}
					hotTopics.add(hotTopic);
				}

				view.showHotTopics(hotTopics);

				// Banners are requested only after hot topics succeed, so a hot-topic failure
				// leaves the banner list untouched.
				loadTopPosts();
			}

			@Override
			public void onRequestFail(HttpResponse httpResponse) {
				if (view.getLoadWay() == LoadWay.REFRESH){
					view.showToast2("您的内容走丢了，请稍后重试");
				}else {
					view.showLoadMoreError();
				}
				view.showAdError();
			}
		});
	}

	/**
	 * 获取文章的信息列表
	 */
	public void loadInformationList(final String type) {
		// Any type other than "refresh" is treated as load-more. For example, at page 3 a
		// load-more requests page 4.
		if ("refresh".equals(type)){
			page = 1;
		}else {
			page++;
		}

		OKRequestParams params = ResBox.commonMapRequestParams();
		params.put("page", Util.toString(page));
		params.put("per-page", Util.toString(10));
		OkHttp3Utils.get(context, ResBox.getInstance().getPostList(), params, new OkHttpDefaultHttpResponseHander(){
			@Override
			public void onRequestSuccess(HttpResponse httpResponse) {
				// The model turns the response into display items and returns an empty list, never
				// null, when there is no data.
				List<Information> information = model.parseInformationList(httpResponse);
				if (Util.isEmpty(information)){
					if ("refresh".equals(type)){//下拉刷新，没有数据
						view.onEmptyResult();
					}else {//加载更多，没有数据的时候
						view.onNoMoreData();
						// Undoes the increment made before the request, so the next load-more asks
						// for the same page again.
						page--;
					}
				}else {
					if ("refresh".equals(type)){
						view.showNews(information);

						// Hot topics, and after them the banners, are only reloaded on a refresh
						// that returned posts.
						loadHotTopics();//文章列表展示后，加载热门话题和顶置文章
					}else {
						view.appendNews(information);
					}
				}
			}

			@Override
			public void onRequestFail(HttpResponse httpResponse) {
				if ("refresh".equals(type)){
					view.showRefreshError();
				}else {
					view.showLoadMoreError();
					view.showToast2(httpResponse.getResMsg());
					// Rolls the page back as on an empty result, so a retry requests the page that
					// failed.
					page--;
				}
			}
		});
	}
}
