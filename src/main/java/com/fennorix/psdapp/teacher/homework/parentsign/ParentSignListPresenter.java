/*
 * Fetches the sign list for a relId and one signature status, stores the result in its model and
 * drives the view's loading, error, empty and list states. Each call reports loading on start,
 * updates the matching count on success, stores a non-empty list under its status and uses
 * isUpdate to decide whether to show it. The activity reads lists and counts back through the
 * getters after each callback.
 */
package com.fennorix.psdapp.teacher.homework.parentsign;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.SignListInfo;

import java.util.List;

public class ParentSignListPresenter extends BasePresenter {

    private ParentSignListView view;
    private final ParentSignListModel model;
    private Context context;

    public ParentSignListPresenter(Context context, ParentSignListView v) {
        super(context, v);
        view = v;
        this.context = context;
        model = new ParentSignListModel();
    }

    /**
     * 加载家长签字列表
     *
     * @param flag     1:表示已签字，0：表示未签字
     * @param isUpdate true:初始加载，仅在flag为1时显示列表  false：直接显示列表
     */
    public void loadSignList(String relId, final int flag, final boolean isUpdate) {
        RequestParams params = ResBox.commonRequestParams();
        // Only page 1 is requested, with 200 rows per page, and no further page is fetched.
        params.put("currPage", 1);
        params.put("relId", relId);
        params.put("signatureStatus", flag);//1：表示已签字，0：表示未签字
        params.put("pageSize", 200);
        ApiHttpClient.get(context, ResBox.getInstance().loadHomeworkSignatureList(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse successResponse) {
                List<SignListInfo>  list = successResponse.getAsList("list",SignListInfo.class);
                // The count is taken as a string and passed unchanged to the model and then to the
                // tab label.
                String listSize = successResponse.getString("listSize");
                //更新签字和未签字的人员数字的变化
                if (flag == 0) {
                    model.setUnsignedCount(listSize);
                    view.updateUnsignedCount();
                } else if (flag == 1) {
                    model.setSignedCount(listSize);
                    view.updateSignedCount();
                }

                // An empty reply leaves the stored list unchanged. On the initial load only the
                // flag 1 reply sets the page, so an empty flag 0 reply leaves it as it is.
                if (Util.isEmpty(list)) {
                    if (!isUpdate || flag == 1) {
                        view.showEmpty();
                    }
                } else {
                    //只更新本列表
                    switch (flag) {
                        case 0:
                            model.setUnsignedList(list);
                            break;
                        case 1:
                            model.setSignedList(list);
                            break;
                    }

                    //初始加载时，等flag为1的请求返回再显示页面
                    if (isUpdate) {
                        // For example, on the initial load a flag 0 reply with 5 rows stores them
                        // and sets the unsigned count, but leaves the page untouched; only the
                        // flag 1 reply calls showSignList.
                        if (flag == 1) {
                            view.showSignList(flag);
                        }
                    } else {
                        view.showSignList(flag);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse failureResponse) {
                // Any failure switches the whole page to the error state, including a failed flag
                // 0 request during the initial load.
                view.showError();
            }

            @Override
            public void onStart() {
                // Every request, including both requests of the initial pair, shows loading and
                // disables the tabs until a later callback.
                view.showLoading();
            }

        });
    }


    /**
     * 返回未签字列表（flag为0）
     */
    public List<SignListInfo> getSignedList() {
        // The activity's showSignList(0) relies on this pairing to display the flag 0 list.
        return model.getUnsignedList();
    }

    /**
     * 返回已签字列表（flag为1）
     */
    public List<SignListInfo> getUnsignedList() {
        return model.getSignedList();
    }

    public String getSignedCount() {
        return model.getSignedCount();
    }

    public String getUnsignedCount() {
        return model.getUnsignedCount();
    }
}
