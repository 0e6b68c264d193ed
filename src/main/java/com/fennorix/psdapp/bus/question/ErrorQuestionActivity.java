/*
 * Shows the user's wrong-question book page by page in a RefreshListView. currPage is the shared
 * state: pull-to-refresh resets it to 1, load-more increments it, and loadData then posts that
 * page with the user id and token. A response for page 1 clears the adapter first, and every
 * page's rows are appended. An empty page tells the list there is no more to load.
 */
package com.fennorix.psdapp.bus.question;

import android.os.Bundle;
import android.text.Html;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.ErrQuestionAdapter;
import com.fennorix.psdapp.entity.ErrorQuestion;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;

import java.util.List;
import java.util.Map;

/**
 * [错题本]
 */
public class ErrorQuestionActivity extends BanhaiActivity implements RefreshListView.IOnLoadMoreListener, RefreshListView.IOnRefreshListener {

    private RefreshListView listView = null;
    private ErrQuestionAdapter adapter = null;
    /**
     * One-based page number. It is advanced before the request and rolled back if that request
     * fails.
     */
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errorquestion);
        listView = (RefreshListView) findViewById(R.id.listView);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        // The adapter starts with no data and is filled only by responses.
        adapter = new ErrQuestionAdapter(getApplicationContext(), null);
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    public void onLoadMore() {
        currPage++;
        loadData();
    }

    @Override
    public void onRefresh() {
        currPage = 1;
        loadData();
    }

    private void loadData() {
        RequestParams params = ResBox.createRequest();
        params.put("userId", Token.getUserId());
        params.put("page", "" + currPage);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.errQuestion(), params, new FastHttpResponseHandler() {

            @Override
            public void onResponse(Response response) {
                // The refresh indicator stops first, whatever the result.
                listView.onRefreshComplete();
                if (!response.isSucceed()) {
                    Util.toastMessage(ErrorQuestionActivity.this, "加载错题失败");
                    // Example: a load-more for page 3 fails, so currPage drops back to 2 and the
                    // next load-more asks for page 3 again. Page 1 is never decremented.
                    if (currPage > 1) {
                        currPage--;
                    }
                    listView.onLoadMoreComplete(false);
                } else {
                    // Clearing only on page 1 makes refresh replace the list while load-more
                    // appends. The clear comes before the empty check, so a refresh that returns
                    // nothing leaves the list empty.
                    if (currPage == 1) {
                        adapter.clearData();
                    }

                    List<Map<String, String>> list = response.getListData("errQuestionList");
                    if (list == null || list.isEmpty()) {
                        // A missing or empty list passes true, the end-of-data case; a non-empty
                        // list passes false so further loading stays possible.
                        listView.onLoadMoreComplete(true);
                        return;
                    } else {
                        listView.onLoadMoreComplete(false);
                    }
                    for (Map<String, String> map : list) {
                        ErrorQuestion errorQuestion = new ErrorQuestion();
                        errorQuestion.setId(map.get("id"));
                        errorQuestion.setContent(map.get("content"));
                        // Only answerOption is run through Html.fromHtml to plain text; content
                        // and analytical are stored as received.
                        errorQuestion.setAnswerOption(Util.toString(Html.fromHtml(map.get("answerOption"))));
                        errorQuestion.setAnalytical(map.get("analytical"));
                        adapter.addData(errorQuestion);

                    }
                }
            }
        });
    }
}
