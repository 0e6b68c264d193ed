/*
 * Fetches the members of a class for a given identity and reports them to an attached
 * `AwardStudentCallBack`. The request goes through `OkHttp3Utils` to the award-student list
 * endpoint from `ResBox`. Success parses the "members" array; failure passes on the response
 * message. Both paths send back the classId of that request so the receiver can tell which class a
 * late reply belongs to. Callbacks are skipped when `getView()` returns null, so nothing is
 * delivered after the view is gone.
 */
package com.fennorix.psdapp.student.myinfo.more;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.Log;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

public class AwardStudentListPresenter extends BasePresenterL<AwardStudentCallBack> {

    String memberListUrl = "http://192.168.4.30:23115/api/v2/banhai-class/identity/members";


    public AwardStudentListPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * classId is captured by the handler and returned with the result so callers can ignore
     * replies for a class they have since moved away from.
     */
    public void loadMembers(final String classId, String identity) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("class-id", classId);
        params.put("identity", identity);
        OkHttp3Utils.get(mContext, ResBox.getInstance().getAwardStudebtList(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse responseObject) {
                // Logs the raw response JSON before parsing.
                Log.d("数据班级",responseObject.getJson());
                List<StudentAward> students = responseObject.getAsList("members", StudentAward.class);
                // The view is looked up when the reply arrives, not when the request is sent, so a
                // view detached in between receives nothing.
                if (AwardStudentListPresenter.this.getView() != null) {
                    AwardStudentListPresenter.this.getView().onMembersLoaded(students, classId);
                }
            }

            @Override
            public void onRequestFail(HttpResponse responseObject) {
                if (AwardStudentListPresenter.this.getView() != null) {
                    AwardStudentListPresenter.this.getView().onMembersLoadFailed(responseObject.getResMsg(), classId);
                }
            }
        });
    }


}
