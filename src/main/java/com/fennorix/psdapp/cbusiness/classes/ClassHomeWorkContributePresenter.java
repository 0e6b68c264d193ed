/*
 * Loads a class's homework contributions page by page and delivers them to a
 * ClassContributionListInterface view. loadContributions skips the call while a request is
 * running, sets the page for the load type, and requests the class id and page number. On success
 * it fetches the users tagged in group 1002 and marks each matching row as spark before replacing
 * or appending rows in the model, then sends the model's full list to the view. On failure or a
 * null list, rollbackPage is called and the view is told the result.
 */
package com.fennorix.psdapp.cbusiness.classes;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.TagsUtil;

import java.util.List;
import java.util.Map;

public class ClassHomeWorkContributePresenter extends BasePresenterL<ClassContributionListInterface> {

	/**
	 * Holds the class id and the accumulated rows shared across all page loads.
	 */
	private ClassHomeWorkContributionModel model;
	
	public ClassHomeWorkContributePresenter(Context mContext) {
		this.context = mContext;
		this.model = new ClassHomeWorkContributionModel();
		this.isLoading = false;
	}
	
	public void loadContributions(final LoadType loadType) {
		// isLoading is set in the handler's onStart and cleared in both result callbacks, so
		// gestures repeated during a request do nothing.
		if(isLoading) return;
		// The page chosen here is sent as the page parameter below; each path that stores no new
		// rows calls rollbackPage.
		updatePage(loadType);
		OKRequestParams params = ResBox.commonMapRequestParams();
		params.put("classId", model.getClassId());
		params.put("page", Util.toString(page));
		OkHttp3Utils.get(context, ResBox.getInstance().getClassHomeworkFinishes(), params, new OkHttpDefaultHttpResponseHander() {
			
			@Override
			public void onStart() {
				super.onStart();
				isLoading = true;
			}
			
			@Override
			public void onRequestSuccess(HttpResponse response) {
				isLoading = false;
				@SuppressWarnings("unchecked")
				final List<ClassPersonContribution> asList = response.getAsList("list", ClassPersonContribution.class);
				// Tag users come back asynchronously, so the view may be gone by the time onLoaded
				// runs.
				TagsUtil.getInstance().getTagUsers(1002, new TagsUtil.LoadTagsUserMapListener() {
					
					@Override
					public void onLoaded(Map<String, Boolean> tagUIDMap) {
						if(getView()==null) return;
						// A response without a list keeps the rows already held and re-sends them,
						// so the view still stops its refresh and load-more indicators.
						if(asList == null) {
							rollbackPage();
							getView().showContributions(model.getContributions(), loadType);
						} else {
							for(ClassPersonContribution contribution : asList) {
								// With no tagged users, each row keeps the spark value it was
								// parsed with.
								if(Util.isEmpty(tagUIDMap)) continue;
								if(tagUIDMap.containsKey(contribution.getUserId())) {
									contribution.setSpark(true);
								} else {
									contribution.setSpark(false);
								}
							}
							// A refresh replaces the model's list with this page; a load-more
							// appends to it.
							if(loadType==LoadType.REFRESH) {
								model.setContributions(asList);
							} else if(loadType==LoadType.LOADING_MORE) {
								model.appendContributions(asList);
							}
							getView().showContributions(model.getContributions(), loadType);
						}
					}
				});
			}
			
			@Override
			public void onRequestFail(HttpResponse response) {
				isLoading = false;
				// Failure also calls rollbackPage, and the error is shown only while a view is
				// attached.
				rollbackPage();
				if(getView()!=null) getView().showLoadError(response.getResMsg(), loadType);
			}
		});
	}

	public void setClassId(String classId) {
		if(model!=null) {
			model.setClassId(classId);
		}
	}
}
