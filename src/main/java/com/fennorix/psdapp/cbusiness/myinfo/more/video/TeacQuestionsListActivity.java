/*
 * Lists the questions of one past paper, named by the paperId and paperName intent extras, with
 * pull-to-refresh and load-more. pageIndex is the single piece of shared state. onRefresh resets
 * it to 1 and onLoadMore increments it before asking the presenter. showQuestions then uses it to
 * decide whether the returned page replaces the adapter's rows or is appended to them. Each row
 * shows the question HTML in a WebView and has a button that opens the video player for that
 * question.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.mvp.ISearchListView;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.List;

public class TeacQuestionsListActivity extends BaseActivity implements View.OnClickListener, ISearchListView, RefreshListView.IOnLoadMoreListener, RefreshListView.IOnRefreshListener {


    private TextView titleView = null;
    private RefreshListView listView = null;
    /**
     * This must be updated before a request is sent, because showQuestions reads it when the
     * response arrives to choose between replacing and appending rows.
     */
    private int pageIndex = 1;
    private TeacQuestionAdapter adapter;
    private PageStateView pageStateView;
    private TeacQuestionPresenrt presenter;
    private String paperId;
    private String paperName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teac_questions_list);
        // These extras are read once here; if the caller omits them, the request and the title get
        // null.
        paperId = getIntent().getStringExtra("paperId");
        paperName = getIntent().getStringExtra("paperName");
        initViews();
    }

    private void initViews(){
        titleView = (TextView)findViewById(R.id.tv_commonTitle);
        listView = (RefreshListView)findViewById(R.id.listView);
        adapter = new TeacQuestionAdapter(this);
        presenter = new TeacQuestionPresenrt(this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        pageStateView = (PageStateView)findViewById(R.id.page_state);
        // The retry button shows the loading state and reruns onRefresh, so a retry always
        // restarts from page 1.
        pageStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                pageStateView.showLoading();
                TeacQuestionsListActivity.this.onRefresh();
            }

            @Override
            public void onSkip() {

            }
        });
        titleView.setText(paperName);
        loadData();
    }

    private void loadData(){
        presenter.loadQuestions(paperId,pageIndex);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showQuestions(List questions) {
        // The refresh indicator is stopped on every outcome, including a null result from a failed
        // request.
        listView.refreshComplete();
        // A null or empty page sets no-more-data so further load-more is suppressed, while a
        // non-empty page shows the content state and enables load-more again.
        if (Util.isEmpty(questions)){
            listView.setNoMoreData(true);
        }else {
            if (questions.size() == 0) {
                pageStateView.showEmpty();
            }else {
                pageStateView.showSuccess();
            }
            listView.setNoMoreData(false);
        }
        // On page 1 the rows are replaced and the empty state is shown if none remain. On later
        // pages the rows are appended; for example, page 2 with 10 items gives 20 rows.
        if (pageIndex == 1){
            adapter.setData(questions);
            if (Util.isEmpty(adapter.getData())) {
                pageStateView.showEmpty();
            }
        }else {
            adapter.addData(questions);
        }
    }

    @Override
    public void onLoadMore() {
        // The page counter advances first, so the response is appended rather than replacing the
        // existing rows.
        pageIndex++;
        presenter.loadQuestions(paperId,pageIndex);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        presenter.loadQuestions(paperId,pageIndex);
    }

    /**
     * The adapter starts with no data; rows are inflated from item_teac_question and filled
     * through convert.
     */
    class TeacQuestionAdapter extends CommonAdapter<TeacData>{

        public TeacQuestionAdapter(Context context) {
            super(context, null, R.layout.item_teac_question);
        }

        @Override
        public void convert(int position, ViewHolder holder, final TeacData item) {
            WebView webView = (WebView) holder.getConvertView().findViewById(R.id.title_test_name);

            // The WebView starts at MATCH_PARENT height, and onPageStarted switches it to
            // WRAP_CONTENT once loading begins.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) webView.getLayoutParams();
            p.height = LinearLayout.LayoutParams.MATCH_PARENT;
            webView.setLayoutParams(p);



            WebSettings ws = webView.getSettings();
            String uaSuffix = "; schoolapp.student/" + Token.getVersioName();
            // Rows are reused, so without this check the suffix would be appended again on every
            // bind and the user-agent string would keep growing.
            if (!ws.getUserAgentString().endsWith(uaSuffix)) {
                ws.setUserAgentString(ws.getUserAgentString() + uaSuffix);
            }
            ws.setJavaScriptEnabled(true);// 启用JS脚本
            ws.setDefaultTextEncodingName("UTF-8");
            ws.setAppCacheEnabled(true);
            // When there is no network, a plain failure message is loaded and no WebViewClient is
            // installed. The content load below still runs in both cases.
            if (!ABAppUtil.isNetworkAvailable(TeacQuestionsListActivity.this)) {
                webView.loadDataWithBaseURL(null,"加载数据失败","text/html","utf-8",null);
            }else {
                webView.setWebViewClient(new WebViewClient(){

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) webView.getLayoutParams();
                        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        webView.setLayoutParams(p);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                    }

                });
            }
            // The inline style fixes the text at 16px with a 20px line height and a grey colour.
            // The base URL is used to resolve any relative links inside the content.
            webView.loadDataWithBaseURL("http://c01.school.example","<style>*" +
                    " {font-size:16px;line-height:20px;}HTML {color:#555555;}td {color:#555555;}</style>" + "<html>"+item.getContent()+"</html>","text/html","utf-8",null);
            Button mButton = (Button)holder.getConvertView().findViewById(R.id.btn_play);
            // item is final so the listener uses this row's question. A statistic with a fixed
            // code is recorded after the player activity is started.
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent playIntent = new Intent(TeacQuestionsListActivity.this, NewWeVideoPlayActivity.class);
                    playIntent.putExtra("questionId",item.getQuestionId());
                    startActivity(playIntent);
                    recordFunctionStat("300107");
                }
            });

        }
    }

}
