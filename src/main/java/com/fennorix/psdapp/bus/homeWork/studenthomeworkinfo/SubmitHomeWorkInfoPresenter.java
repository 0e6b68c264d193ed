/*
 * Sends three homework-marking requests to the server and reports the results to an
 * INewHomeWorkInfoView. Each method builds RequestParams from the caller's IDs plus
 * Token.getTokenJson(), posts them to an endpoint from ResBox, and handles the reply in an
 * anonymous FastHttpResponseHandler that calls back into the shared view field. Only the
 * answer-card load turns response data into objects. The other two report success or failure, and
 * their onFailure overrides pick a toast by exception type first and HTTP status second.
 */
package com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.ResBox;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.HttpHostConnectException;

public class SubmitHomeWorkInfoPresenter extends BasePresenter {

	/**
	 * Same object that is passed to super, kept with its own type so the handlers can call the
	 * homework-specific callbacks.
	 */
	INewHomeWorkInfoView view;

	public SubmitHomeWorkInfoPresenter(INewHomeWorkInfoView view) {
		super(view);
		this.view = view;
	}
	/**<br>根据查询答案列表
	 * @param relId
	 * @param userID
	 */
	public void loadAnswerCardData(String relId,String userID){
		//请求参数
		RequestParams params = new RequestParams();
		params.put("relId", relId);
		params.put("userID", userID);
		params.put("token", Token.getTokenJson());
		BusinessClient.post(ResBox.queryQuesInfoForAnswerBase(), params, new FastHttpResponseHandler(view) {
			List<Answer> datas = null;
			@Override
			public void onResponse(Response response) {
				// On a failed reply no list is built; the view gets a toast and
				// onLoadHomeworkPaperFailed with code 1.
				if(!response.isSucceed()){
					view.showToastMessage("数据加载失败");
					view.onLoadHomeworkPaperFailed(1);
					return;
				}
				// A fresh list is built for each reply, and each map in homeworkQuestionList
				// becomes one Answer with five fields copied by key. An empty list reaches
				// onLoadSuc as an empty list.
				datas = new ArrayList<Answer>(); 
				List<Map<String,String>> maps = response.getListData("homeworkQuestionList");
				for(Map<String,String> map:maps){
					Answer data = new Answer();
					data.setQuestionId(map.get("questionId"));
					data.setShowTypeId(map.get("showTypeId"));
					data.setAid(map.get("aid"));
					data.setCorrectResult(map.get("correctResult"));
					data.setUserAnswerOption(map.get("userAnswerOption"));
					datas.add(data);
				}
				// imageUrls is passed on as a single string, without being split.
				String imageUrl = response.getString("imageUrls");
				view.onLoadSuc(datas,imageUrl);
				
			}
		});
		
	}
	/**<br>通知服务器作业已全部批改完成
	 * @param homeworkAnswerID
	 * @param userID
	 */
	public void correctAllHomeworkFinish(String homeworkAnswerID, String userID){
		//请求参数
		RequestParams params = new RequestParams();
		params.put("homeworkAnswerID", homeworkAnswerID);
		params.put("userID", userID);
		params.put("token", Token.getTokenJson());
		// A successful reply needs no action here; only failures reach the user.
		BusinessClient.post(ResBox.checkHomeworkAnswerOver(), params, new FastHttpResponseHandler() {
			@Override
			public void onResponse(Response response) {
				if(!response.isSucceed()){
					return;
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Exception type is checked before status code, so a connect failure or a timeout
				// gets its own message even when statusCode is 0. For example, status 404 with any
				// other error shows the not-found toast.
				if (error instanceof HttpHostConnectException) {
					view.showToastMessage("网络连不上服务器");
				} else if (error instanceof SocketTimeoutException) {
					view.showToastMessage("网速不给力,超时了,刷新试试!");
				} else {
					if (statusCode == 0) {
						view.showToastMessage("手机网络不可用");
					} else if (statusCode == 404) {
						view.showToastMessage("没有找到服务");
					} else {
						if (view != null) {
							view.showToastMessage("您的手机网络有点问题 ~ ");
						}
					}
				}
			}
		});
	}
	/**<br>批改作业
	 * @param answerId
	 * @param answerRight
	 * @param userID
	 */
	public void CorrectHomeWork(String answerId,String answerRight,String userID){
		//请求参数
		RequestParams params = new RequestParams();
		params.put("answerId", answerId);
		params.put("answerRight", answerRight);
		params.put("userID", userID);
		params.put("token", Token.getTokenJson());
		// Both outcomes call piGaiFailed: true after a successful reply, false after a rejected
		// one or a transport failure. Each call passes back the answerRight value that was sent.
		BusinessClient.post(ResBox.correctHomeWork(), params, new FastHttpResponseHandler() {
			@Override
			public void onResponse(Response response) {
				if(!response.isSucceed()){
					// On rejection the raw response JSON is used as the toast text.
					view.showToastMessage(response.getJson());
					view.piGaiFailed(false,answerRight);
					return;
				}
				view.piGaiFailed(true,answerRight);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (error instanceof HttpHostConnectException) {
					view.showToastMessage("网络连不上服务器");
				} else if (error instanceof SocketTimeoutException) {
					view.showToastMessage("网速不给力,超时了,刷新试试!");
				} else {
					if (statusCode == 0) {
						view.showToastMessage("手机网络不可用");
					} else if (statusCode == 404) {
						view.showToastMessage("没有找到服务");
					} else {
						if (view != null) {
							view.showToastMessage("您的手机网络有点问题 ~ ");
						}
					}
				}
				// Runs after whichever toast was chosen, so every transport failure also reports
				// false.
				view.piGaiFailed(false,answerRight);
			}
		});
	}
}
