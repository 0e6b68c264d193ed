/*
 * Holds one student in the not-submitted list: ids and names as strings, and isUploadAnswer, which
 * is also text and should be compared with "1".equals(...) so that a null value does no harm.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

/* 未(按时)提交作业的学生 */
@NotProguard
public class Analysis {
    private String userId;
    private String userName;
    //"0" 未上传答案，"1" 已上传
    private String isUploadAnswer;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIsUploadAnswer() {
        return isUploadAnswer;
    }

    public void setIsUploadAnswer(String isUploadAnswer) {
        this.isUploadAnswer = isUploadAnswer;
    }
}
