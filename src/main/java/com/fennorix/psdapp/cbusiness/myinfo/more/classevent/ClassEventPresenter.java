/*
 * Requests one page of a class's events, filtered by event type, and hands the list to the view.
 * On failure the view receives null, so showEvents must treat null as a failed query.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.classevent;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

public class ClassEventPresenter extends BasePresenter {
    private ClassEventView view;

    public ClassEventPresenter(ClassEventView iBaseView) {
        super(iBaseView);
        this.view = iBaseView;
    }

    public void queryEvents(String classId, String eventType, int currPage) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("classID",classId);
        params.put("eventType", eventType);
        // The page number is sent as a string, like the other parameters.
        params.put("currPage", Util.toString(currPage));
        OkHttp3Utils.post(context, ResBox.getInstance().queryClassTimeEvent(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<ClassEvent> classEvents = response.getAsList("eventList", ClassEvent.class);
                view.showEvents(classEvents);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.showEvents(null);
            }
        });
    }
}
