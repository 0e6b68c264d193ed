/*
 * Fetches the two accuracy data sets for a homework relation by POST and hands non-empty results
 * to an ISubjectAnalysisView. Each request starts from the shared common parameters plus relId.
 * The response's "list" field is parsed into CorrectPernect or HardPernect objects.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

public class SubjectAnalysisPresenter extends BasePresenter {
	ISubjectAnalysisView view;

	public SubjectAnalysisPresenter(ISubjectAnalysisView v) {
		super(v);
		view = v;
	}

	public void loadQuestionAccuracy(String exerciseId) {
		RequestParams requestParams = ResBox.commonRequestParams();
		requestParams.put("relId",exerciseId);
		ApiHttpClient.post(context, ResBox.getInstance().getHwkEveryQueAccuracy(), requestParams, new HttpResponseHandler() {
			@Override
			public void onRequestSuccess(HttpResponse response) {
				List<CorrectPernect> correctList = response.getAsList("list", CorrectPernect.class);
				// Empty results are dropped, so the view keeps what it showed before.
				if (!Util.isEmpty(correctList)) {
					view.showCorrectList(correctList);
				}
			}

			@Override
			public void onRequestFail(HttpResponse response) {
				// The base handler runs first, then the user sees a toast.
				super.onRequestFail(response);
				view.showToast("学生分析加载失败");
			}
		});
	}

	public void loadLevelAccuracy(String exerciseId) {
		RequestParams requestParams = ResBox.commonRequestParams();
		requestParams.put("relId",exerciseId);
		// There is no failure override here, so a failed level request gets only the base
		// handler's handling and shows no toast.
		ApiHttpClient.post(context, ResBox.getInstance().getHwkLevelAccuracy(), requestParams, new HttpResponseHandler() {
			@Override
			public void onRequestSuccess(HttpResponse response) {
				List<HardPernect> hardList = response.getAsList("list", HardPernect.class);
				if (!Util.isEmpty(hardList)) {
					view.showHardList(hardList);
				}
			}
		});
	}

}
