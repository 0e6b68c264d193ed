/*
 * Holds one level of a chapter and knowledge map: ids, order, pass flag, stars, time, state, the
 * level's question ids and pendant coordinates. randomQuestionIds draws a sample of at most five
 * ids from questionIdList and returns it as a JSON array built with Gson. The sample lives in
 * mRandomQuestions, which is reused and cleared at each call, so every call replaces the previous
 * draw. toString reports only a few of the fields.
 */
package com.fennorix.psdapp.bean.pk;

import com.google.gson.Gson;
import com.fennorix.android.util.EmptyUtil;
import com.fennorix.psdapp.ui.activity.pk.map.model.PendantCoords;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChildLevelBean implements Serializable {

    private int orderNumber;
    private int index;
    private int levelChapterId;
    private int levelKnowledgeId;
    private int isPass;//是否通过
    private String name;
    private int stars;//获得的的星星
    private int time;

    private int state;
    private List<Long> questionIdList;//试题id集合
    private PendantCoords pendantCoords;
    /**
     * Last sample drawn by randomQuestionIds. It is created on first use and cleared at the start
     * of each later call.
     */
    private List<Long> mRandomQuestions;
    private String json;

    private boolean isNull = false;

    /**
     * Returns null when EmptyUtil.isEmpty reports questionIdList empty. Otherwise it returns the
     * JSON text of the sample.
     */
    public String randomQuestionIds() {
        String postQuestions = null;
        if (null == mRandomQuestions) {
            mRandomQuestions = new ArrayList<>();
        } else {
            mRandomQuestions.clear();
        }
        if (!EmptyUtil.isEmpty(questionIdList)) {
            // Works on a copy, so removing picked ids leaves questionIdList itself untouched.
            List<Long> temp = new ArrayList<>();
            temp.addAll(questionIdList);
            int size = temp.size();
            // Five or fewer ids are all taken, in their original order.
            if (size <= 5) {
                mRandomQuestions.addAll(temp);
            } else {
                // Draws without replacement: each pick removes its entry from temp and shrinks
                // size, so no position is picked twice. Example: from 8 ids, five draws leave 3 in
                // temp. Equal values listed twice in questionIdList can both be picked.
                while (mRandomQuestions.size() < 5) {
                    // Math.random() lies in [0,1), so i runs from 0 to size-1. Example: with size
                    // 8 and a random value of 0.99, i is 7.
                    int i = (int) (Math.random() * size);
                    mRandomQuestions.add(temp.get(i));
                    temp.remove(i);
                    size = temp.size();
                }
            }
            // Serializes the sample as a JSON array of numbers, for example [12,7,30].
            String result = new Gson().toJson(mRandomQuestions);
            if (!EmptyUtil.isEmpty(result)) {
                postQuestions = result;
            }
        }
        return postQuestions;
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


    /**
     * Prints only index, isPass, state and stars. Ids, name, time and the question lists stay out
     * of the text.
     */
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
