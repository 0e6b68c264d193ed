/*
 * Fetches one page of a past exam paper's questions for a list view. loadDatas posts the paper id,
 * the page number, a fixed page size of 10 and the token. It turns each returned row into a
 * TeacData carrying content and questionId, then hands the list to the view's fillData. A
 * server-reported failure and a transport failure both end in fillData(null), so each finished
 * request produces one fillData call.
 */
package com.fennorix.psdapp.bus.weiVideo;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.mvp.ISearchListView;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class TeacQuestionPresenrt extends BasePresenter {
    private ISearchListView view = null;
    /**
     * Four background drawables, from which getItemBackgroundColor picks one at random.
     */
    private final int[] background = {
            R.drawable.shape_green_test_bian_video,
            R.drawable.shape_blue_test_bain_video,
            R.drawable.shape_oange_test_bian_video,
            R.drawable.shape_violet_test_bian_video
    };

    public TeacQuestionPresenrt(ISearchListView view) {
        super(view);
        this.view = view;
    }

    /**
     * 加载数据
     *
     * @param paper
     * @param currPage
     */
    public void loadDatas(String paper, int currPage) {
        RequestParams params = new RequestParams();
        params.put("paperId", paper);
        // The page number is 1-based as the list activity sends it: 1 on the first load or a
        // refresh, then 2, 3 and so on for each load-more.
        params.put("currPage", currPage);
        params.put("pageSize", 10);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.queryPastExamPaperQuestionList(), params, new FastHttpResponseHandler() {
            List<TeacData> datas = null;

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    TeacQuestionPresenrt.this.view.showToastMessage("数据加载失败");
                    // Passing null still lets the view close its pending refresh or load-more
                    // state.
                    TeacQuestionPresenrt.this.view.fillData(null);
                } else {
                    datas = new ArrayList<TeacData>();
                    List<Map<String, String>> list = response.getListData("list");
                    for (Map<String, String> map : list) {
                        TeacData teacData = new TeacData();
                        teacData.setContent(map.get("content"));
                        teacData.setQuestionId(map.get("questionId"));
                        datas.add(teacData);
                    }
                    TeacQuestionPresenrt.this.view.fillData(datas);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The base handler's failure handling runs first, then the view gets null, just as
                // for a server-side failure.
                super.onFailure(statusCode, headers, responseBody, error);
                TeacQuestionPresenrt.this.view.fillData(null);
            }
        });
    }
    private int getItemBackgroundColor() {
        // Math.random() lies in [0, 1), so multiplying by 4 and truncating gives an index from 0
        // to 3. For example, 0.73 becomes 2.92, which gives index 2, the third drawable.
        int i = (int) (Math.random() * 4);
        return background[i];
    }
}
