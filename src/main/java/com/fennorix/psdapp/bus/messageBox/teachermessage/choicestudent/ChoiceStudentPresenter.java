/*
 * Fetches data for the student-choice screen with BusinessClient posts and hands it back through
 * ChoiceStuedntView. It turns the signed-in user's classes into FunctionItem entries and one
 * class's students into ClassStudent objects. Both requests send the token from Token, and results
 * come back in each handler's onResponse.
 */
package com.fennorix.psdapp.bus.messageBox.teachermessage.choicestudent;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChoiceStudentPresenter extends BasePresenter {


    private ChoiceStuedntView view;

    public ChoiceStudentPresenter(Context context, ChoiceStuedntView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * Requests the class list for the main user ID. A failed response or an empty userClass list
     * ends with a toast and no call to setDataClass, so the view gets a list only after both
     * checks pass.
     */
    public void locaUserClassList() {
        RequestParams params = ResBox.createRequest();
        params.put("userId", Token.getMainUserId());
        params.put("token", Token.getTokenJson());
        Log.d("aaaa", ResBox.userClass() + "?userId=" + Token.getMainUserId());
        BusinessClient.post(ResBox.userClass(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.showToastMessage("加载班级信息失败");
                    return;
                }
                List<Map<String, String>> userClassList = response.getListData("userClass");
                if (Util.isEmpty(userClassList)) {
                    view.showToastMessage("您还没有加入到班级");
                    return;
                }
                List<FunctionItem> data = new ArrayList<>();
                FunctionItem fItem;
                for (int i = 0; i < userClassList.size(); i++) {
                    Map<String, String> map = userClassList.get(i);
                    fItem = new FunctionItem();
                    // className fills both title and dataName; classID becomes the dataId that
                    // setDataClass and the grid click use to request students.
                    fItem.setTitle(map.get("className"));
                    fItem.setDataId(map.get("classID"));
                    fItem.setDataName(map.get("className"));
                    fItem.setGradeID(map.get("gradeID"));
                    data.add(fItem);
                }
                view.setDataClass(data);
            }
        });
    }

    /**
     * Requests the students of one class. On failure only loadfail is called. On success each map
     * in classStudents becomes a ClassStudent, with ischeck left false for the view to restore.
     */
    public void loadClassStudent(String ClassId) {
        RequestParams params = new RequestParams();
        params.put("classID", ClassId);
        params.put("token", Token.getTokenJson());
        Log.d("aaaa", ResBox.loadClassStudent() + "?classID=" + ClassId);
        BusinessClient.post(ResBox.loadClassStudent(), params, new FastHttpResponseHandler() {
            // These lists belong to this handler object, so each request builds its students from
            // an empty list.
            List<ClassStudent> students = new ArrayList<>();
            List<Map<String, String>> maps = new ArrayList<Map<String, String>>();

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.loadfail();
                    return;
                }
                maps = response.getListData("classStudents");
                for (Map<String, String> map : maps) {
                    ClassStudent student = new ClassStudent();
                    student.setHeadImgUrl(map.get("headImgUrl"));
                    student.setID(map.get("ID"));
                    student.setUserID(map.get("userID"));
                    student.setIdentity(map.get("identity"));
                    student.setJob(map.get("job"));
                    student.setStuID(map.get("stuID"));
                    student.setTrueName(map.get("trueName"));
                    students.add(student);
                }
                view.loadclassstudent(students);
            }
        });
    }
}
