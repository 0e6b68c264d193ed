/*
 * Fetches one slice of a city's members and reports it to a ClassmateVIew as Userinfo objects that
 * hold only userID and trueName. The city and page offset travel in the URL built by
 * ResBox.getmyHomeMember, so the posted params are empty. Each call creates its own handler, so
 * its userinfos list starts empty for every request.
 */
package com.fennorix.psdapp.bus.example.topic;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.bus.example.classmate.ClassmateVIew;
import com.fennorix.psdapp.entity.Userinfo;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class CityMemberPresenter extends BasePresenter {
    private ClassmateVIew view = null;

    public CityMemberPresenter(Context context, ClassmateVIew loadDateView) {
        super(context, loadDateView);
        this.view = loadDateView;
    }

    /**
     * page is the offset string, and "0" marks the first slice. type 0 replaces the view's list
     * and 1 appends; other values drop the rows.
     */
    public void getMyHomeMember(String city,final String page,final int type) {
        RequestParams params = new RequestParams();
        BusinessClient.post(ResBox.getmyHomeMember(city,page), params, new FastHttpResponseHandler() {
            List<Userinfo> userinfos = new ArrayList<>();
            List<Map<String, String>> mlist = new ArrayList<>();

            @Override
            public void onResponse(Response response) {
                // A failed result shows the error view and returns early, so the list is not
                // changed.
                if (!response.isSucceed()) {
                    view.loadfila();
                    return;
                }
                mlist = response.getListData("list");
                // An empty first slice shows the empty view, while an empty later slice calls
                // noMoreData instead.
                if (page.equals("0") && mlist.size() < 1) {
                    view.loadfinal();
                } else {
                    for (Map<String, String> map : mlist) {
                        Userinfo userinfo = new Userinfo();
                        userinfo.setUserID(map.get("userID"));
                        userinfo.setTrueName(map.get("trueName"));
                        userinfos.add(userinfo);
                    }
                    if (userinfos.size() > 0) {
                        if (type == 0) {
                            view.setData(userinfos);
                        } else if (type == 1) {
                            view.addData(userinfos);
                        }
                    } else {
                        view.noMoreData();
                    }
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // A transport failure also shows the error view, after the base handler's own
                // failure handling.
                view.loadfila();
            }
        });
    }
}
