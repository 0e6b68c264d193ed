/*
 * Fetches one page of the user's unfinished exams and turns each returned map into an
 * ExamUnfinishInfo for the view. A failed response only shows its message. A successful one is
 * handed over in onFinish, where the page size and the tag decide between appending it as a final
 * page and a normal fill.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.entity.ExamUnfinishInfo;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExamUnfinishedInfoPresenter extends BasePresenter {
    ExamUnfinishInfoView view;

    public ExamUnfinishedInfoPresenter(Context context ,ExamUnfinishInfoView view){
        super(context,view);
        this.view = view;
    }

    /**
     * tag is passed through to the view unchanged: 0 means replace the list, 1 means append.
     */
    public void loadData(String currPage,final int tag){
        RequestParams params = ResBox.createRequest();
        params.put("userID", Token.getUserId());
        params.put("currPage", currPage);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getUnfinishExamList(), params, new FastHttpResponseHandler(view) {
            // Each call makes its own handler, so each request has its own list; the list stays
            // null on failure, and onFinish then delivers nothing.
            private List<ExamUnfinishInfo> data=null;
            @Override
            public void onResponse(Response response) {
                if(!response.isSucceed()){
                    view.showToastMessage(response.getResMsg());
                }else{
                    List<Map<String, String>> mlist = response.getListData("list");
                    data = new ArrayList<>(mlist.size());
                    for (Map<String, String> currMap: mlist) {
                        ExamUnfinishInfo info =new ExamUnfinishInfo();
                        // String concatenation turns a missing id into the text "null" rather than
                        // null.
                        info.setId(""+currMap.get("id"));
                        info.setName(Util.toString(currMap.get("name")));
                        info.setUserId(Token.getUserId());
                        info.setUploadTime(Util.toLong(currMap.get("uploadTime")));
                        info.setDeadlineTime(Util.toLong(currMap.get("deadlineTime")));
                        info.setSubjectId(Util.toString(currMap.get("subjectId")));
                        info.setSubjectname(Util.toString(currMap.get("subjectname")));
                        info.setHomeworkDescribe(Util.toString(currMap.get("homeworkDescribe")));
                        info.setCreator(Util.toString(currMap.get("creator")));
                        info.setCreatorName(Util.toString(currMap.get("creatorName")));
                        info.setGetType(Util.toInteger(currMap.get("getType")));
                        // isSubmit "0" maps to isDone "1"; any other value, including a missing
                        // one, maps to "2".
                        String sTmp = currMap.get("isSubmit");
                        if("0".equals(sTmp)){
                            info.setIsDone("1");
                        }else{
                            info.setIsDone("2");
                        }
                        data.add(info);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(data!=null){
                    // A load-more page with fewer than 10 rows counts as the last page: 4 rows
                    // with tag 1 go to showNoMore, and so does an empty load-more page, while 4
                    // rows with tag 0 still go to fillData.
                    if(data.size()<10 && tag == 1){
                        view.showNoMore(data);
                    }else{
                        view.fillData(data,tag);
                    }
                }
            }
        });
    }
}
