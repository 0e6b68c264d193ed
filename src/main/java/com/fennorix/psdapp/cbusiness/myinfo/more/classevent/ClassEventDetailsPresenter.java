/*
 * Loads one class event by the id the view supplies, and pushes its publisher name, content and
 * image URLs back to the view. A loading indicator is shown when the request starts and dismissed
 * after the view has been filled on success.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.classevent;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.StringUtils;

import java.util.Arrays;
import java.util.List;

public class ClassEventDetailsPresenter extends BasePresenter{
    private ClassEventDetailView view;

    public ClassEventDetailsPresenter(Context applicationContext, ClassEventDetailView view) {
        super(applicationContext, view);
        this.view = view;
    }

    public void loadDetail(){
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("eventId", view.getEventId());
        OkHttp3Utils.post(context, ResBox.getInstance().classEventDetailed(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                ClassEventDetail classEvent = response.getAsClass("eventDetailed", ClassEventDetail.class);
                // The event stores its image URLs as one comma-separated string, which is split
                // into a list for showImages.
                List<String> list = Arrays.asList(StringUtils.splitAndCompressResources(classEvent.getUrl(),","));
                view.showPublisher(classEvent.getTrueName());
                view.showContent(classEvent.getBriefOfEvent());
                view.showImages(list);
                // The indicator is dismissed only after all three fields have been passed to the
                // view.
                view.dismissLoading();
            }

            @Override
            public void onStart() {
                view.showLoading("正在加载");
            }
        });
    }
}
