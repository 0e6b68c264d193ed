/*
 * Loads the teacher's own homework and each class's homework in one request and prepares them for
 * TeacherHomeworkListView. On success, loadHomework rebuilds the public list fields and replaces
 * selfHomework. It decorates each entry with a status from getSubmitStatus, an action label from
 * getOperatingLabel, and text for the submitted and marked counts. The view is told to stop
 * loading more on both success and failure. It then receives either the no-homework state or the
 * decorated own-homework list.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.teacher.homework.acertainclass.ClassItemHomeworkOfTeacherNew;
import com.fennorix.psdapp.teacher.homework.arrangehomework.HomeworkOfTeacherNew;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkOfTeacherPresenter extends BasePresenter {

    /**
     * homeworkList and classHomeworkList are cleared and refilled in place by loadHomework.
     * selfHomework is replaced by the parsed object and becomes null when the response has none.
     */
    public List<ClassHomeworkOfTeacherNew> classHomeworkList = new ArrayList<>();
    public List<HomeworkOfTeacherNew> homeworkList = new ArrayList<>();
    public HomeworkOfTeacherSelf selfHomework = new HomeworkOfTeacherSelf();

    private TeacherHomeworkListView listView;

    public HomeWorkOfTeacherPresenter(TeacherHomeworkListView view) {
        super(view);
        this.listView = view;
    }

    public void loadHomework() {
        listView.showLoading();
        final RequestParams params = ResBox.createRequest();
        params.put("userID", Token.getMainUserId());
        params.put("token", Token.getTokenJson());
        ApiHttpClient.get(context, ResBox.getInstance().loadHomeworkOfTeacherNew(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                // homeworkList is cleared before the null check, so a response with no own
                // homework leaves it empty, while classHomeworkList keeps its previous contents.
                homeworkList.clear();
                listView.stopLoadMore();
                selfHomework = res.getAsClass("selfHomework", HomeworkOfTeacherSelf.class);
                if(selfHomework==null){//自己没有作业
                    listView.showNoHomework();
                }
                else {//自己有作业
                    // Each sent-class entry takes its type, name, id and getType from the parent
                    // selfHomework, overwriting its own values, and is added to homeworkList.
                    // showHomeworks later receives these same decorated objects.
                    List<HomeworkOfTeacherNew> selfHomeworks = selfHomework.getSendClassList();
                    if (selfHomeworks.size() == 0) {
                        selfHomework.setExistHomework(false);
                        HomeworkOfTeacherNew homeworkOfTeacherNew = new HomeworkOfTeacherNew();
                        homeworkOfTeacherNew.setHomeworkType(selfHomework.getHomeworkType());
                        homeworkOfTeacherNew.setHomeworkName(selfHomework.getName());
                        homeworkOfTeacherNew.setHomeworkId(selfHomework.getHomeworkId());
                        homeworkOfTeacherNew.setExistHomewrok(false);
                    } else {
                        selfHomework.setExistHomework(true);
                        for (HomeworkOfTeacherNew homeworkOfTeacherNew : selfHomeworks) {
                            //设置作业状态
                            String homeworkStatus = getSubmitStatus(homeworkOfTeacherNew.getDeadlineTime(), homeworkOfTeacherNew.getCheckNum(), homeworkOfTeacherNew.getUploadNum());
                            String operating = getOperatingLabel(selfHomework.getHomeworkType(), homeworkStatus);
                            // Example: 12 uploads out of 40 members gives "已提交:12/40".
                            String homeworkSubmitPeople = "已提交:" + Util.toString(homeworkOfTeacherNew.getUploadNum() + "/" + Util.toString(homeworkOfTeacherNew.getMemberTotal()));
                            homeworkOfTeacherNew.setHomeworkStatus(homeworkStatus);
                            homeworkOfTeacherNew.setHomeworkType(selfHomework.getHomeworkType());
                            homeworkOfTeacherNew.setHomeworkSubmitPeople(homeworkSubmitPeople);
                            homeworkOfTeacherNew.setGetType(Util.toString(selfHomework.getGetType()));
                            homeworkOfTeacherNew.setHomeworkOperating(operating);
                            homeworkOfTeacherNew.setHomeworkName(selfHomework.getName());
                            homeworkOfTeacherNew.setHomeworkId(selfHomework.getHomeworkId());
                            homeworkList.add(homeworkOfTeacherNew);
                        }
                    }
                    classHomeworkList.clear();
                    // Classes with no homework get setArrangeHomework(false) and an empty list.
                    // For the other classes only their existing items are decorated, with the
                    // class name copied into each item.
                    for (ClassHomeworkOfTeacherNew classHomeworkOfTeacherNew : res.getAsList("classHomeworkList", ClassHomeworkOfTeacherNew.class)) {
                        List<ClassItemHomeworkOfTeacherNew> homeworks = new ArrayList<>();
                        if (classHomeworkOfTeacherNew.getHomeworks().size() == 0) {
                            classHomeworkOfTeacherNew.setArrangeHomework(false);//班级没有作业
                            classHomeworkOfTeacherNew.setHomeworks(homeworks);
                        } else {
                            for (ClassItemHomeworkOfTeacherNew classItemHomeworkOfTeacherNew : classHomeworkOfTeacherNew.getHomeworks()) {
                                //设置作业状态
                                String homeworkStatus = getSubmitStatus(classItemHomeworkOfTeacherNew.getDeadlineTime(), classItemHomeworkOfTeacherNew.getCheckNum(), classItemHomeworkOfTeacherNew.getUploadNum());
                                String homeworkSubmitPeople = "已提交:" + classItemHomeworkOfTeacherNew.getUploadNum() + "/" + classItemHomeworkOfTeacherNew.getMemberTotal();
                                // The marked count is shown against uploads, not members: 8 marked
                                // out of 12 uploaded gives "已批改:8/12".
                                String homeworkCorrectPeople = "已批改:" + classItemHomeworkOfTeacherNew.getCheckNum() + "/" + classItemHomeworkOfTeacherNew.getUploadNum();
                                classItemHomeworkOfTeacherNew.setHomeworkSubmitPeople(homeworkSubmitPeople);
                                classItemHomeworkOfTeacherNew.setHomeworkCorrectPeople(homeworkCorrectPeople);
                                classItemHomeworkOfTeacherNew.setHomeworkStatus(homeworkStatus);
                                classItemHomeworkOfTeacherNew.setClassName(classHomeworkOfTeacherNew.getClassName());
                                classItemHomeworkOfTeacherNew.setHomeworkOperating(getOperatingLabel(classItemHomeworkOfTeacherNew.getHomeworkType(), homeworkStatus));
                            }
                        }
                        classHomeworkList.add(classHomeworkOfTeacherNew);
                    }
                    listView.showHomeworks(selfHomeworks);
                }
            }
            @Override
            public void onRequestFail(HttpResponse response) {
                // On failure both lists and selfHomework are left as they were.
                listView.showLoadError();
                listView.stopLoadMore();
            }
        });
    }

    /**
     * deadline is compared with System.currentTimeMillis, so it must be in epoch milliseconds.
     * Before the deadline the status is "未截止"; after it, the status is "已完成" when the marked count
     * equals the upload count, and "待批改" otherwise. At exactly the deadline millisecond neither
     * test holds, and "" is returned. Example: past the deadline, 12 uploads and 8 marked give
     * "待批改", while 0 uploads and 0 marked give "已完成".
     */
    private String getSubmitStatus(long deadline, int checkNum, int uploadNum) {
        String status = "";
        if (System.currentTimeMillis() < deadline) {
            status = "未截止";
        } else {
            if (System.currentTimeMillis() > deadline) {
                if (checkNum == uploadNum) {
                    status = "已完成";
                } else {

                    status = "待批改";
                }
            }
        }
        return status;
    }

    /**
     * The two family types and all other types share the labels for "未截止" and "待批改" but differ for
     * "已完成": "家庭公布" versus "公布". VIDEO_ZZT gets "催催" whatever the status. An empty status yields
     * an empty label, and status must be non-null because equals is called on it.
     */
    private String getOperatingLabel(int homeworkType, String status) {
        String OperatingLabel = "";
        if (homeworkType == HomeworkType.FAMILY_NO_SUBMIT.getSessionCode() || homeworkType == HomeworkType.FAMILY_SUBMIT.getSessionCode()) {
            if (status.equals("未截止")) {
                OperatingLabel = "催催";
            } else if (status.equals("待批改")) {
                OperatingLabel = "批改";
            } else if (status.equals("已完成")) {
                OperatingLabel = "家庭公布";
            }
        } else if(homeworkType == HomeworkType.VIDEO_ZZT.getSessionCode()){
            OperatingLabel = "催催";
        } else {
            if (status.equals("未截止")) {
                OperatingLabel = "催催";
            } else if (status.equals("已完成")) {
                OperatingLabel = "公布";
            } else if (status.equals("待批改")) {
                OperatingLabel = "批改";
            }
        }
        return OperatingLabel;
    }
}
