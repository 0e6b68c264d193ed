/*
 * Plain bean for one row of the student's homework list, filled through setters and read through
 * getters with no logic. Unlike the other entities it does not implement Serializable, so it
 * cannot go into an Intent or Bundle as a Serializable extra.
 */
package com.fennorix.psdapp.entity;

/**
 * 学生作业列表的一行：作业的标识、名称、截止时间、科目、布置人与完成状态（isDone "1" 未做，"2" 已交）
 */
public class Homework {
    private String id;
    private String name;
    /**
     * Deadline as raw text; nothing here parses or compares it.
     */
    private String jtime;
    private String subjectId;
    private String subjectname;
    private String homeworkDescribe;
    private String creator;
    private String creatorName;
    /**
     * A primitive int, so an unset type reads as 0 rather than null.
     */
    private int getType;
    /**
     * Creation time is kept separately from the deadline, both as raw strings.
     */
    private String createTime;
    private String relid;
    /**
     * Held as text, so "2".equals(isDone) marks a handed-in row and gives false, rather than
     * throwing, when isDone is null.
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

    public String getJtime() {
        return jtime;
    }

    public void setJtime(String jtime) {
        this.jtime = jtime;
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

    public int getGetType() {
        return getType;
    }

    public void setGetType(int getType) {
        this.getType = getType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRelid() {
        return relid;
    }

    public void setRelid(String relid) {
        this.relid = relid;
    }

    public String getIsDone() {
        return isDone;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }
}
