/*
 * Fetches a college student's profile by user id for an ICollegeStudentInfoView. getCollStuInfo
 * posts the id. On success it copies every response field as a string into a new
 * KhCollegeStudentInfo and passes it to finishLoadData. On failure it only shows a toast, so the
 * view never receives data.
 */
package com.fennorix.psdapp.bus.question;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.ResBox;

/**
 * 大学生数据控制类
 */
public class CollegeStudentInfoPresenter extends BasePresenter {

    /**
     * A typed reference kept so the response callback can call finishLoadData and
     * showToastMessage.
     */
    private ICollegeStudentInfoView view;

    public CollegeStudentInfoPresenter(ICollegeStudentInfoView view) {
        super(view);
        this.view=view;
    }

    public void getCollStuInfo(String userId){
        RequestParams params=new RequestParams();
        params.put("userId",userId);
        Log.i("LLL", ResBox.getCollStuInfo() + "?userId=" + userId);
        BusinessClient.post(ResBox.getCollStuInfo(),params,new FastHttpResponseHandler(view){
            // Lives in the anonymous handler and is rebuilt on each successful response.
            KhCollegeStudentInfo data=null;

            @Override
            public void onResponse(Response response) {
                if(!response.isSucceed()){
                    CollegeStudentInfoPresenter.this.view.showToastMessage("学生数据加载失败");
                }else{
                   // Every field is copied, including ones the activity does not display, such as
                   // eduExperience, areaCode, the accompany values and assessment.
                   data=new KhCollegeStudentInfo();
                    data.setPpResId(response.getString("ppResId"));
                    data.setNickName(response.getString("nickName"));
                    data.setName(response.getString("name"));
                    data.setSchool(response.getString("school"));
                    data.setMajor(response.getString("major"));
                    data.setSex(response.getString("sex"));
                    data.setCollegeStudentCard(response.getString("collegeStudentCard"));
                    data.setAreaCode(response.getString("areaCode"));
                    data.setAreaName(response.getString("areaName"));
                    data.setEduExperience(response.getString("eduExperience"));
                    data.setGoalDegree(response.getString("goalDegree"));
                    data.setCurrentGrade(response.getString("currentGrade"));
                    data.setPrettyFace(response.getString("prettyFace"));
                    data.setIntroduce(response.getString("introduce"));
                    data.setAccompanyFeature(response.getString("accompanyFeature"));
                    data.setAccompanyGrade(response.getString("accompanyGrade"));
                    data.setHigh_school(response.getString("high_school"));
                    data.setMiddle_school(response.getString("middle_school"));
                    data.setPrimary_school(response.getString("primary_school"));
                    data.setAccompanyNum(response.getString("accompanyNum"));
                    data.setAssessment(response.getString("assessment"));
                    CollegeStudentInfoPresenter.this.view.finishLoadData(data);

                }
            }

        });

    }
}
