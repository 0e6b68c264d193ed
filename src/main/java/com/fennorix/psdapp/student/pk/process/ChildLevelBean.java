/*
 * Serializable data for one knowledge level: ids, name, order, pass and state codes, time, star
 * count, question ids and a PendantCoords layout. randomQuestionIds turns the question id list
 * into a JSON array of at most five ids, drawing a random subset when there are more. Being
 * Serializable lets the activity pass single beans and whole lists through Intent extras.
 */
package com.fennorix.psdapp.student.pk.process;

import com.google.gson.Gson;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.student.pk.map.PendantCoords;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 知识点列表 实体类
 */
@NotProguard
public class ChildLevelBean implements Serializable {

    /***
     * 索引值
     */
    private int index;
    private String json;
    /**
     * The activity treats -1 as not yet open, and for pk it also refuses 0.
     */
    private int state;
    private int levelChapterId;
    private String name;
    private int orderNumber;
    /***
     * question表Id
     */
    private List<Long> questionIdList;
    /**
     * Holds the last draw from randomQuestionIds; it is reused and cleared on each call rather
     * than replaced.
     */
    private List<Long> mRandomQuestions;
    private int isPass;
    private int levelKnowledgeId;
    private int time;
    /***
     * 获取这个关卡的星星数
     */
    private int stars;
    private PendantCoords pendantCoords;

    /**
     * The activity ignores level and pk taps on beans with this flag set.
     */
    private boolean isNull = false;


    /**
     * Returns null when questionIdList is null or empty; otherwise returns the Gson JSON of the
     * drawn ids.
     */
    public String randomQuestionIds() {
        String questions = null;
        if(mRandomQuestions == null){
            mRandomQuestions = new ArrayList<Long>();
        }else{
            mRandomQuestions.clear();
        }
        if (!Util.isEmpty(this.questionIdList)) {
            // Drawing from a copy leaves questionIdList itself untouched while picked ids are
            // removed.
            List<Long> temp = new ArrayList<>();
            temp.addAll(questionIdList);
            int size = temp.size();
            if (size <= 5) {
                mRandomQuestions.addAll(temp);
            } else {
                // 随机抽取5道题
                while (mRandomQuestions.size() < 5) {
                    // Math.random() is in [0,1), so index lies between 0 and size-1. With 8 ids
                    // the first pick is from 8 and is then removed, so the next pick draws from 7.
                    // The loop ends after five picks with 3 left, and no position is picked twice.
                    int index = (int) (Math.random() * size);
                    mRandomQuestions.add(temp.get(index));
                    temp.remove(index);
                    size = temp.size();
                }
            }
            Gson gson = new Gson();
            questions = gson.toJson(mRandomQuestions);
            if (Util.isEmpty(questions)){
                questions = null;
            }
        }
        return questions;
    }

    public int getLevelKnowledgeId() {
        return levelKnowledgeId;
    }

    public void setLevelKnowledgeId(int levelKnowledgeId) {
        this.levelKnowledgeId = levelKnowledgeId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getIsPass() {
        return isPass;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<Long> getQuestionIdList() {
        return questionIdList;
    }

    public void setQuestionIdList(List<Long> questionIdList) {
        this.questionIdList = questionIdList;
    }

    public int getLevelChapterId() {
        return levelChapterId;
    }

    public void setLevelChapterId(int levelChapterId) {
        this.levelChapterId = levelChapterId;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public PendantCoords getPendantCoords() {
        return pendantCoords;
    }

    public void setPendantCoords(PendantCoords pendantCoords) {
        this.pendantCoords = pendantCoords;
    }

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }

    @Override
    public String toString() {

        return "ChildLevelBean{" +
                "index=" + index +
                ", isPass=" + isPass +
                ", state=" + state +
                ", stars=" + stars +
                '}';
    }




}
