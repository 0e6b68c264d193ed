/*
 * Fetches one page of a class's student VIP list over HTTP and turns each record into a display
 * row. It appends those rows to vipAreaList, the same list the activity's adapter shows, then
 * tells the view which case occurred. A refresh clears the list only after a response arrives, so
 * a failed refresh keeps the old rows.
 */
package com.fennorix.psdapp.teacher.classes;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

public class TeacherVipAreaPresenter extends BasePresenter {

    private TeacherVipAreaView view;
    /**
     * The list is changed in place here, never reassigned, because the adapter holds this same
     * list.
     */
    public  List<TeacherVipArea> vipAreaList = new ArrayList<TeacherVipArea>();

    public TeacherVipAreaPresenter(TeacherVipAreaView view) {
        super(view);
        this.view = view;
    }

    // loadType: 1 = refresh (first page), 2 = load more
    public void loadVipAreaList(String classId,int page, final int loadType){
        RequestParams params = ResBox.commonRequestParams();
        params.put("classId",classId);
        params.put("page", page);
        // Each page holds up to 20 rows.
        params.put("perPage", 20);
        ApiHttpClient.get(this.context, ResBox.getInstance().getTeacherVipArea(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                if (loadType == 1){
                    vipAreaList.clear();
                }
                List<TeacherVipAreaBusiness> list = response.getAsList("list",TeacherVipAreaBusiness.class);

                // xuemi is read before the list check, so both the data case and the
                // empty-first-page case can pass it to the view.
                int xuemi = response.getInt("xuemi");

                if (!Util.isEmpty(list)) {
                    for (TeacherVipAreaBusiness item : list) {
                        TeacherVipArea teacherVipArea = new TeacherVipArea();
                        teacherVipArea.setStudentName(item.getTrueName());
                        // The expiry is compared with the current time: a value later than now
                        // picks icon_vip_weiguoqi, and anything else picks icon_vip_yiguoqi.
                        if (item.getPrivilegeValue() > System.currentTimeMillis()){
                            teacherVipArea.setVipValidTimeIcon(R.drawable.icon_vip_weiguoqi);
                        }else{
                            teacherVipArea.setVipValidTimeIcon(R.drawable.icon_vip_yiguoqi);
                        }
                        // Grade 40 marks a formal member and grade 0 marks no VIP; any other grade
                        // is set as non-formal, which the adapter shows with the iv_tiyan badge.
                        if (item.getUserGrade() == 40){
                            teacherVipArea.setFormaLVip(true);
                        }else{
                            if (item.getUserGrade() == 0){
                                teacherVipArea.setNovip(true);
                            }else{
                                teacherVipArea.setFormaLVip(false);
                            }
                        }
                        vipAreaList.add(teacherVipArea);
                    }

                    view.onDataLoaded(xuemi);

                } else {
                    // An empty first page means there are no members at all, while an empty later
                    // page only ends paging and leaves the rows already shown.
                    if(loadType == 1){
                        view.onEmptyData(xuemi);
                    }else{
                        view.onLoadComplete();
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                view.onLoadFailed();
            }
        });
    }
}
