/*
 * Sends a parent's child search (province, city, teacher name, child name and the session token)
 * as one POST and routes the reply to the SearchChildView. A non-empty "list" in the response goes
 * to the view and the list is shown. An empty one shows a not-found hint and the empty state. A
 * failed request runs the base handler's failure handling and then shows the empty state.
 */
package com.fennorix.psdapp.parents.matchchild;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;
import java.util.List;

public class SearchChildPresenter extends BasePresenter{
    SearchChildView view = null;
    private Context context;

    public SearchChildPresenter(Context context, SearchChildView view){
        super(view);
        this.view = view;
        this.context = context;
    }
    public void searchChildren(String provinceName, String cityName , String teacherName , String childName){
        RequestParams params = new RequestParams();
        // The province is sent under the key "provience" exactly as spelled here, so renaming the
        // key changes what the request carries.
        params.put("provience", provinceName);
        params.put("city" , cityName);
        params.put("masterName", teacherName);
        params.put("childName", childName);
        params.put("token", Token.getTokenJson());
        ApiHttpClient.post(context, ResBox.getInstance().searchChildList(), params, new HttpResponseHandler() {
            List<Child> children = null;
            @Override
            public void onRequestSuccess(HttpResponse _httpResponse) {
                children = new ArrayList<Child>();
                children = _httpResponse.getAsList("list", Child.class);
                // Fewer than one child means zero, so the search matched nothing and the view gets
                // a hint message and the empty state instead of the list.
                if(children.size() < 1){
                    view.showMessage("没有找到您的孩子，请确认信息是否准确");
                    view.showEmpty();
                }else{
                    view.showChildren(children);
                    view.showList();
                }
            }
            @Override
            public void onRequestFail(HttpResponse _httpResponse) {
                // The base handler's failure processing runs first, then the view is moved to its
                // empty state.
                super.onRequestFail(_httpResponse);
                view.showEmpty();
            }
        });
    }

}
