/*
 * Fetches homework data and answer-card info over HTTP and passes the results to an
 * AlertMessageView. loadHomeWork sends relId and the main user id, reads the reply data as one
 * HomeWorkType and hands it to the view with the caller's list position. loadAnswerCard looks up
 * the relId for an answer id and reports either that relId or the server's error message. Both
 * calls return at once, and results arrive later through the view callbacks.
 */
package com.fennorix.psdapp.cbusiness.message;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.HomeWorkType;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;
import java.util.List;

public class AlertMessagePresenter extends BasePresenter{
	/**
	 * Kept as the concrete view type because the callbacks need showHomeWork, showRetry and the
	 * other methods beyond the base view.
	 */
	AlertMessageView view;

	public AlertMessagePresenter(AlertMessageView view) {
		super(view);
		this.view = view;
	}

	/**
	 * position is not sent to the server; it is captured so the view can update the item that
	 * asked. For example, a request for row 3 comes back as showHomeWork(homeWork, 3).
	 */
	public void loadHomeWork(long relId,final int position) {
		OKRequestParams okRequestParams = ResBox.commonMapRequestParams();
		okRequestParams.put("relId", Util.toString(relId));
        okRequestParams.put("userID", Token.getMainUserId());
		OkHttp3Utils.get(context, ResBox.getInstance().getHomeworkBaseV3(),
				okRequestParams,  new OkHttpDefaultHttpResponseHander(view){
					@Override
					public void onRequestSuccess(HttpResponse httpResponse) {
						List<HomeWorkType> mHomeWorkType = new ArrayList<HomeWorkType>();
						HomeWorkType homeWork = httpResponse.getDataAsClass(HomeWorkType.class);
						// A successful reply whose data cannot be read as HomeWorkType ends here
						// with a toast, so showHomeWork is never called with null.
						if(homeWork == null){
							view.showToast("数据出错");
							view.dismissLoading();
							return ;
						}
						view.dismissLoading();
						mHomeWorkType.add(homeWork);
						view.showHomeWork(homeWork, position);
					}

					@Override
					public void onRequestFail(HttpResponse httpResponse) {
						super.onRequestFail(httpResponse);
						view.dismissLoading();
						// On failure the view shows a retry prompt as well as the server's
						// message.
						view.showRetry();
						view.showToast(httpResponse.getResMsg());
					}

					@Override
					public void onFinish() {
						super.onFinish();
						view.dismissLoading();
					}
				});
	}

    public void loadAnswerCard(String homeworkAnswerID) {
        OKRequestParams okRequestParams = ResBox.commonMapRequestParams();
        okRequestParams.put("homeworkAnswerID", homeworkAnswerID);
        OkHttp3Utils.get(ResBox.getInstance().getHomeworkAnswerCardInfo(),
                okRequestParams,  new OkHttpDefaultHttpResponseHander(){
                    @Override
                    public void onRequestSuccess(HttpResponse httpResponse) {
                        // The relId comes back as a string, even though loadHomeWork takes it as a
                        // long, and is passed to the view unparsed.
                        String ralId = httpResponse.getString("relId");
                        view.showRelId(ralId);
                    }

                    @Override
                    public void onRequestFail(HttpResponse httpResponse) {
                        super.onRequestFail(httpResponse);
                        view.showErrorMsg(httpResponse.getResMsg());
                    }
                });
    }
}
