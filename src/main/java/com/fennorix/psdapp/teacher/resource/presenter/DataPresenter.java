package com.fennorix.psdapp.teacher.resource.presenter;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.teacher.resource.bean.RecommendData;
import com.fennorix.psdapp.teacher.resource.callback.DataCallBack;

import java.util.List;

/**
 * Issues the two GET requests behind the materials screen and forwards the results to the attached
 * DataCallBack. Both use ResBox's common request parameters; the count request reads four integers
 * from the response and the recommendation request reads the "list" array as RecommendData
 * objects. Each request reports success and failure through its own callback methods, so the view
 * can treat a count failure differently from a list failure. attachView must have been called
 * before any response arrives, because each handler calls getView() directly.
 */
public class DataPresenter extends BasePresenterL<DataCallBack> {

    public DataPresenter(Context context) {
        // context is inherited from BasePresenterL and passed to ApiHttpClient.get for each
        // request.
        this.context = context;
    }

    /**
     * 请求老师端教学资源数量
     */
    public void loadDataCount() {
        RequestParams dataCountParam = ResBox.commonRequestParams();
        ApiHttpClient.get(context, ResBox.getInstance().dataCount(), dataCountParam, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                Log.e("最新推荐资源数量", response.getJson());
                int koursewareNum = response.getInt("lessionNum");//课件数量
                int boutiqueNum = response.getInt("boutiqueNum");//精品微课数量
                int resourceNum = response.getInt("resourceNum");//文库资源数量
                int homeworkNum = response.getInt("homeworkNum");//精品作业数量
                // The view method takes courseware, homework, boutique, resource, which is a
                // different order from the reads above.
                getView().showCounts(koursewareNum, homeworkNum, boutiqueNum, resourceNum);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // Runs the base handler's failure handling before notifying the view.
                super.onRequestFail(response);
                getView().showError(response.getResMsg());
            }
        });
    }

    /**
     * 请求最新推荐资源列表
     */
    public void loadRecommend() {
        RequestParams dataCountParam = ResBox.commonRequestParams();
        ApiHttpClient.get(context, ResBox.getInstance().teacherDataRecommend(), dataCountParam, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                Log.e("最新推荐", response.getJson());
                // The parsed list is handed to the view as-is and ends up as the adapter's data.
                List<RecommendData> list = response.getAsList("list", RecommendData.class);
                getView().showRecommendList(list);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                getView().showLoadFailure(response.getResMsg());
            }
        });
    }

}
