/*
 * Loads the privilege ranking list for the VIP screen and hands it to the view. Without a network
 * connection it reports empty at once. Otherwise it fetches the list, resolves each entry's grade
 * image and shows the result, or on failure falls back to empty and shows a toast.
 */
package com.fennorix.psdapp.student.myinfo.more.vip;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

public class VipInfoPresenter extends BasePresenter {
    private VipInfoView view;

    public VipInfoPresenter(Context context, VipInfoView vipInfoView) {
        super(context, vipInfoView);
        this.view = vipInfoView;
    }

    public void loadPrivilegeList() {
        // No request is made while offline, so the view's empty handling is the only output in
        // that case.
        if(!ABAppUtil.isNetworkAvailable(mContext)) {
            view.showEmpty();
        } else {
            OKRequestParams params = ResBox.commonMapRequestParams();
            OkHttp3Utils.get(mContext, ResBox.getInstance().getprivilegeStuList(), params, new OkHttpDefaultHttpResponseHander() {
                @Override
                public void onRequestSuccess(HttpResponse response) {
                    Log.debug("特权列表", response.getJson());
                    List<VipInfoDetail> list = response.getAsList("list", VipInfoDetail.class);
                    if(Util.isEmpty(list)) {
                        view.showEmpty();
                    } else {
                        // Each entry's grade is turned into its image id before the view sees the
                        // list, because the gallery reads only that id.
                        for (VipInfoDetail infoDetail:list){
                            infoDetail.handleData(infoDetail.getUserGrade());
                        }
                        view.showPrivilegeList(list);
                    }
                }

                @Override
                public void onRequestFail(HttpResponse response) {
                    // Empty is shown before the toast, so the screen still has rows to show when
                    // the server reports an error.
                    view.showEmpty();
                    view.showToast(response.getResMsg());
                }
            });
        }
    }
}
