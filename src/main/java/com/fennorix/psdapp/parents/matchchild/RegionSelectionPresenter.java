/*
 * Requests the regions under an area code, sending ResBox's common parameters plus areaCode. The
 * response's "list" array is handed to the view as Region objects.
 */
package com.fennorix.psdapp.parents.matchchild;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

public class RegionSelectionPresenter extends BasePresenter{

    private RegionSelectionView view = null;

    public RegionSelectionPresenter(Context context, RegionSelectionView view) {
        super(context, view);
        this.view = view;
    }

    public void loadRegions (String areaCode){
        RequestParams params = ResBox.commonRequestParams();
        params.put("areaCode",areaCode);
        // Only success is overridden; errors go to the handling HttpResponseHandler applies for
        // the view it receives.
        ApiHttpClient.post(mContext, ResBox.getInstance().getRegionInfo(), params, new HttpResponseHandler(view){
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<Region> areaInfo = response.getAsList("list",Region.class);
                view.showRegions(areaInfo);
            }
        });

     }
}
