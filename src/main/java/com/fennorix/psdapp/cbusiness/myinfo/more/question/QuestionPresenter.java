/*
 * Builds the question-list request and returns its result to the view through onDataLoaded. Each
 * call posts one request: success passes the parsed "list" entries, and failure passes null, which
 * the view treats as an error.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.mvp.ISearchListView;
import com.fennorix.psdapp.cbusiness.bean.Question;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

/**
 * 问题列表逻辑
 */
public class QuestionPresenter extends BasePresenter {

	//View接口
	private ISearchListView view = null;
	
	public QuestionPresenter(ISearchListView view){
		super(view);
		this.view = view;
	}

	/**
	 * 加载问题列表
	 * @param currentPage 页数
	 * @param subjectId 科目ID
	 */
	public void loadQuestions(int currentPage,String subjectId) {
		//封装参数
		OKRequestParams params = ResBox.commonMapRequestParams();
		// Identity 3 sends the main user's id as creatorID; every other identity sends its own
		// user id.
		if (Token.getUserIdentity() == 3) {
			params.put("creatorID", Token.getMainUserId());
		} else {
			params.put("creatorID", Token.getUserId());
		}
		// The page number is sent as a string, and an empty subjectId is sent unchanged.
		params.put("subjectID", subjectId);
		params.put("currPage", String.valueOf(currentPage));
		params.put("token",Token.getTokenJson());
		OkHttp3Utils.post(context, ResBox.getInstance().loadQuestionList(), params, new OkHttpDefaultHttpResponseHander(view) {
			/**
			 * 请求成功
			 * @param response
			 */
			@Override
			public void onRequestSuccess(HttpResponse response) {
				List<Question> questList = response.getAsList("list",Question.class);
				view.onDataLoaded(questList);
			}

			@Override
			public void onRequestFail(HttpResponse response) {
				super.onRequestFail(response);
				// Null is the failure signal onDataLoaded checks; it is sent after the default
				// failure handling has run.
				view.onDataLoaded(null);
			}
		});
	}

}
