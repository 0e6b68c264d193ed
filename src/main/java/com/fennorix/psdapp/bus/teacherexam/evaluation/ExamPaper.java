/*
 * Holds one exam paper as fourteen String fields with getters and setters and no logic. Being
 * Serializable, it can be passed whole in a Bundle or Intent extra. Its ids tie it to an exam
 * subject, a grade, a subject, a textbook version and a knowledge point, and three text fields
 * hold the place it belongs to.
 */
package com.fennorix.psdapp.bus.teacherexam.evaluation;

import java.io.Serializable;

/**
 * The paper attached to an exam subject: its images (comma-separated keys) and where it belongs.
 */
public class ExamPaper implements Serializable {
    private String paperId;
    private String examSubID;
    private String name;
    /**
     * A field named getType, so its accessors read getGetType and setGetType; renaming the field
     * changes both.
     */
    private String getType;
    /**
     * Stored as one string; splitting it by commas is left to callers.
     */
    private String imageUrls;
    /**
     * Spelled provience in the field and accessor names alike.
     */
    private String provience;
    private String city;
    private String country;
    private String gradeId;
    private String subjectId;
    /**
     * Text, not a number, so versions compare as strings.
     */
    private String version;
    private String knowledgeId;
    private String paperDescribe;
    private String creator;

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getExamSubID() {
        return examSubID;
    }

    public void setExamSubID(String examSubID) {
        this.examSubID = examSubID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGetType() {
        return getType;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getPaperDescribe() {
        return paperDescribe;
    }

    public void setPaperDescribe(String paperDescribe) {
        this.paperDescribe = paperDescribe;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}
