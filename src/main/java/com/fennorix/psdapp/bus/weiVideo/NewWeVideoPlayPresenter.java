/*
 * Loads one question's video details into a view. loadVideoData posts the question id and the
 * session token to the question-info endpoint. On failure the handler shows a toast; on success it
 * first pushes the question's content text to the view, then a list of VideoListData built from
 * the "videoList" rows.
 */
package com.fennorix.psdapp.bus.weiVideo;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewWeVideoPlayPresenter extends BasePresenter {


    /**
     * Kept in its own field, as well as being passed to the base class, so that the anonymous
     * handler can reach the view through NewWeVideoPlayPresenter.this.
     */
    private IContentTextView view = null;//声明视图接口


    public NewWeVideoPlayPresenter(IContentTextView view) {
        super(view);
        this.view = view;//接收并保存传过来的视图接口
    }


    public void loadVideoData(final String questionId) {
        RequestParams params = new RequestParams();
        params.put("questionId", questionId);
        params.put("token", Token.getTokenJson());
        // Logs the request URL with the question id appended as a query string, while the request
        // itself sends the id in the POST body.
        Log.d("aaaaa",ResBox.queryPastExamPaperQuestionInfo()+"?questionId="+questionId);
        BusinessClient.post(ResBox.queryPastExamPaperQuestionInfo(), params, new FastHttpResponseHandler(view) {
            List<VideoListData> datas = null;

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    NewWeVideoPlayPresenter.this.view.showToastMessage("视频数据加载失败");


                } else {
                    NewWeVideoPlayPresenter.this.view.setContent(response.getString("content"));
                    List<Map<String, String>> list = response.getListData("videoList");
                    datas = new ArrayList<VideoListData>();
                    for (Map<String, String> map : list) {
                        VideoListData data = new VideoListData();
                        data.setId(map.get("id"));
                        data.setTitle(map.get("title"));

                        // Each item gets only an id and a title from its row, and every item is
                        // given the click flag value 1.
                        data.setIsClick(1);

                        datas.add(data);
                    }
                    NewWeVideoPlayPresenter.this.view.fillData(datas);
                }
            }
        });
    }

}
