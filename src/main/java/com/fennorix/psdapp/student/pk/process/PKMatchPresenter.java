/*
 * Requests a PK opponent for one knowledge point and reports the outcome to a PKMatchView.
 * loadRivalMatch sends a GET with the id added to the common request parameters. The handler calls
 * showLoading when the request starts, then calls one of showMatch, showNoMatch or showLoadError
 * on success or failure.
 */
package com.fennorix.psdapp.student.pk.process;

import android.content.Context;
import android.text.TextUtils;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

public class PKMatchPresenter extends BasePresenter {
	private Context context;
	private PKMatchView view;
	private KnowledgePointListModel knowledgeModel;

	public PKMatchPresenter(Context context, PKMatchView view) {
		super(context, view);
		this.context=context;
		this.view=view;
		knowledgeModel = new KnowledgePointListModel();
	}

	public void loadRivalMatch(int levelKnowledgeId) {
		OKRequestParams params=ResBox.commonMapRequestParams();
		params.put("levelKnowledgeId",Util.toString(Integer.valueOf(levelKnowledgeId)));
		OkHttp3Utils.get(context, ResBox.getInstance().searchRival(), params,new OkHttpDefaultHttpResponseHander(){
			@Override
			public void onRequestSuccess(HttpResponse res) {
				// Only rival decides the branch. defier is not checked and is passed on exactly as
				// returned.
				PKMatch rival = res.getAsClass("rival", PKMatch.class);
				PKMatch defier = res.getAsClass("defier", PKMatch.class);
				if(rival ==null){
					view.showNoMatch();
				}else{
					view.showMatch(rival,defier);
				}

			}
			@Override
			public void onRequestFail(HttpResponse res) {
				// A failure with no response code counts as a load error. Either of the two codes
				// listed below shows the no-match state instead, and any other code also falls
				// back to a load error.
				String code = res.getResCode();
				if(TextUtils.isEmpty(code)){
					view.showLoadError();
				}else{
					if(code.equals("100300"))
						view.showNoMatch();
					else if(code.equals("100301"))
						view.showNoMatch();
					else
						view.showLoadError();
				}
			}
			@Override
			public void onStart() {
				super.onStart();
				view.showLoading();
			}
		});

	}
}
