/*
 * A plain data holder for one school or hometown entry in the example list. Every field is a
 * String, counts included, so values are kept as text and shown as text. The eight-argument
 * constructor fills everything except schoolid, which is only ever set through setSchoolid. The
 * type value drives grouping, header labels and click extras in ExampleAdapter.
 */
package com.fennorix.psdapp.bus.example;

/**
 * 范例
 *
 */
public class Example {
    /**
     * Not set by either constructor; ExampleAdapter passes it as the "schoolid" extra when a row
     * is tapped.
     */
    private String schoolid;
    /**
     * 类型：1 同校，2 同乡
     */
    private String type;

    /**
     * 学校名字
     */
    private String schoolname;
    /**
     * 学校类型
     */
    private String schooltype;
    /**
     * 题目数量
     */
    private String titlesize;
    /**
     * 答案数量
     */
    private String answersize;
    /**
     * 会员数量
     */
    private String usersize;
    /**
     * 校训
     */
    private String schoolmotto;
    /**
     * 我的学校
     */
    private String myschoolname;

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    /**
     * Leaves every field null, so callers are expected to fill it through the setters.
     */
    public Example() {

    }

    public String getMyschoolname() {
        return myschoolname;
    }

    public void setMyschoolname(String myschoolname) {
        this.myschoolname = myschoolname;
    }

    /**
     * schoolid is not a parameter here, so an object built this way has a null schoolid until
     * setSchoolid is called.
     */
    public Example(String type, String schoolname, String schooltype,
                   String titlesize, String answersize, String usersize,
                   String schoolmotto, String myschoolname) {
        this.type = type;
        this.schoolname = schoolname;
        this.schooltype = schooltype;
        this.titlesize = titlesize;
        this.answersize = answersize;
        this.usersize = usersize;
        this.schoolmotto = schoolmotto;
        this.myschoolname = myschoolname;
    }

    /**
     * ExampleAdapter calls Integer.parseInt on this value for header ids and equals on it when a
     * row is tapped, so it should be numeric text such as "1" or "2", never null.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getSchooltype() {
        return schooltype;
    }

    public void setSchooltype(String schooltype) {
        this.schooltype = schooltype;
    }

    public String getTitlesize() {
        return titlesize;
    }

    public void setTitlesize(String titlesize) {
        this.titlesize = titlesize;
    }

    public String getAnswersize() {
        return answersize;
    }

    public void setAnswersize(String answersize) {
        this.answersize = answersize;
    }

    public String getUsersize() {
        return usersize;
    }

    public void setUsersize(String usersize) {
        this.usersize = usersize;
    }

    public String getSchoolmotto() {
        return schoolmotto;
    }

    public void setSchoolmotto(String schoolmotto) {
        this.schoolmotto = schoolmotto;
    }

}
