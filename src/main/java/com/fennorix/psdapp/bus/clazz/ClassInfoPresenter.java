/*
 * Loads a class's data over HTTP and pushes it to a ClassInfoView. locaUserClassList fetches the
 * current user's classes and either loads a single class directly or hands several to the view as
 * picker items. loadMemberData remembers the chosen class, sets the title, and sends two posts
 * with the same parameters: one for teachers and students, one for parents. Each response becomes
 * ClassMemberGroup objects that are passed to addClassMemberGroup. The stored class id and name
 * are what the activity later reads for chat and events.
 */
package com.fennorix.psdapp.bus.clazz;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.constant.SubjectData;
import com.fennorix.psdapp.entity.ClassMemberGroup;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.fennorix.psdapp.entity.Member;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassInfoPresenter extends BasePresenter {
    private ClassInfoView view = null;
    /**
     * These fields are null until the first loadMemberData call and then hold the most recently
     * requested class.
     */
    private String classId = null;
    private String className = null;

    public ClassInfoPresenter(Context context, ClassInfoView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * The request is keyed by the main user id plus the token JSON; the response list "userClass"
     * holds one map per class.
     */
    public void locaUserClassList(){
        final RequestParams params =  ResBox.createRequest();
        params.put("userId", Token.getMainUserId());
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.userClass(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                // A failed request and an empty class list each produce only a toast and load
                // nothing.
                if(!response.isSucceed()){
                    view.showToastMessage("加载班级信息失败");
                }else {
                    List<Map<String, String>> list = response.getListData("userClass");
                    if (Util.isEmpty(list)) {
                        view.showToastMessage("您还没有加入到班级");
                    } else {
                        List<FunctionItem> data = new ArrayList<FunctionItem>();
                        // With exactly one class there is no picker; its classID and className go
                        // straight to loadMemberData.
                        if (list.size() == 1) {
                            Map<String, String> map = list.get(0);
                            String classId = map.get("classID");
                            String className = map.get("className");
                            loadMemberData(classId,className);
                        } else {
                            // With two or more classes, each map becomes a FunctionItem whose
                            // title and dataName are both the class name and whose dataId is the
                            // classID.
                            for (int i = 0; i < list.size(); i++) {
                                Map<String, String> map = list.get(i);
                                FunctionItem fItem = new FunctionItem();
                                fItem.setTitle(map.get("className"));
                                fItem.setDataId(map.get("classID"));
                                fItem.setDataName(map.get("className"));
                                data.add(fItem);
                            }
                            view.showClassSelectList(data);
                        }
                    }
                }
            }
        });
    }

    //获取班级成员
    public void loadMemberData(final String classId,final String className) {
        // The id and name are stored before any request, so the getters return the chosen class
        // even while responses are pending.
        this.classId = classId;
        this.className =className;
        view.setTitle(className);
        // The member request and the parent request below share this same params object.
        final RequestParams params =  ResBox.createRequest();
        params.put("classID", classId);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.classMembers(), params, new FastHttpResponseHandler(view) {
            @Override
            public void onResponse(Response response) {
                if(!response.isSucceed()){
                    view.showToastMessage("没有加载到班级成员数据");
                }else {
                    List<Map<String, Object>> mlist = (List<Map<String, Object>>) response.getData().get("classMembers");
                    ClassMemberGroup studentGroups = new ClassMemberGroup();
                    ClassMemberGroup teacherGroups = new ClassMemberGroup();
                    for (Map<String, Object> item : mlist) {
                        Member classMaber = new Member();
                        classMaber.setMemberId(Util.toString(item.get("userID")));
                        classMaber.setMemberName(Util.toString(item.get("trueName")));
                        try {
                            // Members whose identity equals either of the two listed codes go to
                            // the teacher group with that identity as their job; all others go to
                            // the student group with their "job" value.
                            if ("20401".equals(item.get("identity"))||"20402".equals(item.get("identity"))) {
                                classMaber.setJob(Util.toString(item.get("identity")));
                                teacherGroups.addMember(classMaber);
                            } else {
                                classMaber.setJob(Util.toString(item.get("job")));
                                studentGroups.addMember(classMaber);
                            }
                        } catch (Exception e) {

                        }
                        // The description is the subject name looked up from subjectID and is set
                        // whichever group the member joined.
                        classMaber.setDes(SubjectData.getSubjectName(Util.toString(item.get("subjectID"))));
                    }
                    // Each tag counts its group, so 2 teachers and 30 students give "班主任、老师(2人)"
                    // and "学生(30人)"; the teacher group is always added before the student group.
                    teacherGroups.setTag("班主任、老师(" + (teacherGroups.getMemberList().size()) + "人)");
                    studentGroups.setTag("学生(" + (studentGroups.getMemberList().size()) + "人)");
                    view.addClassMemberGroup(teacherGroups);
                    view.addClassMemberGroup(studentGroups);
                }
            }
        });
        // The parent request uses a handler built without the view and acts only on success, so a
        // failure adds no parent group and shows no toast.
        BusinessClient.post(ResBox.loadClassParents(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                if(response.isSucceed()){
                    // Parent rows use the lowercase keys "truename" and "userid", unlike the
                    // member rows above.
                    List<Map<String, Object>> mlist = (List<Map<String, Object>>) response.getData().get("classMembers");
                    ClassMemberGroup parentMember = new ClassMemberGroup();
                    for (Map<String, Object> item : mlist) {
                        Member classMaber = new Member();
                        String job = "的家长";
                        String trueName = Util.toString(item.get("truename"));
                        classMaber.setMemberId(Util.toString(item.get("userid")));
                        classMaber.setMemberName(trueName);
                        // The description joins the student's user name with the "的家长" suffix, so
                        // a stuUserName of "s01" gives "s01的家长".
                        classMaber.setDes(Util.toString(item.get("stuUserName")) + job);
                        parentMember.addMember(classMaber);
                    }
                    parentMember.setTag("家长(" + (parentMember.getMemberList().size()) + "人)");
                    view.addClassMemberGroup(parentMember);
                }
            }
        });
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }
}
