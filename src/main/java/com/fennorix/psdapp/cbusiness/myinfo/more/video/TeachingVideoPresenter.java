/*
 * Fetches one page of past exam papers and hands it to its IVideoView. loadVideoList posts the
 * four filter values, the page number and a fixed page size to the past-paper list address, then
 * reads the response's "list" array as JxVideo rows. An empty list and a failed request both reach
 * the view as showVideoList(null) plus the same toast, so the view cannot tell them apart.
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

public class TeachingVideoPresenter extends BasePresenter {

    private IVideoView view = null;

    public TeachingVideoPresenter(IVideoView view) {
        super(view);
        this.view = view;
    }

    //获取往年真题列表数据
    public void loadVideoList(String subjectId, String department, String year, String area, int currentPage) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("subjectId", subjectId);
        params.put("department", department);
        params.put("year", year);
        params.put("area", area);
        params.put("currPage", Util.toString(currentPage));
        // Page size is fixed at 5 rows per request.
        params.put("pageSize", Util.toString(5));
        OkHttp3Utils.post(context, ResBox.getInstance().queryPastExamPaperList(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<JxVideo> list = response.getAsList("list", JxVideo.class);
                // An empty page also shows the failure toast, and that includes running past the
                // last page during load-more.
                if (Util.isEmpty(list)) { //数据为空
                    view.showVideoList(null);
                    view.showToast("数据加载失败");
                } else {
                    view.showVideoList(list);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                view.showVideoList(null);
                view.showToast("数据加载失败");
            }
        });
    }
}
