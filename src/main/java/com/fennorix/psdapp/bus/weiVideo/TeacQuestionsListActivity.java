/*
 * Shows the questions of one past exam paper as a list that supports pull-to-refresh and
 * load-more. onCreate reads the paper id and name from the intent, and initView wires the list,
 * adapter, presenter and empty view, then requests page 1. The presenter calls back fillData,
 * which replaces the adapter's data when page is 1 and appends otherwise, so page must be set
 * before each request. Each row renders the question's HTML in a WebView and has a play button
 * that opens the video screen for that question.
 */
package com.fennorix.psdapp.bus.weiVideo;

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
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TeacQuestionsListActivity extends BanhaiActivity implements ISearchListView, RefreshListView.IOnLoadMoreListener, RefreshListView.IOnRefreshListener, View.OnClickListener {

    /**
     * Prepended to every question's HTML so that all rows share a 16px font, a 20px line height
     * and grey text.
     */
    public final static String CSS_STYLE = "<style>* {font-size:16px;line-height:20px;}HTML {color:#555555;}td {color:#555555;}</style>";
    private String paperId, paperName;
    private TextView tvTitle = null;
    private RefreshListView listView = null;
    private TeacQuestionAdapter adapter;
    private TeacQuestionPresenrt presenter;
    /**
     * The current 1-based page. onRefresh resets it to 1 and onLoadMore increments it before
     * calling the presenter, and fillData reads it to choose between replacing and appending.
     */
    private int page = 1;
    private MEmptyView empty_view;
    private static int webviewContentWidth = 0;
    private List<View> views = new ArrayList<View>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teac_questions_list);
        paperId = getIntent().getStringExtra("paperId");
        paperName = getIntent().getStringExtra("paperName");
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_commonTitle);
        listView = (RefreshListView) findViewById(R.id.listView);
        adapter = new TeacQuestionAdapter(this);
        presenter = new TeacQuestionPresenrt(this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        empty_view = (MEmptyView) findViewById(R.id.empty_view);
        empty_view.setBindView(listView);
        empty_view.setOnButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The empty view's button shows the loading state and reloads from page 1.
                empty_view.loading();
                onRefresh();
            }
        });
        tvTitle.setText(paperName);
        initLoadData();
    }

    private void initLoadData() {
        presenter.loadDatas(paperId, page);
    }

    @Override
    public void fillData(List datas) {
        // Ends the pending pull-to-refresh on every callback, including the null one the presenter
        // sends after a failure.
        listView.onRefreshComplete();
        if (Util.isEmpty(datas)) {
            listView.onLoadMoreComplete(true);
        } else {
            if(datas.size()==0){
                empty_view.empty();
            }else{
                empty_view.success();
            }
            listView.onLoadMoreComplete(false);
        }
        // Example: after onLoadMore moves page to 2, the new rows are appended below the first
        // page's rows. After onRefresh, page is 1, the adapter's data is replaced, and the empty
        // view shows if the adapter is left with nothing.
        if (page == 1) {
            adapter.setData(datas);
            if (Util.isEmpty(adapter.getData())) {
                empty_view.empty();
            }
        } else {
            adapter.addData(datas);
        }
    }

    @Override
    public String getSearchKey() {
        return null;
    }

    @Override
    public void onLoadMore() {
        page++;
        presenter.loadDatas(paperId, page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        presenter.loadDatas(paperId, page);
    }

    @Override
    public void onClick(View v) {
    }

    class TeacQuestionAdapter extends CommonAdapter<TeacData> {

        public TeacQuestionAdapter(Context context) {
            super(context, null, R.layout.item_teac_question);
        }

        @Override
        public void convert(int position, ViewHolder helper, final TeacData item) {
            final WebView webView = (WebView) helper.getConvertView().findViewById(R.id.title_test_name);

            //增加整个控件高度为内容活自己高度
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webView.getLayoutParams(); //取控件webView当前的布局参数
            // The WebView is first stretched to the parent's height, then switched to wrap content
            // in onPageStarted, so that it takes the height of the question's content.
            linearParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            webView.setLayoutParams(linearParams);


            // 获取一个与 WebView 相关联的 配置类,再用这个配置类修改 webView 的一些默认配置
            WebSettings settings = webView.getSettings();
            // 支持JavaScript
            settings.setJavaScriptEnabled(true);
            //设置字符编码
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setAppCacheEnabled(true);
            // 判断是否连接网络了
            if (!ABAppUtil.isNetworkAvailable(TeacQuestionsListActivity.this)) {
                // With no network this branch installs no client, so the height stays at match
                // parent.
                webView.loadDataWithBaseURL(null, "加载数据失败", "text/html", "utf-8", null);
            } else {
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webView.getLayoutParams(); //取控件webView当前的布局参数
                        linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        webView.setLayoutParams(linearParams);
                    }

                    //这里是在加载页面完成后用来执行的事件
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });
            }
            // The base URL lets relative links and images in the question HTML resolve against
            // that site; the style block comes before the html wrapper.
            webView.loadDataWithBaseURL("http://www.edu-portal.example", CSS_STYLE + "<html>" + item.getContent() + "</html>", "text/html", "utf-8", null);

            Button btnPlay = (Button) helper.getConvertView().findViewById(R.id.btn_play);
            btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final item parameter lets this listener capture the row's own TeacData,
                    // so the screen opens with that row's question id.
                    Intent intent = new Intent(TeacQuestionsListActivity.this, NewWeVideoPlayActivity.class);
                    intent.putExtra("questionId", item.getQuestionId());
                    startActivity(intent);
                    sendActioncode("300107");
                }
            });
        }
    }

}
