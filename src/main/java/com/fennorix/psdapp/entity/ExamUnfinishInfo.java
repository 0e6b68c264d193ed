/*
 * Serializable bean for an exam the student has not finished. It holds ids, names, a description,
 * the creator, two times, a type code and a done flag, passed around through plain accessors
 * without any checks.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;

/**
 * 未完成考试的详情。
 */
public class ExamUnfinishInfo implements Serializable {

    private String id;
    private String name;
    private String userId;
    /**
     * Boxed Long, so both times may be null; unboxing a null, as in long t = getDeadlineTime(),
     * throws NullPointerException.
     */
    private Long uploadTime;
    private Long deadlineTime;
    private String subjectId;
    private String subjectname;
    /**
     * Description as plain text, with no length or format checks.
     */
    private String homeworkDescribe;
    private String creator;
    private String creatorName;
    /**
     * Also boxed, so null means unset rather than 0; the getter is getGetType because the field is
     * named getType.
     */
    private Integer getType;
    /**
     * Done flag kept as text; calling equals on a constant string keeps a null from throwing.
     */
    private String isDone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public Long getDeadlineTime() {
        return deadlineTime;
    }

    public void setDeadlineTime(Long deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getHomeworkDescribe() {
        return homeworkDescribe;
    }

    public void setHomeworkDescribe(String homeworkDescribe) {
        this.homeworkDescribe = homeworkDescribe;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public Integer getGetType() {
        return getType;
    }

    public void setGetType(Integer getType) {
        this.getType = getType;
    }

    public String getIsDone() {
        return isDone;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }
}
