/*
 * Fetches one class record over HTTP and hands the outcome to a MyClassInfoView.
 */
package com.fennorix.psdapp.student.myinfo.classes;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.classes.teaclassinfo.MyClassInfo;

public class MyClassInfoPresenter extends BasePresenter {

    private MyClassInfoView view;
    public MyClassInfoPresenter(MyClassInfoView v){
        super(v);
        view = v;
    }


    /**
     * 查询班级
     */
    public void loadClassInfo(String id) {
        // Starts from the shared default parameter map and adds the class ID under the "class-id"
        // key before the GET to the selectClassInfo address.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("class-id",id);
        OkHttp3Utils.get(context, ResBox.getInstance().selectClassInfo(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onStart() {
                // The dialog is shown at request start, so both outcome callbacks below can count
                // on the view dismissing it.
                view.showLoadingDialog("正在加载班级信息");
            }

            @Override
            public void onRequestSuccess(HttpResponse response) {
                // The class record is read from the "banhaiClass" key of the response; the view
                // checks it for emptiness before filling any field.
                MyClassInfo bhClass = response
                        .getAsClass("banhaiClass", MyClassInfo.class);
                view.showClassInfo(bhClass);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // query failed
                view.showLoadFailed();
            }
        });

    }
}
