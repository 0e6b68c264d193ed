/*
 * Holds one practice set and its topics. Everything is plain get and set except isFinish, which
 * walks the topics to decide completion. difficulty and correctNumber are strings, so any
 * arithmetic on them needs parsing first.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;
import java.util.List;

/**
 * 一套自主练习：所属知识点、名称、难度、题目和答对的题数
 */
@NotProguard
public class Practice implements Serializable {
    private String kid;
    private String id;
    private String name;
    private String difficulty;
    private String correctNumber;
    private List<PracticeTopic> practiceTopics;

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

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

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getCorrectNumber() {
        return correctNumber;
    }

    public void setCorrectNumber(String correctNumber) {
        this.correctNumber = correctNumber;
    }

    public List<PracticeTopic> getPracticeTopics() {
        return practiceTopics;
    }

    public void setPracticeTopics(List<PracticeTopic> practiceTopics) {
        this.practiceTopics = practiceTopics;
    }

    /**
     * 每道题都已作答
     */
    public boolean isFinish() {
        // A null topic list counts as unfinished, while an empty list skips the loop and counts as
        // finished.
        if (practiceTopics == null) {
            return false;
        }
        for (PracticeTopic topic : practiceTopics) {
            // Returns at the first unanswered topic; for example, with three topics and the second
            // unanswered, the result is false and the third is never checked.
            if (!topic.isAnswer()) {
                return false;
            }
        }
        return true;
    }
}
