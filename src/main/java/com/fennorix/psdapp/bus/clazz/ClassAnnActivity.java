/*
 * Shows a paged list of announcements for the class ID passed in the intent. Pull-to-refresh and
 * load-more both lead into one request method. currPage is the shared state: refresh resets it to
 * 1, load-more increments it, and the response handler rolls it back on failure. The handler
 * clears the adapter only for page 1. Tapping a row opens the detail screen with that
 * announcement's notice ID.
 */
package com.fennorix.psdapp.bus.clazz;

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
import com.fennorix.psdapp.bus.adapter.ClassAnnAdapter;
import com.fennorix.psdapp.entity.ClassAnn;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;

import java.util.List;
import java.util.Map;

public class ClassAnnActivity extends BanhaiActivity implements AdapterView.OnItemClickListener, RefreshListView.IOnLoadMoreListener, RefreshListView.IOnRefreshListener {

    private String classId = null;
    private ClassAnnAdapter adapter = null;
    private RefreshListView listView = null;

    /**
     * This is a 1-based index sent as the "page" parameter, and page 1 means the list is rebuilt
     * from scratch.
     */
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classann);
        classId = getIntent().getStringExtra("KEY_CLASS_ID");
        listView = (RefreshListView)findViewById(R.id.listView);
        // The adapter starts with no data and is filled only by addData in the response handler.
        adapter = new ClassAnnAdapter(getApplicationContext(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        currPage = 1;
        loadDataFroemService();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list can have header views, so the click position is shifted by the header count to
        // get the adapter index.
        ClassAnn ann = adapter.get(position - listView.getHeaderViewsCount());
        String annId = ann.getNoticeID();
        Intent intent = new Intent(getApplicationContext(), ClassAnnDetailsFinalActivity.class);
        intent.putExtra("KEY_CLASS_ANNID", annId);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        currPage = 1;
        loadDataFroemService();
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request so the next page is asked for, and a failed
        // response undoes this.
        currPage++;
        loadDataFroemService();
    }


    private void loadDataFroemService(){
        Util.showProgressDialog(this, null, "正在加载班级公告...");
        RequestParams params = ResBox.createRequest();
        //请求提交参数
        params.put("classId", classId);
        params.put("page", String.valueOf(currPage));
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.classAnnList(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response)  {
                // The refresh indicator is stopped on every response, whether it succeeded or
                // failed.
                listView.onRefreshComplete();
                if (!response.isSucceed()) { /////刷新失败
                    // Rolling back makes the next load-more retry the same page. For example, if
                    // page 3 fails, currPage returns to 2 and the next load-more asks for 3 again.
                    // Page 1 is not decremented.
                    if (currPage > 1)
                        currPage--;
                    listView.onLoadMoreComplete(false);
                    return;
                }
                List<Map<String, String>> annDatas = response.getListData("annData");
                // Clearing only on page 1 makes a refresh replace the list while later pages
                // append.
                if (currPage == 1)
                    adapter.clearData();


                // A non-empty page passes false to onLoadMoreComplete. A null or empty page passes
                // true, and a null page returns here because there is nothing to add.
                if (annDatas != null && !annDatas.isEmpty()){
                    listView.onLoadMoreComplete(false);
                } else {
                    listView.onLoadMoreComplete(true);
                    if (annDatas == null) {
                        return;
                    }
                }

                ClassAnn classAnn = null;
                // Each map's string values are copied into a new ClassAnn by key and appended in
                // the order the server returned them.
                for (Map<String, String> map : annDatas) {
                    classAnn = new ClassAnn();
                    classAnn.setClassID(map.get("classID"));
                    classAnn.setCreateTime(map.get("createTime"));
                    classAnn.setCreatorID(map.get("creatorID"));
                    classAnn.setHomeWorkId(map.get("homeWorkId"));
                    classAnn.setMeetingID(map.get("meetingID"));
                    classAnn.setNoticeBrief(map.get("noticeBrief"));
                    classAnn.setNoticeID(map.get("noticeID"));
                    classAnn.setNoticeName(map.get("noticeName"));
                    classAnn.setTimesOfView(map.get("timesOfView"));
                    classAnn.setType(map.get("type"));
                    adapter.addData(classAnn);
                }
            }
        });
    }
}
