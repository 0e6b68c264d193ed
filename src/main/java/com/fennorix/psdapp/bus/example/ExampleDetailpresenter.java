/*
 * Fetches pages of topics for a school or area and pushes them into a ForumView. Both methods post
 * to a URL built by ResBox from schoolid and page, with empty params. Each map in "rows" is
 * converted into an ExampleDetail, then the view's data is either replaced (type 1) or appended to
 * (type 0). Results arrive only through the asynchronous handler callbacks, and nothing is
 * returned to the caller. Fewer than 10 rows in a page tells the view there is no more data.
 */
package com.fennorix.psdapp.bus.example;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 榜样详情
 */
public class ExampleDetailpresenter extends BasePresenter {
    /**
     * Receives every result and status signal from both requests; it is set once in the
     * constructor.
     */
    private ForumView view = null;
    /**
     * Holds the item currently being built in loadExampleDetail's loop; getmaHometopic uses a
     * local variable instead.
     */
    private ExampleDetail exampleDetail = null;

    public ExampleDetailpresenter(Context context, ForumView view) {
        super(view);
        this.view = view;
    }


    /**
     * The type argument selects setData (1) or addData (0); any other value converts the rows but
     * updates neither. Unlike loadExampleDetail, this method also copies areaName and topicName
     * and calls fillhead.
     */
    public void getmaHometopic(String schoolid, final String page, final int type) {
        RequestParams params = new RequestParams();
        BusinessClient.post(ResBox.getmyHometopic(schoolid, page), params, new FastHttpResponseHandler() {
            List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();
            List<ExampleDetail> exampleDetails = new ArrayList<ExampleDetail>();

            @Override
            public void onResponse(Response response) {
                //加载失败
                if (!response.isSucceed()) {
                    // An unsuccessful response only shows a toast, and the view's list is left as
                    // it was.
                    view.showToastMessage("数据加载错误");
                } else {
                    mlist = response.getListData("rows");
                    // A fresh, unfilled ForumHeadView is passed to fillhead on every successful
                    // load.
                    ForumHeadView headview = new ForumHeadView();

                    for (Map<String, String> map : mlist) {
                        ExampleDetail exampleDetail = new ExampleDetail();
                        exampleDetail.setContent(map.get("content"));
                        exampleDetail.setCreateTime(map.get("createTime"));
                        exampleDetail.setCreateUserName(map.get("createUserName"));
                        exampleDetail.setAreaName(map.get("areaName"));
                        exampleDetail.setTopicId(map.get("topicId"));
                        exampleDetail.setImgRes(map.get("imgRes"));
                        // laudNum is the only field converted, through Util.toInteger; every other
                        // value stays as received text.
                        exampleDetail.setLaudNum(Util.toInteger(map.get("laudNum")));
                        exampleDetail.setReplyNum(map.get("replyNum"));
                        exampleDetail.setCreateUserId(map.get("createUserId"));
                        exampleDetail.setTopicName(map.get("topicName"));
                        exampleDetail.setSourceChannel(map.get("sourceChannel"));
                        exampleDetails.add(exampleDetail);
                    }
                    //填充头部
                    view.fillhead(headview);
                    if (type == 1) {
                        view.setData(exampleDetails);
                    } else if (type == 0) {
                        view.addData(exampleDetails);
                    }
                    //无更多数据状态
                    if (mlist.size() < 10) {
                        view.noMoreData();
                    }
                }
            }
        });
    }

    /**
     * Same paging scheme as getmaHometopic, but it reports failures through loadfila and reports
     * an empty first page through loadfinal. It does not copy areaName or topicName and does not
     * call fillhead.
     */
    public void loadExampleDetail(String schoolid, final String page, final int type) {
        RequestParams params = new RequestParams();
        BusinessClient.post(ResBox.loadexmapledetail(schoolid, page), params, new FastHttpResponseHandler() {
            private List<ExampleDetail> exampleDetails = new ArrayList<ExampleDetail>();
            private List<Map<String, String>> mlist = new ArrayList<Map<String, String>>();

            @Override
            public void onResponse(Response response) {
                //加载失败
                if (!response.isSucceed()) {
                    view.loadfila();
                } else {
                    mlist = response.getListData("rows");
                    // page is compared as the text "1". An empty first page calls loadfinal, then
                    // still reaches setData with an empty list when type is 1, and noMoreData
                    // because 0 < 10.
                    if (page.equals("1")) {
                        if (mlist.size() < 1) {
                            view.loadfinal();
                        }
                    }
                    ForumHeadView headview = new ForumHeadView();
                    // Presized to the row count because exactly one ExampleDetail is added per
                    // row.
                    exampleDetails = new ArrayList<ExampleDetail>(mlist.size());
                    for (Map<String, String> map : mlist) {
                        exampleDetail = new ExampleDetail();
                        exampleDetail.setCreateUserName(map.get("createUserName"));
                        exampleDetail.setCreateUserId(map.get("createUserId"));
                        exampleDetail.setCreateTime(map.get("createTime"));
                        exampleDetail.setContent(map.get("content"));
                        exampleDetail.setImgRes(map.get("imgRes"));
                        exampleDetail.setTopicId(map.get("topicId"));
                        exampleDetail.setReplyNum(map.get("replyNum"));
                        exampleDetail.setLaudNum(Util.toInteger(map.get("laudNum")));
                        exampleDetail.setSourceChannel(map.get("sourceChannel"));
                        exampleDetails.add(exampleDetail);
                    }
                    if (type == 1) {
                        view.setData(exampleDetails);
                    } else if (type == 0) {
                        view.addData(exampleDetails);
                    }
                    //无更多数据状态
                    if (mlist.size() < 10) {
                        view.noMoreData();
                    }
                }
            }


            // Transport-level failures reach the view through the same loadfila call as an
            // unsuccessful response, after the base handler's own handling runs.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBody, throwable);
                view.loadfila();
            }
        });

    }

}
