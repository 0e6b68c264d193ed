/*
 * Fetches one page of past exam papers for the given filters and hands the parsed list back to an
 * IVideoView through fillData. Each call posts a new request with its own handler, so the parsed
 * list is never shared between requests. On success the view receives the list, and on failure it
 * receives null; the view then decides whether to replace or append.
 */
package com.fennorix.psdapp.bus.weiVideo;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.entity.JxVideo;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class TeachingVideoPresenter extends BasePresenter {

    private IVideoView view = null;

    public TeachingVideoPresenter(IVideoView view) {
        super(view);
        this.view = view;
    }

    public void loadVideoDatas(String subjectId,String department,String year,String area,int currPage) {
        final RequestParams params = new RequestParams();
        params.put("subjectId", subjectId);
        params.put("department", department);
        params.put("year", year);
        params.put("area", area);
        params.put("currPage", currPage);
        // Each request asks for five papers; currPage comes from the view, which starts counting
        // at 1.
        params.put("pageSize", 5);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.queryPastExamPaperList(), params, new FastHttpResponseHandler() {
            private List<JxVideo> data = null;

            @Override
            public void onResponse(Response response) {
                // An unsuccessful response shows a toast and gives the view null; data stays null,
                // so onFinish passes null as well.
                if (!response.isSucceed()) {
                    view.showToastMessage("数据加载失败");
                    view.fillData(null);
                } else {
                    List<Map<String, String>> list = response.getListData("list");
                    data = new ArrayList<JxVideo>();
                    // Each map becomes one JxVideo, copying paperId, allquestionCount, paperName
                    // and updateTime as strings.
                    for (Map<String, String> map : list) {
                        JxVideo jxVideo = new JxVideo();
                        jxVideo.setPaperId(map.get("paperId"));
                        jxVideo.setAllquestionCount(map.get("allquestionCount"));
                        jxVideo.setPaperName(map.get("paperName"));
                        jxVideo.setUpdateTime(map.get("updateTime"));
                        data.add(jxVideo);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Delivers the parsed list, or null if the parsing branch never ran.
                view.fillData(data);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                view.fillData(null);
            }
        });
    }

}
