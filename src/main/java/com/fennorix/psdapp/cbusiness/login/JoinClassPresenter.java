/*
 * Drives the join-class screen: joinByInviteCode looks a class up on the server by invite code and
 * reports found, not found or a network error to the view. enterClass first checks the locally
 * stored class rows and only posts the join request when the class is not already there. Both
 * requests carry the current main user id from Token, and every outcome reaches the screen through
 * the JoinClassView callbacks.
 */
package com.fennorix.psdapp.cbusiness.login;

import android.content.Context;
import android.widget.Toast;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

import org.litepal.crud.DataSupport;

public class JoinClassPresenter extends BasePresenter {
	private JoinClassView view;

	public JoinClassPresenter(Context context, JoinClassView view) {
		super(context, view);
		this.view = view;
	}
	
	public void joinByInviteCode(String inviteCode){
		OKRequestParams params = ResBox.commonMapRequestParams();
		params.put("inviteCode", inviteCode);
		params.put("userId", Token.getMainUserId());
		OkHttp3Utils.get(context,
				ResBox.getInstance().getJoinClass(), params,
				new OkHttpDefaultHttpResponseHander() {
					@Override
					public void onRequestSuccess(HttpResponse res) {
						// A successful response with no data means the code matched no class;
						// otherwise the data is parsed into a JoinClass for the view.
						if(res.getData() == null){
							view.onJoinClassNotFound();
						} else {
							JoinClass joinClass = res.getDataAsClass(JoinClass.class);
							view.onJoinClassFound(joinClass);
						}
						
					}
					
					@Override
					public void onRequestFail(HttpResponse response) {
						// isRequestFail separates a request failure, shown as a network error,
						// from any other failure, which the view treats the same as an unknown
						// code.
						if(response.isRequestFail()){
							view.showNetworkError();
						} else {
							view.onJoinClassNotFound();
						}
					}
				});
	}
	
	public void enterClass(String classId){
		// The local check runs first, so for a class already stored only a toast is shown and no
		// request is sent.
		if(isClassJoined(classId)){
			Toast.makeText(context, "您已经加入这个班级了", Toast.LENGTH_LONG).show();
		} else {
			OKRequestParams okRequestParams = ResBox.commonMapRequestParams();
			okRequestParams.put("classId", classId);
			okRequestParams.put("userId", Token.getMainUserId());
			OkHttp3Utils.post(context,
					ResBox.getInstance().inClass(),
					okRequestParams,
					new OkHttpDefaultHttpResponseHander() {
						@Override
						public void onRequestSuccess(HttpResponse res) {
							view.onJoinSuccess();
						}
						@Override
						public void onRequestFail(HttpResponse response) {
							view.showJoinError(response.getResMsg());
						}
						@Override
						public void onStart() {
							view.showJoiningProgress();
						}
					});
		}
	}
	public boolean isClassJoined(String classId){
		// Reads the ClassInfo rows that LoginPresenter rewrites after each login; a null or empty
		// result counts as not joined.
		List<ClassInfo> list = DataSupport.where("classID = ?", classId).find(ClassInfo.class);
		if(Util.isEmpty(list)){
			return false;
		}else {
			return true;
		}
	}
}
