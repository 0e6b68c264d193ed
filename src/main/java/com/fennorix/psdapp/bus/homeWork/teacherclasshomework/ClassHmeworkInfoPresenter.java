/*
 * Sends two POST requests about one homework and turns the replies into calls on
 * IClassHomeInfoView. lodate fetches the homework record and compares its deadline with the device
 * clock, then reports whether the homework has ended. LoadData fetches the answer lists, reports
 * three counts and then three lists of StudentAnswerList. Both replies arrive through asynchronous
 * BusinessClient callbacks, so the order of their view calls is not fixed by the order of the
 * calls. The view field is the only state they share.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework;

import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class ClassHmeworkInfoPresenter extends BasePresenter {
    /**
     * Kept beside the copy given to BasePresenter so the anonymous handlers below can call the
     * IClassHomeInfoView methods.
     */
    IClassHomeInfoView view;

    public ClassHmeworkInfoPresenter(IClassHomeInfoView view) {
        super(view);
        this.view = view;

    }

    /**
     * Sends relId, user id and token. A failed reply is ignored, so the view gets no homewoekIsEnd
     * call and builds no analysis fragments.
     */
    public void lodate(String homewordID) {
        RequestParams params = ResBox.createRequest();
        params.put("relId", homewordID);
        params.put("userId", Token.getUserId());
        params.put("token", Token.getTokenJson());

        BusinessClient.post(ResBox.searchHomeworkByID(), params, new FastHttpResponseHandler() {

            @Override
            public void onResponse(Response response) {
                if (response.isSucceed()) {
                    String time = response.getString("deadlineTime");

                    // The deadline must be strictly later than now for "not ended". For example, a
                    // deadline that parses to 1000 ms, checked at 2000 ms, gives
                    // homewoekIsEnd(true); an equal time also counts as ended.
                    if (TimeUitl.getlongtime(time) > System.currentTimeMillis()) {
                        view.homewoekIsEnd(false);
                    } else {
                        view.homewoekIsEnd(true);

                    }

                }
            }
        });
    }

    /**
     * Unlike lodate, this starts from a bare RequestParams, sends no user id and passes the view
     * to the handler.
     */
    public void LoadData(String relId) {
        RequestParams params = new RequestParams();
        params.put("relId", relId);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getHomeworkAnswerList(), params, new FastHttpResponseHandler(view) {
            // These are fields of the handler, not of the presenter, and they are rebuilt on each
            // successful reply.
            ArrayList<StudentAnswerList> noCheckedAnswerList = null;
            ArrayList<StudentAnswerList> noUploadAnswerList = null;
            ArrayList<StudentAnswerList> checkedAnswerList = null;

            @Override
            public void onResponse(Response response) {
                // A reply that is not a success reports false and skips the counts and lists
                // entirely.
                if (!response.isSucceed()) {
                    view.LoadDataNothing(false);
                    return;
                } else {
                    String noUploadAnswerListSize = response.getString("noUploadAnswerListSize");
                    String noCheckedAnswerListSize = response.getString("noCheckedAnswerListSize");
                    String checkedAnswerListSize = response.getString("checkedAnswerListSize");

                    // The counts come from separate size fields, not from the list lengths, so the
                    // bars may not match the heads shown. The argument order is not-corrected,
                    // not-submitted, corrected, which differs from the order in which the strings
                    // are read above.
                    view.LoadNum(Util.toInteger(noCheckedAnswerListSize), Util.toInteger(noUploadAnswerListSize), Util.toInteger(checkedAnswerListSize));

                    noCheckedAnswerList = new ArrayList<StudentAnswerList>();
                    noUploadAnswerList = new ArrayList<StudentAnswerList>();
                    checkedAnswerList = new ArrayList<StudentAnswerList>();

                    // Each of the three loops copies the same four keys and clears the selection
                    // flag, so every item starts unselected.
                    List<Map<String, String>> noCheckedAnswerLists = response.getListData("noCheckedAnswerList");
                    for (Map<String, String> map : noCheckedAnswerLists) {
                        StudentAnswerList answerList = new StudentAnswerList();
                        answerList.setHeadImgUrl(map.get("headImgUrl"));
                        answerList.setUserID(map.get("userID"));
                        answerList.setUserName(map.get("userName"));
                        answerList.setHomeworkAnswerID(map.get("homeworkAnswerID"));
                        answerList.setIsSelect(false);
                        noCheckedAnswerList.add(answerList);
                    }

                    List<Map<String, String>> noUploadAnswerLists = response.getListData("noUploadAnswerList");
                    for (Map<String, String> map : noUploadAnswerLists) {
                        StudentAnswerList answerList = new StudentAnswerList();
                        answerList.setHeadImgUrl(map.get("headImgUrl"));
                        answerList.setUserID(map.get("userID"));
                        answerList.setUserName(map.get("userName"));
                        answerList.setHomeworkAnswerID(map.get("homeworkAnswerID"));
                        answerList.setIsSelect(false);
                        noUploadAnswerList.add(answerList);
                    }

                    List<Map<String, String>> checkedAnswerLists = response.getListData("checkedAnswerList");
                    for (Map<String, String> map : checkedAnswerLists) {
                        StudentAnswerList answerList = new StudentAnswerList();
                        answerList.setHeadImgUrl(map.get("headImgUrl"));
                        answerList.setUserID(map.get("userID"));
                        answerList.setUserName(map.get("userName"));
                        answerList.setHomeworkAnswerID(map.get("homeworkAnswerID"));
                        answerList.setIsSelect(false);
                        checkedAnswerList.add(answerList);
                    }
                    // The varargs order here fixes data[0], data[1] and data[2] in the view:
                    // not-corrected, not-submitted, corrected.
                    view.LoadLoadClassStudent(noCheckedAnswerList, noUploadAnswerList, checkedAnswerList);
                    // Success is reported only after the lists have been delivered.
                    view.LoadDataNothing(true);
                }
            }

            // A transport failure runs the base handling first and then reports false, the same as
            // a reply that is not a success.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                view.LoadDataNothing(false);
            }
        });
    }
}
