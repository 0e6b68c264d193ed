/*
 * Loads the main user's class list with a GET and hands the parsed MyClassInfo list to
 * TeacherClassInfoView. A failed request goes to showEmpty instead. The context used for the
 * request is inherited from BasePresenter, since the constructor passes only the view.
 */
package com.fennorix.psdapp.teacher.classes;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

public class TeacherClassInfoPresenter extends BasePresenter {

    private TeacherClassInfoView view;

    public TeacherClassInfoPresenter(TeacherClassInfoView view) {
        super(view);
        this.view = view;
    }

    public void loadClassList() {
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getMainUserId());
        ApiHttpClient.get(context, ResBox.getInstance().selectClassList(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse result) {
                // The "list" array is passed straight to showClasses without an emptiness check.
                // Only a failed request calls showEmpty.
                List<MyClassInfo> infos = result.getAsList("list", MyClassInfo.class);
                view.showClasses(infos);

            }

            @Override
            public void onRequestFail(HttpResponse result) {
                view.showEmpty();
            }
        });
    }
}
