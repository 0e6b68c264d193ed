/*
 * Shows the questions of one paper, named by the "paperId" and "paperName" intent extras, as a
 * paged pull-to-refresh list. initViews wires the list, adapter, presenter and empty view, then
 * requests page 1. The presenter answers through showList, which replaces the rows when the page
 * is 1 and appends them otherwise. onRefresh resets the page counter and onLoadMore advances it
 * before each request, so the page field must match the request that is in flight. Each row
 * renders the question HTML in a WebView and has a button that opens the video player for that
 * question.
 */
package com.fennorix.psdapp.ui.activity.more.video;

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

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.mvp.ListDataView;
import com.fennorix.android.util.NetworkUtils;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.more.myvideo.TeacData;
import com.fennorix.psdapp.presenter.more.video.TeacQuestionsPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.RefreshListView;

import java.util.List;

public class TeacQuestionsListActivity extends BaseActivity implements View.OnClickListener, ListDataView, RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {
    private TextView titleView = null;
    private RefreshListView listView = null;
    private QuestionAdapter adapter;
    private TeacQuestionsPresenter presenter;
    private MEmptyView emptyView;
    /**
     * paperId is passed unchanged to every loadQuestions call; paperName is used only as the
     * screen title.
     */
    private String paperId, paperName;
    /**
     * One-based number of the last requested page; showList reads it to choose between replacing
     * and appending rows.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teac_questions_list);
        paperId = getIntent().getStringExtra("paperId");
        paperName = getIntent().getStringExtra("paperName");
        initViews();
    }

    @Override
    public void onClick(View view) {
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_commonTitle);
        listView = (RefreshListView) findViewById(R.id.listView);
        adapter = new QuestionAdapter(this);
        presenter = new TeacQuestionsPresenter(this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        emptyView = (MEmptyView) findViewById(R.id.empty_view);
        // The empty-view retry button shows a loading state and then reruns a refresh, which goes
        // back to page 1.
        emptyView.setBindView(listView);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.showLoading();
                onRefresh();
            }
        });
        titleView.setText(paperName);
        // The first request uses page 1 because the field starts there.
        loadData();
    }

    private void loadData() {
        presenter.loadQuestions(paperId, page);
    }



    @Override
    public void showList(List list) {
        // Ends the load-more indicator before the result is inspected.
        listView.onLoadComplete();
        // An empty result flags the list as having no more data; a non-empty one clears that flag.
        if (StringUtils.isEmpty(list)) {
            listView.setNoMoreData(true);
        } else {
            if (list.size() == 0) {
                emptyView.showEmpty();
            } else {
                emptyView.showContent();
            }
            listView.setNoMoreData(false);
        }
        // Page 1 replaces the adapter contents and shows the empty view if nothing is left; later
        // pages append. For example, a refresh returning 10 items calls setData, then a load-more
        // with page 2 that returns nothing sets no-more-data and appends an empty list.
        if (page == 1) {
            adapter.setData(list);
            if (StringUtils.isEmpty(adapter.getData()))
                emptyView.showEmpty();
        } else {
            adapter.addData(list);
        }
    }

    @Override
    public void onLoadMore() {
        // The counter is advanced before the request, so showList sees page 2 or later and
        // appends.
        page++;
        presenter.loadQuestions(paperId, page);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes showList replace the rows rather than append them.
        page = 1;
        presenter.loadQuestions(paperId, page);
    }

    class QuestionAdapter extends BaseListAdapter<TeacData> {

        public QuestionAdapter(Context context) {
            // Starts with no data; each row is inflated from item_teac_question.
            super(context, null, R.layout.item_teac_question);
        }

        @Override
        public void convert(int position, ViewHolder holder, final TeacData data) {
            final WebView mWebview = (WebView) holder.getConvertView().findViewById(R.id.title_test_name);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mWebview.getLayoutParams();
            // The height is reset to MATCH_PARENT on every bind; the client below switches it to
            // wrap its content once a page starts loading.
            lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            mWebview.setLayoutParams(lp);
            WebSettings settings = mWebview.getSettings();
            settings.setJavaScriptEnabled(true); //支持js
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setAppCacheEnabled(true);
            // Without a network connection, a "failed to load data" message is loaded and no
            // page-start client is installed.
            if (!NetworkUtils.isNetworkAvailable(TeacQuestionsListActivity.this)) {
                mWebview.loadDataWithBaseURL(null, "加载数据失败", "text/html", "utf-8", null);
            } else {
                mWebview.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mWebview.getLayoutParams();
                        //宽不变，高度设置为包裹内容
                        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        mWebview.setLayoutParams(lp);
                    }
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });
            }
            // Wraps the raw content, unescaped, in a style block that fixes 16px text, 20px line
            // height and grey text for the page and table cells.
            String questionContent = "<style>* {font-size:16px;line-height:20px;}HTML {color:#555555;}td {color:#555555;}</style><html>" + data.getContent() + "</html>";
            // The fixed base URL lets relative links and images inside the content resolve against
            // that host.
            mWebview.loadDataWithBaseURL("http://www.school-portal.example", questionContent, "text/html","utf-8",null);
            Button btnPlay = (Button) holder.getConvertView().findViewById(R.id.btn_play);
            // data is final, so each row's button opens NewWeVideoPlayActivity with that row's own
            // questionId.
            btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TeacQuestionsListActivity.this, NewWeVideoPlayActivity.class);
                    intent.putExtra("questionId", data.getQuestionId());
                    startActivity(intent);
                    showToast("300107");
                }
            });
        }
    }

}
