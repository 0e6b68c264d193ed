/*
 * Shows a paged list of courses for one teaching group and opens a detail screen when a row is
 * tapped. The group ID comes in as an intent extra and is sent with every page request. currPage
 * is the one piece of state that refresh, load-more and both response handlers share. Refresh and
 * the empty view's retry button reset it to 1, load-more raises it, and each loadDataFromService
 * call posts one request. Its handler either clears and refills the adapter for page 1 or appends
 * rows for later pages.
 */
package com.fennorix.psdapp.bus.tchGroup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.PopularItemAdapter;
import com.fennorix.psdapp.entity.PopularItem;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;

import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class TchCourseActivity extends BanhaiActivity implements AdapterView.OnItemClickListener, RefreshListView.IOnLoadMoreListener, RefreshListView.IOnRefreshListener {
    private String tchGroupID = null;
    private String tchGroupName = null;
    /**
     * Page number of the latest request, starting at 1. It is set before the request goes out, so
     * the handlers read it to tell a first page from a later one.
     */
    private int currPage = 1;
    private PopularItemAdapter adapter = null;
    private RefreshListView listView = null;
    private MEmptyView empty_view = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tch_course);
        tchGroupID = getIntent().getStringExtra("KEY_TCH_GROUP_ID");
        tchGroupName = getIntent().getStringExtra("KEY_TCH_GROUP_NAME");
        initView();   //初始化数据
        // The adapter starts with no data; rows are only added by the response handler below.
        adapter = new PopularItemAdapter(getApplicationContext(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        // Bound to the list so it can switch between loading, error, empty and the list itself.
        empty_view = (MEmptyView) findViewById(R.id.empty_view);
        empty_view.setBindView(listView);
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state first, then reloads from page 1 through onRefresh.
                empty_view.showLoading();
                onRefresh();
            }
        });
        currPage = 1;
        loadDataFromService();
    }

    private void initView() {
        listView = (RefreshListView) findViewById(R.id.listView);
    }

    @Override
    public void onRefresh() {
        currPage = 1;
        loadDataFromService();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request is sent. If that page fails, the handlers lower it again, so a
        // failed page 3 leaves currPage at 2 and the next load-more asks for page 3 again.
        currPage += 1;
        loadDataFromService();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Click positions count the list's header views, so the header count is subtracted to
        // index the adapter. With one header, position 1 maps to adapter row 0.
        PopularItem item = adapter.get(arg2 - listView.getHeaderViewsCount());
        Intent intent = new Intent(getApplicationContext(), TchCourseDetailsActivity.class);
        intent.putExtra("KEY_COURSE_ID", item.getDataId());
        intent.putExtra("KEY_COURSE_NAME", item.getDataName());
        startActivity(intent);
    }

    private void loadDataFromService() {
        RequestParams requestParams = ResBox.createRequest();
        // groupID is whatever the intent carried and may be null; the page size is fixed at 10
        // rows.
        requestParams.put("groupID", tchGroupID);
        requestParams.put("currPage", String.valueOf(currPage));
        requestParams.put("pageSize", "10");
        Log.d("aaaa", ResBox.tchGroupCourseList() + "?groupID=" + tchGroupID + "&currPage=" + currPage + "&pageSize=" + 10);
        BusinessClient.post(ResBox.tchGroupCourseList(), requestParams, new FastHttpResponseHandler(this) {

            @Override
            public void onResponse(Response response) {
                // An unsuccessful response on page 1 shows the error state; on a later page the
                // page is stepped back so the loaded rows stay visible.
                if (!response.isSucceed()) {
                    if (currPage > 1) {
                        currPage -= 1;
                        listView.onLoadMoreComplete(false);
                    } else {
                        empty_view.showError();
                    }
                } else {
                    List<Map<String, String>> list = response.getListData("page");
                    // Old rows are dropped only after page 1 comes back successfully, so a failed
                    // refresh leaves them in the adapter.
                    if (currPage == 1) {
                        adapter.clearData();
                    }
                    if (list == null || list.isEmpty()) {
                        // The empty state is shown only when page 1 itself has no rows. An empty
                        // later page only tells the list there is nothing more, through
                        // onLoadMoreComplete(true).
                        if (currPage == 1) {
                            empty_view.showEmpty();
                        }
                        listView.onLoadMoreComplete(true);
                    } else {
                        empty_view.showBindView();
                        // Passing false keeps load-more available for the next page.
                        listView.onLoadMoreComplete(false);
                        for (Map<String, String> item : list) {
                            PopularItem peopularItem = new PopularItem();
                            peopularItem.setTitle(Util.toString(item.get("courseName")));
                            peopularItem.setContent(Util.toString(item.get("brief")));
                            peopularItem.setAdditional(Util.toString(item.get("gradeName")));
                            // ID is the course ID passed to the detail screen.
                            peopularItem.setDataId(Util.toString(item.get("ID")));
                            // The course name is stored twice: once as the row title and once as
                            // the name handed to the detail screen.
                            peopularItem.setDataName(Util.toString(item.get("courseName")));
                            adapter.addData(peopularItem);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP failure on page 1 also shows the error state. On a later page
                // currPage is stepped back so the same page is asked for again.
                if (currPage > 1) {
                    currPage -= 1;
                    listView.onLoadMoreComplete(false);
                } else {
                    empty_view.showError();
                }
            }
        });
    }
}
