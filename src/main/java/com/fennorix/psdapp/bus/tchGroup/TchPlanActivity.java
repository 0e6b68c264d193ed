/*
 * Shows a paged list of teaching plans for one group and opens a detail screen when a row is
 * tapped. The group ID comes from the intent and is sent with the session token on every page
 * request. currPage is shared by refresh, load-more and both handlers. Refresh and retry reset it
 * to 1, load-more raises it, and a failed later page lowers it again. A successful page 1 clears
 * the adapter before its rows are added; later pages append.
 */
package com.fennorix.psdapp.bus.tchGroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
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

public class TchPlanActivity extends BanhaiActivity implements AdapterView.OnItemClickListener, RefreshListView.IOnLoadMoreListener, RefreshListView.IOnRefreshListener {
    private String tchGroupID = null;
    private String tchGroupName = null;
    /**
     * Page number of the latest request. It is set before the request goes out, so the handlers
     * can tell page 1 from later pages.
     */
    private int currPage = 1;
    private PopularItemAdapter adapter = null;
    private RefreshListView listView = null;
    private MEmptyView empty_view = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tch_plan);
        tchGroupID = getIntent().getStringExtra("KEY_TCH_GROUP_ID");
        tchGroupName = getIntent().getStringExtra("KEY_TCH_GROUP_NAME");
        //初始化数据
        listView = (RefreshListView) findViewById(R.id.listView);
        adapter = new PopularItemAdapter(getApplicationContext(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        // The list gets a plain empty-message view as well as being bound to the MEmptyView below.
        listView.setEmptyView(findViewById(R.id.rl_empty_msg));
        empty_view = (MEmptyView) findViewById(R.id.empty_view);
        empty_view.setBindView(listView);
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state, then reloads from page 1 through onRefresh.
                empty_view.showLoading();
                onRefresh();
            }
        });
        currPage = 1;
        loadDataFromService();
    }

    @Override
    public void onRefresh() {
        currPage = 1;
        loadDataFromService();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request is sent; a failure lowers it, so a failed page 2 leaves
        // currPage at 1 and the next load-more asks for page 2 again.
        currPage += 1;
        loadDataFromService();
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The header count is subtracted so that click positions index the adapter's rows.
        PopularItem item = adapter.get(arg2 - listView.getHeaderViewsCount());
        Intent intent = new Intent(getApplicationContext(), TchPlanDetailsActivity.class);
        intent.putExtra("KEY_PLAN_ID", item.getDataId());
        intent.putExtra("KEY_PLAN_NAME", item.getDataName());
        startActivity(intent);
    }

    private void loadDataFromService() {
        RequestParams requestParams = ResBox.createRequest();
        // Each request asks for 10 rows of the given page, with the session token attached.
        requestParams.put("groupID", tchGroupID);
        requestParams.put("currPage", String.valueOf(currPage));
        requestParams.put("pageSize", "10");
        requestParams.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.tchGroupPlanList(), requestParams, new FastHttpResponseHandler(this) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    // An unsuccessful later page lowers currPage and keeps the loaded rows shown.
                    // On page 1 the error state is shown.
                    if (currPage > 1) {
                        currPage -= 1;
                        listView.onLoadMoreComplete(false);
                    } else {
                        empty_view.showError();
                    }
                } else {
                    List<Map<String, String>> list = response.getListData("page");
                    // Old rows are dropped only after page 1 comes back successfully.
                    if (currPage == 1) {
                        adapter.clearData();
                    }
                    // A null or empty page shows the empty state when no rows are loaded and
                    // calls onLoadMoreComplete(true). A page with rows passes false.
                    if (list == null || list.isEmpty()) {
                        // On page 1 the adapter was just cleared, so an empty first page shows the
                        // empty state. On an empty later page the earlier rows stay in view.
                        if (adapter.getCount() == 0) {
                            empty_view.showEmpty();
                        } else {
                            empty_view.showBindView();
                        }
                        listView.onLoadMoreComplete(true);
                    } else {
                        empty_view.showBindView();
                        listView.onLoadMoreComplete(false);
                    }
                    // The rows are added in a separate step after the display state is chosen
                    // above; a null list adds nothing.
                    if (list != null) {
                        for (Map<String, String> item : list) {
                            PopularItem peopularItem = new PopularItem();
                            peopularItem.setTitle(Util.toString(item.get("planName")));
                            peopularItem.setContent(Util.toString(item.get("brief")));
                            peopularItem.setAdditional(Util.toString(item.get("gradeName")));
                            peopularItem.setDataId(Util.toString(item.get("ID")));
                            // The plan name is stored twice: once as the row title and once as the
                            // name handed to the detail screen.
                            peopularItem.setDataName(Util.toString(item.get("planName")));
                            adapter.addData(peopularItem);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure on page 1 shows the error state. On a later page currPage is stepped
                // back so the same page is asked for again.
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
