/*
 * Fetches one homework's teacher-side detail from the server and passes it to a
 * TeaOfHomeworkDetailView. loadHomeworkDetail posts the homework id and copies the response fields
 * into a TeaOfhomeworkDetail, converting createTime through formatTime. On success it calls
 * showHomeworkDetail, and on failure it calls showLoadError. The view is also kept in a field of
 * its own type because those two callbacks exist only on this view interface.
 */
package com.fennorix.psdapp.teacher.homework;

import android.content.Context;
import android.text.format.DateFormat;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

public class TeaOfHomeworkDetailPresenter extends BasePresenter {

    private TeaOfHomeworkDetailView detailView;


    public TeaOfHomeworkDetailPresenter(Context context, TeaOfHomeworkDetailView homeworkDetailView) {
        super(context, homeworkDetailView);
        this.detailView = homeworkDetailView;
    }

    /**
     * Treats the input as epoch milliseconds and renders it as year, month, day, hour and minute.
     * Any exception from parsing or formatting is swallowed, so input such as null or "abc" yields
     * the empty string.
     */
    public String formatTime(String times) {
        String s = "";
        try {
            s = DateFormat.format("yyyy年MM月dd日 HH:mm", Long.valueOf(times)).toString();
        } catch (Exception e) {

        }
        return s;
    }

    public void loadHomeworkDetail(String homeworkId) {
        // Starts from ResBox's common parameter set and adds the homework id to it.
        RequestParams params = ResBox.commonRequestParams();
        params.put("homeworkId",homeworkId);
        ApiHttpClient.post(context, ResBox.getInstance().getHomeworkTeaInfo(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response){
                TeaOfhomeworkDetail homeworkDetail = new TeaOfhomeworkDetail();
                homeworkDetail.setName(response.getString("name"));
                homeworkDetail.setHomeworkDescribe(response.getString("homeworkDescribe"));
                // The detail stores the formatted display string, not the raw timestamp, so an
                // unparsable value arrives at the view as "".
                homeworkDetail.setCreateTime(formatTime(response.getString("createTime")));
                // homeworkType arrives as a string and is kept as an int code through
                // StringUtil.toInt.
                int code = StringUtil.toInt(response.getString("homeworkType"));
                homeworkDetail.setHomeworkType(code);
                homeworkDetail.setGetType(response.getString("getType"));
                homeworkDetail.setChapterId(response.getString("chapterId"));
                homeworkDetail.setChapterName(response.getString("chapterName"));
                homeworkDetail.setCreatorName(response.getString("creatorName"));
                homeworkDetail.setHomeworkId(response.getString("homeworkId"));
                List<String> list = response.getAsList("homeworkList",String.class);
                homeworkDetail.setHomeworkList(list);
                List<TeaOfhomeworkDetail.SendListEntity> listEntities = response.getAsList("sendList",TeaOfhomeworkDetail.SendListEntity.class);
                // Whenever Util.isEmpty reports the send list empty, a fresh empty ArrayList is
                // stored instead, so the view gets a list it can iterate rather than whatever
                // getAsList returned.
                if(!Util.isEmpty(listEntities)){
                    homeworkDetail.setSendListEntities(listEntities);
                }else {
                    List<TeaOfhomeworkDetail.SendListEntity> emptylist = new ArrayList<>();
                    homeworkDetail.setSendListEntities(emptylist);
                }
                detailView.showHomeworkDetail(homeworkDetail);
            }

            @Override
            public void onRequestFail(HttpResponse response){
                // The base handler's failure handling runs first, and then the view switches to
                // its error state.
                super.onRequestFail(response);
                detailView.showLoadError();
            }
        });
    }

}
