/*
 * Fetches a teacher's homework list for one class page by page and turns each returned row into a
 * TeacherClass. It then tells TeacherClassView whether to replace the list, append to it, show an
 * empty state, show that no more pages exist, or report a failure. A second request fetches the
 * upload status of each student for one homework assignment and splits the students into those who
 * uploaded an answer and those who did not. Both methods post form parameters that include the
 * session token, and handle the reply in the callback of the handler they post.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework;

import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;
import android.content.Context;
import android.util.Log;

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

public class TeacherClassPresent extends BasePresenter {
    private TeacherClassView view = null;

    public TeacherClassPresent(Context context, TeacherClassView view) {
        super(context, view);
        this.view = view;
    }

//    老师查看班级作业列表
    public void loadHomeworkTeaClass(String classid,String gettype,int currpage,int addtype){
        // Page size is fixed at 10 and currpage is sent as given; the empty-data check below
        // treats page 1 as the first page. addtype chooses the delivery: 1001 replaces the shown
        // list, 1002 appends to it, and any other value builds the items but passes none to the
        // view.
        RequestParams params=new RequestParams();
        params.put("userId", Token.getUserId());
        params.put("classID",classid);
        params.put("getType", gettype);
        params.put("currPage", currpage);
        params.put("pageSize", "10");
        params.put("token", Token.getTokenJson());

        // Writes the request URL and its query to the debug log, leaving the token value off.
        Log.d("lll", ResBox.loadHomeworkTeaClass()+"?userId="+Token.getUserId()+"&classID="+classid+"&getType="+gettype+"&currPage="+currpage+"&pageSize=10&token=");
        BusinessClient.post(ResBox.loadHomeworkTeaClass(),params,new FastHttpResponseHandler() {
            // These handler fields hold state for one request only, because each call creates a
            // new handler object.
            int month;
            List<Map<String,String>> data=new ArrayList<>();
            List<TeacherClass> teacherClasses=new ArrayList<>();
            String createTime="";
            @Override
            public void onResponse(Response response) {
                if(!response.isSucceed()){
                    //加载失败

                    view.loadfail();
                }else{
                    data=response.getListData("list");
                    // An empty list on page 1 means the class has no homework at all. An empty
                    // list on a later page falls through, builds nothing and ends in loadnomore;
                    // for example, currpage 3 with no rows.
                    if(data!=null&&data.size()<1&&currpage==1){
                        //无数据
                        view.loadnodata();
                    }else{
                        for (Map<String,String> map:data){
                            // The day string and the month number are both derived by TimeUitl
                            // from the same raw createTime value.
                            createTime = TimeUitl.getDayStr(Util.toString(map.get("createTime")));
                            month=TimeUitl.getMonth(Util.toString(map.get("createTime")));
                            TeacherClass teacherClass=new TeacherClass();
                            teacherClass.setCreateTime(createTime);
                            teacherClass.setRelId(map.get("relId"));
                            teacherClass.setClassID(map.get("classID"));
                            teacherClass.setHomeworkId(map.get("homeworkId"));
                            teacherClass.setDeadlineTime(map.get("deadlineTime"));
                            teacherClass.setMonth(month);
                            teacherClass.setGetType(map.get("getType"));
                            teacherClass.setDepartment(map.get("department"));
                            teacherClass.setSubjectId(map.get("subjectId"));
                            teacherClass.setSubjectName(map.get("subjectName"));
                            teacherClass.setName(map.get("name"));
                            teacherClass.setHomeworkDescribe(map.get("homeworkDescribe"));
                            // The answer counts arrive as strings and are turned into integers by
                            // Util.toInteger.
                            teacherClass.setNoUploadAnswerNum(Util.toInteger(map.get("noUploadAnswerNum")));
                            teacherClass.setUploadAnswerNum(Util.toInteger(map.get("uploadAnswerNum")));
                            teacherClasses.add(teacherClass);
                        }
                        if(teacherClasses.size()<1){
                            view.loadnomore();
                        }else{
                            if (addtype==1002){
                                view.addData(teacherClasses);
                            }else if(addtype==1001){
                                view.setData(teacherClasses);
                            }

                        }

                    }
                }
            }

            // A transport-level failure, as opposed to a reply whose success flag is false, is
            // reported separately as a timeout after the base handler's own handling.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                view.loadtimeout();
            }
        });
    }

    // 老师 查询学生答案上传情况列表
    public void getStudentAnswerList(String relid) {
        // Only the assignment relation id and the token are sent; the reply holds uploaded and
        // not-uploaded students as two separate lists.
        RequestParams params = new RequestParams();
        params.put("relId", relid);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getStudentAnswerList(), params, new FastHttpResponseHandler() {
            private List<Map<String, String>> nodata = new ArrayList<>();
            private List<Map<String, String>> data = new ArrayList<>();
            List<StudentAnswerList> nostudents=new ArrayList<>();
            List<StudentAnswerList> yesstudents=new ArrayList<>();

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    view.loadfail();
                } else {
                    nodata = response.getListData("noUploadAnswerList");
                    data = response.getListData("uploadAnswerList");
                    // Students who uploaded also carry the homeworkAnswerID of their answer. The
                    // not-uploaded loop below sets no answer id, so it stays unset on those
                    // entries.
                    for (Map<String, String> map : data) {
                        StudentAnswerList studentAnswerList = new StudentAnswerList();
                        studentAnswerList.setHeadImgUrl(map.get("headImgUrl"));
                        studentAnswerList.setHomeworkAnswerID(map.get("homeworkAnswerID"));
                        studentAnswerList.setUserID(map.get("userID"));
                        studentAnswerList.setUserName(map.get("userName"));
                        yesstudents.add(studentAnswerList);
                    }
                    for (Map<String,String> map:nodata){
                        StudentAnswerList studentAnswerList = new StudentAnswerList();
                        studentAnswerList.setHeadImgUrl(map.get("headImgUrl"));
                        studentAnswerList.setUserID(map.get("userID"));
                        studentAnswerList.setUserName(map.get("userName"));
                        nostudents.add(studentAnswerList);
                    }

                }

            }
        });
    }
}
