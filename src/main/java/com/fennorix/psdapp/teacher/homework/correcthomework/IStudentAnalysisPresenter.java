/*
 * Posts one homework's relId, along with the shared common request parameters, to the question
 * ranking endpoint. On success it parses the response's list field into StudentLevelInfo items. A
 * non-empty list goes to showStudentLevels; an empty one shows a fixed message instead.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.StudentLevelInfo;

import java.util.List;

public class IStudentAnalysisPresenter extends BasePresenter {
    IStudentAnalysisView view;

    public IStudentAnalysisPresenter(IStudentAnalysisView view) {
        super(view);
        this.view = view;
    }

    public void loadStudentAnalysis(String relId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("relId", relId);
        // context is not declared here, so it comes from BasePresenter, the class whose
        // constructor also receives the view.
        ApiHttpClient.post(context, ResBox.getInstance().getHwkQueRightRank(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse resb) {
                List<StudentLevelInfo> studentLevelInfoList = resb.getAsList("list", StudentLevelInfo.class);
                // With an empty result the view gets only the message, and showStudentLevels is
                // not called at all.
                if (Util.isEmpty(studentLevelInfoList)) {
                    IStudentAnalysisPresenter.this.view.showMessage("无学生分析");
                } else {
                    IStudentAnalysisPresenter.this.view.showStudentLevels(studentLevelInfoList);
                }
            }
        });
    }
}
