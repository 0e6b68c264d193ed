/*
 * Fetches one question's info: it posts the questionId with the common request parameters, sends
 * the returned content to showMessage, and sends videoList to showItems. Each video is first
 * marked 1 (not selected), or null is sent when the list is empty.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.video;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

public class NewWeVideoPlayPresenter extends BasePresenter{

	private IContentTextView view=null;
	public NewWeVideoPlayPresenter(IContentTextView executor){
		super(executor);
		this.view=executor;
	}
	
	public void loadQuestionInfo(String questionId){
		OKRequestParams params=ResBox.commonMapRequestParams();
		params.put("questionId",questionId);
		OkHttp3Utils.post(ResBox.getInstance().queryPastExamPaperQuestionInfo(),params, new OkHttpDefaultHttpResponseHander(){
			
			@Override
			public void onRequestSuccess(HttpResponse res) {
				view.showMessage(res.getString("content"));
				List<VideoListData> infos = res.getAsList("videoList",VideoListData.class);
				
				if(Util.isEmpty(infos)){
					view.showItems(null);
				}else{
					// Starting every entry at 1 lets the adapter draw them all as unselected until
					// one is clicked.
					for(int i=0 ;i<infos.size();i++){
						infos.get(i).setIsClick(1);
					}
					view.showItems(infos);
				}
			}

			@Override
			public void onRequestFail(HttpResponse res) {
				super.onRequestFail(res);
			}

		});
	}
	
}
