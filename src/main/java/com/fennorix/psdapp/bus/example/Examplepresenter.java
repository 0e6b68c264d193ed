/*
 * Sends server requests for the current user's school list and for the school and area member
 * counts, and passes the results to an ExampleView. Each call posts through BusinessClient and
 * answers asynchronously in a FastHttpResponseHandler. loadExample turns each returned map into an
 * Example; a failed or errored request calls loadfila, and an empty list shows a toast.
 */
package com.fennorix.psdapp.bus.example;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.bus.example.topic.ExampleView;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class Examplepresenter extends BasePresenter {
    private ExampleView view = null;

    public Examplepresenter(Context context, ExampleView view) {
        super(context,view);
        this.view = view;

    }

    public void loadExample() {
        final RequestParams params = new RequestParams();
        // The user id from Token is the only parameter; the debug log prints the same request as a
        // query string.
        params.put("studentID", Token.getUserId());
        Log.d("aaaa", ResBox.loadexmapleall() + "?studentID=" + Token.getUserId());
        BusinessClient.post(ResBox.loadexmapleall(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.loadfila();
                } else {
                    // Each entry of "modelList" is one school as a string map; entries with
                    // missing keys leave those fields null.
                    List<Map<String, String>> mapList = response.getListData("modelList");
                    if (Util.isEmpty(mapList)) {
                        view.showToastMessage("没在所在学校");
                    } else {
                        List<Example> examples = new ArrayList<Example>(mapList.size());
                        for (Map<String, String> map : mapList) {
                            Example example = new Example();
                            example.setSchoolname(map.get("schoolName"));
                            // Motto and title size are fixed values here, not taken from the
                            // reply.
                            example.setSchoolmotto("校训：无畏无惧，开拓进取");
                            example.setAnswersize(map.get("qNum"));
                            example.setTitlesize(327+ "");
                            example.setUsersize(map.get("cCount"));
                            example.setType(map.get("type"));
                            example.setSchooltype(map.get("department"));
                            example.setSchoolid(map.get("schoolID"));
                            examples.add(example);
                        }
                        if (examples.size() > 0) {
                            view.fillData(examples);
                        } else {
                            view.loadfinish();
                        }

                    }

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // A transport failure calls loadfila, the same as a reply that reports failure.
                view.loadfila();
            }
        });


    }

    /**
     * 获取学校及地区成员数量
     */
    public void getmembersize(String schoolID) {
        RequestParams params = new RequestParams();
        // The school id comes from Token, and the method's own argument is sent as areaCode.
        params.add("schoolID", Token.getSchoolID());
        params.add("areaCode", schoolID);
        Log.d("aaaa", ResBox.getmemsize() + "?schoolID=" + Token.getSchoolID() + "&areaCode=" + schoolID);
        BusinessClient.post(ResBox.getmemsize(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                // Only successful replies are passed on, with both sums as strings; a failure is
                // silently ignored.
                if (response.isSucceed()) {
                    String schoolSum = response.getString("schoolSum");
                    String areaSum = response.getString("areaSum");
                    view.getmembersize(schoolSum, areaSum);
                }

            }
        });
    }
}
