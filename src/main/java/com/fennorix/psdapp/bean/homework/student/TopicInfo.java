/*
 * Stores one question's content, options, analysis, user answer and result as a LitePal model,
 * since it extends DataSupport. LitePal maps each field to a column of this class's table, so
 * renaming a field or changing its type changes the stored schema. Every value except id is a
 * String that stays null until set, and the accessors only get and set, with no checks or
 * conversions.
 */
package com.fennorix.psdapp.bean.homework.student;

import org.litepal.crud.DataSupport;

public class TopicInfo extends DataSupport {


    /**
     * LitePal treats the field named id as the table's generated primary key and fills it in when
     * a new row is saved.
     */
    private int id;
    private String hAnswerOption;//答案选项
    private String hAnswerOptCnt;
    private String cContent;
    private String hAnalytical;//解析
    private String hShowTypeId;

    private String hAnswerOptRitCnt;
    private String hUserAnswerOption;//用户的选项
    private String hQuestionId;//小题ID
    private String hTqName;//题型名字
    private String hContent;
    private String cQuestionId;
    private String hAnswerContent;
    private String hCorrectResult;
    private String cTqName;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * These accessor names keep the field's lowercase first letter after get and set, as in
     * gethAnswerOption, instead of capitalizing it. Any tool that pairs accessors with fields by
     * name sees them in that form.
     */
    public String gethAnswerOption() {
        return hAnswerOption;
    }

    public void sethAnswerOption(String hAnswerOption) {
        this.hAnswerOption = hAnswerOption;
    }

    public String gethAnswerOptCnt() {
        return hAnswerOptCnt;
    }

    public void sethAnswerOptCnt(String hAnswerOptCnt) {
        this.hAnswerOptCnt = hAnswerOptCnt;
    }

    public String getcContent() {
        return cContent;
    }

    public void setcContent(String cContent) {
        this.cContent = cContent;
    }

    public String gethAnalytical() {
        return hAnalytical;
    }

    public void sethAnalytical(String hAnalytical) {
        this.hAnalytical = hAnalytical;
    }

    public String gethShowTypeId() {
        return hShowTypeId;
    }

    public void sethShowTypeId(String hShowTypeId) {
        this.hShowTypeId = hShowTypeId;
    }

    public String gethAnswerOptRitCnt() {
        return hAnswerOptRitCnt;
    }

    public void sethAnswerOptRitCnt(String hAnswerOptRitCnt) {
        this.hAnswerOptRitCnt = hAnswerOptRitCnt;
    }

    public String gethQuestionId() {
        return hQuestionId;
    }

    public void sethQuestionId(String hQuestionId) {
        this.hQuestionId = hQuestionId;
    }

    public String gethContent() {
        return hContent;
    }

    public void sethContent(String hContent) {
        this.hContent = hContent;
    }

    public String getcQuestionId() {
        return cQuestionId;
    }

    public void setcQuestionId(String cQuestionId) {
        this.cQuestionId = cQuestionId;
    }

    public String gethAnswerContent() {
        return hAnswerContent;
    }

    public void sethAnswerContent(String hAnswerContent) {
        this.hAnswerContent = hAnswerContent;
    }

    public String gethCorrectResult() {
        return hCorrectResult;
    }

    public void sethCorrectResult(String hCorrectResult) {
        this.hCorrectResult = hCorrectResult;
    }

    public String getcTqName() {
        return cTqName;
    }

    public void setcTqName(String cTqName) {
        this.cTqName = cTqName;
    }

    public String gethUserAnswerOption() {
        return hUserAnswerOption;
    }

    public void sethUserAnswerOption(String hUserAnswerOption) {
        this.hUserAnswerOption = hUserAnswerOption;
    }

    public String gethTqName() {
        return hTqName;
    }

    public void sethTqName(String hTqName) {
        this.hTqName = hTqName;
    }
}
