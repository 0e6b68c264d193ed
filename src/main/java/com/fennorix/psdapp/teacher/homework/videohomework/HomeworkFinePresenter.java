/*
 * Fetches the fine video homework list and maps each server item to a VideoHomeworkFine for
 * HomeworkFineView.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.videohomework.HomeworkFineView;

import java.util.ArrayList;
import java.util.List;

public class HomeworkFinePresenter extends BasePresenter {

    private HomeworkFineView view;

    public HomeworkFinePresenter(HomeworkFineView view) {
        super(view);
        this.view = view;
    }


    /**
     * Sends only the common parameters. The view is called with showFineEmpty on start,
     * hideFineLoading for a null or empty list, showFineList with the mapped items otherwise, and
     * showFineLoading on failure. The fragment turns these calls into the loading, no-data, list
     * and network-error states.
     */
    public void loadHomeworkList() {
        RequestParams params = ResBox.commonRequestParams();
        ApiHttpClient.get(context, ResBox.getInstance().getVideoHomeworkList(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse hrh) {
                List<VideoHomeworkFineBusiness> videoHomeworkFineBuisnessList = hrh.getAsList("list", VideoHomeworkFineBusiness.class);
                List<VideoHomeworkFine> videoHomeworkFineList = new ArrayList<>();
                if (Util.isEmpty(videoHomeworkFineBuisnessList)) {
                    view.hideFineLoading();
                    return;
                }
                // Order is kept, with one output item per server item. No homework id is set here,
                // because ArrangeVideoHomeworkPresenter supplies it later from the collect call.
                for (VideoHomeworkFineBusiness videoHomeworkFineBuisness : videoHomeworkFineBuisnessList) {
                    VideoHomeworkFine videoHomeworkFine = new VideoHomeworkFine();
                    videoHomeworkFine.setHomeworkName(videoHomeworkFineBuisness.getName());
                    videoHomeworkFine.setHomeworkType(videoHomeworkFineBuisness.getHomeworkType());
                    videoHomeworkFine.setVideoId(videoHomeworkFineBuisness.getVideoId());
                    // The image URL field is filled from courseResId.
                    videoHomeworkFine.setVideoImgUrl(videoHomeworkFineBuisness.getCourseResId());
                    videoHomeworkFineList.add(videoHomeworkFine);
                }
                view.showFineList(videoHomeworkFineList);
            }

            @Override
            public void onRequestFail(HttpResponse hrh) {
                view.showFineLoading();
            }

            @Override
            public void onStart() {
                // The base onStart runs first, then the loading state is shown.
                super.onStart();
                view.showFineEmpty();
            }
        });
    }

}
