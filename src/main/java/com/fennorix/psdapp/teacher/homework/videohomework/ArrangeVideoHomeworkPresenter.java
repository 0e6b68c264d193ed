/*
 * Collects a chosen video as a homework on the server and reports the outcome to
 * ArrangeVideoHomeworkView.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.videohomework.ArrangeVideoHomeworkView;

public class ArrangeVideoHomeworkPresenter extends BasePresenter {

    private ArrangeVideoHomeworkView view;

    public ArrangeVideoHomeworkPresenter(ArrangeVideoHomeworkView view){
        super(view);
        this.view = view;
    }

    /**
     * Posts only the video id with the common parameters, so homeworkFine must not be null. A
     * parsed response becomes a new VideoHomeworkFine for showVideoHomework. A missing body and a
     * failed request both end in showEmptyState.
     */
    public void collectVideoHomework2(final VideoHomeworkFine homeworkFine) {
        RequestParams param = ResBox.commonRequestParams();
        param.put("videoId",homeworkFine.getVideoId());
        ApiHttpClient.post(this.context, ResBox.getInstance().collectVideoHomework(), param, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse hrh) {
                VideoHomeworkFineBusiness business = hrh.getDataAsClass(VideoHomeworkFineBusiness.class);
                if(business != null){
                    VideoHomeworkFine videoHomeworkFine = new VideoHomeworkFine();
                    videoHomeworkFine.setHomeworkName(business.getName());
                    videoHomeworkFine.setHomeworkType(business.getHomeworkType());
                    // The id goes through Long.valueOf and StringUtil.valueOf before it is stored.
                    // This is the id that SettingHomeworkActivity later receives. Only the name,
                    // type and id are copied.
                    videoHomeworkFine.setHomeworkId(StringUtil.valueOf(Long.valueOf(business.getId())));
                    view.showVideoHomework(videoHomeworkFine);
                }else {
                    view.showEmptyState();
                }

            }

            @Override
            public void onRequestFail(HttpResponse hrh) {
                view.showEmptyState();
            }
        });
    }

}
