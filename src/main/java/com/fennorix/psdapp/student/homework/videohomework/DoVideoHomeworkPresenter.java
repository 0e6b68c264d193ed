/*
 * Loads one video homework identified by relId, loads the student's recorded watch time for it,
 * and uploads new watch time. Details come back as VideoHomeworkBusiness and are copied into a
 * display-ready VideoHomework before reaching the view. Watch time read from a response is
 * multiplied by 1000 before the view receives it, while the upload sends the caller's value
 * unchanged. Every callback first checks getView() for null, so responses that arrive after the
 * view is detached are dropped.
 */
package com.fennorix.psdapp.student.homework.videohomework;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

public class DoVideoHomeworkPresenter extends BasePresenterL<DoVideoHomeworkView> {

    public void loadVideoHomework(final String relId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId", relId);
        OkHttp3Utils.get(context, ResBox.getInstance().getVideoHomeworkInfo(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                VideoHomeworkBusiness business = response.getDataAsClass(VideoHomeworkBusiness.class);
                if (DoVideoHomeworkPresenter.this.getView() != null) {
                    // A null result counts as a failed load and skips the watch-time request.
                    if (business == null) {
                        DoVideoHomeworkPresenter.this.getView().showLoadFail();
                        return;
                    }
                    VideoHomework homework = new VideoHomework();
                    homework.setSubjectName(business.getSubjectName());
                    // The deadline is parsed into a long and reformatted as "yyyy-MM-dd";
                    // VideoHomework's getter later adds the label.
                    homework.setDeadlineTime(TimeUitl.formatTime(TimeUitl.getlongtime(business.getDeadlineTime()), "yyyy-MM-dd"));
                    homework.setVideoTitle(business.getVideo().getVideoTitle());
                    homework.setVideoId(business.getVideo().getVideoId());
                    DoVideoHomeworkPresenter.this.getView().showHomework(homework);
                    // The watch-time request is chained here, so it runs only after the details
                    // are shown and never after a failed load.
                    loadWatchDuration(relId);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                if (DoVideoHomeworkPresenter.this.getView() != null) {
                    DoVideoHomeworkPresenter.this.getView().showLoadFail();
                    DoVideoHomeworkPresenter.this.getView().showToast2(response.getResMsg());
                }
            }
        });
    }

    private void loadWatchDuration(String relId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId", relId);
        OkHttp3Utils.get(context, ResBox.getInstance().getStudentVideoHomeworkResult(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                if (DoVideoHomeworkPresenter.this.getView() != null) {
                    // 90 becomes 90000; zero or a negative value means no record. The
                    // multiplication is done in int before widening, so it stays exact only up to
                    // 2147483.
                    long watchDuration = response.getInt("watchDuration") * 1000;
                    if (watchDuration <= 0) {
                        DoVideoHomeworkPresenter.this.getView().showNoWatchRecord();
                    } else {
                        DoVideoHomeworkPresenter.this.getView().showWatchProgress(watchDuration);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                if (DoVideoHomeworkPresenter.this.getView() != null) {
                    DoVideoHomeworkPresenter.this.getView().showToast2(response.getResMsg());
                }
            }
        });
    }

    /**
     * The caller's value is sent as-is; on success the value echoed in the response is scaled like
     * in loadWatchDuration and shown as the new progress right after the success message.
     */
    public void uploadWatchDuration(Integer watchDuration, String relId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId", relId);
        params.put("watchDuration", Util.toString(watchDuration));
        OkHttp3Utils.post(context, ResBox.getInstance().getUpVideoHomeworkResult(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                long watchDuration = response.getInt("watchDuration") * 1000;
                if (DoVideoHomeworkPresenter.this.getView() != null) {
                    DoVideoHomeworkPresenter.this.getView().showUploadSuccess();
                    DoVideoHomeworkPresenter.this.getView().showWatchProgress(watchDuration);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                if (DoVideoHomeworkPresenter.this.getView() != null) {
                    // Upload failures hand the server message to the view rather than showing a
                    // toast here.
                    DoVideoHomeworkPresenter.this.getView().showUploadError(response.getResMsg());
                }
            }
        });
    }
}
