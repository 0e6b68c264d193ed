/*
 * Persistable record of one user's answer to one homework question. It extends LitePal's
 * DataSupport so its fields map to table columns and can be saved and queried through that
 * library. It holds the homework id, user id, question position, the answer as a JSON string and
 * two question ids, all with plain accessors.
 */
package com.fennorix.psdapp.bean.homework.student;

import org.litepal.crud.DataSupport;

public class HomeWorkAnswer extends DataSupport {

    /**
     * LitePal treats a field named id as the record's primary key and fills it when the record is
     * saved, so callers normally read it rather than set it.
     */
    private int id ;//数据库id
    /**
     * Position is stored as text, so ordering by it sorts lexically: "10" comes before "2".
     */
    private String homeWorkIndex;//题目序号
    private String homeWorkId;//作业id
    private String userId;//用户id
    /**
     * Kept as raw JSON text; nothing here parses or checks it, so building and reading the JSON
     * stays with the callers.
     */
    private String answer;//用户答案,json字符串
    private String hQuestionId;
    private String cQuestionId;

    public String gethQuestionId() {
        return hQuestionId;
    }

    public void sethQuestionId(String hQuestionId) {
        this.hQuestionId = hQuestionId;
    }

    public String getcQuestionId() {
        return cQuestionId;
    }

    public void setcQuestionId(String cQuestionId) {
        this.cQuestionId = cQuestionId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHomeWorkIndex() {
        return homeWorkIndex;
    }

    public void setHomeWorkIndex(String homeWorkIndex) {
        this.homeWorkIndex = homeWorkIndex;
    }

    public String getHomeWorkId() {
        return homeWorkId;
    }

    public void setHomeWorkId(String homeWorkId) {
        this.homeWorkId = homeWorkId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
