/*
 * Loads a paged list of read-aloud articles for the student's grade and hands them to the view.
 * loadArticles sends the grade id read from the local database, an optional article type and the
 * page number, with a fixed page size of 10. It converts each returned item into a ReadAloud,
 * syncs it with PlayerManager's play state, and either replaces or appends the view's list.
 * hasMore records whether another page may exist and is exposed through isHasMore.
 */
package com.fennorix.psdapp.student.homework.presenter;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.common.enums.LoadWay;
import com.fennorix.psdapp.common.enums.ReadAloudArticleType;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.ReadAloud;
import com.fennorix.psdapp.student.homework.viewinterface.ReadAloudView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 朗读短文
 */
public class ReadAloudPresenter extends BasePresenter {
	private ReadAloudView view;

	/**
	 * Set from the size of each loaded page: false after a short page, true after a full one.
	 */
	private boolean hasMore = true;

	public ReadAloudPresenter(ReadAloudView view) {
		super(view);
		this.view = view;
	}

	/***
	 * 获取朗读短文列表
	 */
	public void loadArticles(ReadAloudArticleType ceatType, final int currentPage, final LoadWay loadWay) {

		RequestParams params = ResBox.commonRequestParams();

		params.put("gradeId", getGradeId());

		if (ceatType != null) {
			params.put("articleType", ceatType.getSessionCode());
		}

		params.put("currPage", currentPage);

		// Must agree with the 10 used below to decide whether this was the last page.
		params.put("pageSize", 10);

		ApiHttpClient.get(ResBox.getInstance().geRreadArticleList(), params, new HttpResponseHandler() {
			@Override
			public void onRequestSuccess(HttpResponse res) {
				List<ReadingAticleBusiness> articles = res.getAsList("list", ReadingAticleBusiness.class);

				// An empty result on a non-paging load shows the empty state; an empty LOAD_MORE
				// page falls through instead, clears hasMore and appends an empty list.
				if (Util.isEmpty(articles) && loadWay != LoadWay.LOAD_MORE) {
					view.showEmpty();
				} else {
					// A short page ends paging; a full page of exactly 10 keeps hasMore true, so
					// the next LOAD_MORE returns 0 items and only then clears it.
					if (articles.size() < 10) { // 加载到最后一页了
						hasMore = false;
					} else {
						hasMore = true;
					}

					List<ReadAloud> textData = new ArrayList<ReadAloud>();
					for (ReadingAticleBusiness article : articles) {
						ReadAloud textArticle = new ReadAloud();
						textArticle.setArticleTypeStr(article.getArticleTypeStr());
						textArticle.setArticleTitle(article.getArticleTitle());
						textArticle.setLike(article.getSparkState());
						textArticle.setArticleId(article.getArticleId());
						textArticle.setImgageUrl(article.getImgageUrl());
						textArticle.setMediaId(article.getMediaId());
						textArticle.setPushId(article.getPushId());
						textArticle.setPushTime(article.getPushTime());

						// Done for each item before the list reaches the view, so the view
						// receives articles whose play state is already synced.
						PlayerManager.getInstance().syncPlayState(textArticle);
						textData.add(textArticle);
					}

					// Only LOAD_ALL replaces the list; every other LoadWay, LOAD_MORE included,
					// appends.
					if (loadWay == LoadWay.LOAD_ALL) {
						view.setArticles(textData);
					} else {
						view.appendArticles(textData);
					}
					view.hideLoading();
				}
			}

			@Override
			public void onRequestFail(HttpResponse res) {
				super.onRequestFail(res);
				view.showLoadFailed();
			}

			@Override
			public void onStart() {
				// Paging loads keep the current list on screen without the loading state; this
				// override does not call super.onStart.
				if (loadWay != LoadWay.LOAD_MORE) {
					view.showLoading();
				}
			}
		});
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public String getGradeId() {
		// Reads every stored ClassInfo row on the calling thread and uses the first row's grade;
		// with no rows, the request carries an empty gradeId.
		List<ClassInfo> classInfoList = DataSupport.findAll(ClassInfo.class);

		if (Util.isEmpty(classInfoList)) {
			return "";
		}

		return classInfoList.get(0).getGradeID();
	}
}
