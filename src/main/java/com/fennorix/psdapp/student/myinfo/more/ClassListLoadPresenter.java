/*
 * Requests the class list of the main signed-in user and passes the result to a
 * `ClassListLoadCallBack`. The user id comes from `Token`, and the endpoint comes from `ResBox`.
 * The "list" array is parsed into `MyClassInfo` items and handed on as-is, so the receiver must
 * cope with an empty or missing list. On failure it only signals `showLoadFailed`, with no
 * message.
 */
package com.fennorix.psdapp.student.myinfo.more;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.classes.teaclassinfo.MyClassInfo;
import com.fennorix.psdapp.student.myinfo.ClassListLoadCallBack;

import java.util.List;

public class ClassListLoadPresenter extends BasePresenter {

    private ClassListLoadCallBack callback;

    public ClassListLoadPresenter(ClassListLoadCallBack callback) {
        super(callback);
        this.callback = callback;
    }

    public void loadClasses() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        // Always queries the main user's classes, not a caller-supplied user.
        params.put("userId", Token.getMainUserId());
        OkHttp3Utils.get(mContext, ResBox.getInstance().selectClassList(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse responseObject) {
                List<MyClassInfo> classes = responseObject.getAsList("list", MyClassInfo.class);
                // No emptiness check here; the callback decides what an empty list means.
                callback.showClassList(classes);
            }

            @Override
            public void onRequestFail(HttpResponse responseObject) {
                callback.showLoadFailed();
            }
        });
    }
}
