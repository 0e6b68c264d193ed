/*
 * Fetches the data for ChoiceStudentActivity over HTTP and hands it back through
 * ChoiceStudentView. loadClasses posts the main user's id and calls showClasses only with a
 * non-empty list, showing a toast otherwise. loadStudents posts a class id and passes the parsed
 * "classStudents" list, empty or not, to showStudents, or calls onStudentsLoadFailed on failure.
 */
package com.fennorix.psdapp.teacher.message.send;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

public class ChoiceStudentPresenter extends BasePresenter {
    private ChoiceStudentView view;

    public ChoiceStudentPresenter(Context context, ChoiceStudentView view) {
        super(context, view);
        this.view = view;
    }

    public void loadClasses() {
        RequestParams requestParams = ResBox.commonRequestParams();
        requestParams.put("userId", Token.getMainUserId());
        ApiHttpClient.post(context, ResBox.getInstance().userClass(), requestParams, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<FunctionItem> classList = response.getAsList("userClass", FunctionItem.class);
                // Empty replies stop here, so showClasses never gets an empty list; a failed
                // request only shows a toast.
                if (Util.isEmpty(classList)) {
                    view.showToast("您还没有加入到班级");
                } else {
                    view.showClasses(classList);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.showToast("加载班级信息失败");
            }
        });
    }

    public void loadStudents(String classID) {
        RequestParams requestParams = ResBox.commonRequestParams();
        requestParams.put("classID", classID);
        ApiHttpClient.post(context, ResBox.getInstance().loadClassStudent(), requestParams, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
               // There is no emptiness check here; the activity handles a null or empty list
               // itself.
               List<ClassStudent> studentslist= response.getAsList("classStudents",ClassStudent.class);

                view.showStudents(studentslist);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.onStudentsLoadFailed();

            }
        });
    }
}
