/*
 * Carries one unit test's record as eighteen string fields behind plain getters and setters. Ids,
 * flags and times are all kept as text, nothing is parsed or validated, and every field stays null
 * until its setter runs.
 */
package com.fennorix.psdapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One unit test as the unit test list shows it. isAnswered is "1" once the user has answered it.
 */
public class UnitTestInfo implements Serializable {
    private String notesID;
    private String notesTime;
    /**
     * Kept as text, so "1".equals(getIsAnswered()) copes with a null value, which a method call on
     * the field itself would not.
     */
    private String isAnswered;
    /**
     * Stored exactly as the setter received it; no date format is enforced here.
     */
    private String answerTime;
    private String questionTeamID;
    private String testName;
    /**
     * provience, city and county are three independent strings; setting one never changes the
     * others.
     */
    private String provience;
    private String city;
    private String county;
    /**
     * Each id here (gradeID, subjectID) sits beside its name field, but the class keeps no link
     * between them, so an id and a name set separately can disagree.
     */
    private String gradeID;
    private String gradename;
    private String subjectID;
    private String subjectname;
    /**
     * createtime, notesTime and answerTime are separate strings; nothing here orders or compares
     * them.
     */
    private String createtime;
    private String connetID;
    private String labelName;
    /**
     * questionTeamID and questionTeamMark are independent fields; neither is derived from the
     * other.
     */
    private String questionTeamMark;
    private String creatorId;

    public String getNotesID() {
        return notesID;
    }

    public void setNotesID(String notesID) {
        this.notesID = notesID;
    }

    public String getNotesTime() {
        return notesTime;
    }

    public void setNotesTime(String notesTime) {
        this.notesTime = notesTime;
    }

    public String getIsAnswered() {
        return isAnswered;
    }

    public void setIsAnswered(String isAnswered) {
        this.isAnswered = isAnswered;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getQuestionTeamID() {
        return questionTeamID;
    }

    public void setQuestionTeamID(String questionTeamID) {
        this.questionTeamID = questionTeamID;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getProvience() {
        return provience;
    }

    public void setProvience(String provience) {
        this.provience = provience;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getGradeID() {
        return gradeID;
    }

    public void setGradeID(String gradeID) {
        this.gradeID = gradeID;
    }

    public String getGradename() {
        return gradename;
    }

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getConnetID() {
        return connetID;
    }

    public void setConnetID(String connetID) {
        this.connetID = connetID;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getQuestionTeamMark() {
        return questionTeamMark;
    }

    public void setQuestionTeamMark(String questionTeamMark) {
        this.questionTeamMark = questionTeamMark;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

}
