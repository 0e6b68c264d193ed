/*
 * Bean for a single homework question on the teacher's preview screen. Besides the question text,
 * type id and name, it carries optional child questions and the choice options used to build
 * lettered option lines. It also holds a total count that the screen compares with its current
 * page to decide whether a next question exists. Every field is filled through plain setters, and
 * this class does no validation or conversion of its own.
 */
package com.fennorix.psdapp.bus.homeWork.teacherhomeworldetail;

import com.fennorix.psdapp.student.homework.bean.ExamSelect;

import java.util.ArrayList;
import java.util.List;

public class TeaOfElectronWork {
    /**
     * Either question HTML or, when it begins with "/uploads", a comma-separated list of image
     * paths. The activity picks its rendering path from that prefix.
     */
    private String content;
    private String tqtid;
    private String questionID;
    private String childnum;
    private String name;
    private List<ChildListEntity> childList;
    private String score;
    private String answerOption;
    private String tqName;
    private String kid;

    /**
     * Number of questions in the homework. The activity enables its next button only while the
     * current page index is below this value. The default of 0 keeps next disabled until a loaded
     * question sets a count.
     */
    private int countSize;

    /**
     * Starts as an empty list so a size check works even if no options are ever set.
     * setExamSelects can still replace it with null, and the activity checks for that case before
     * reading it.
     */
    private List<ExamSelect> examSelects = new ArrayList<>();

    public int getCountSize() {
        return countSize;
    }

    public void setCountSize(int countSize) {
        this.countSize = countSize;
    }

    public List<ExamSelect> getExamSelects() {
        return examSelects;
    }

    public void setExamSelects(List<ExamSelect> examSelects) {
        this.examSelects = examSelects;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTqtid(String tqtid) {
        this.tqtid = tqtid;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public void setChildnum(String childnum) {
        this.childnum = childnum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChildList(List<ChildListEntity> childList) {
        this.childList = childList;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setAnswerOption(String answerOption) {
        this.answerOption = answerOption;
    }

    public void setTqName(String tqName) {
        this.tqName = tqName;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public String getContent() {
        return content;
    }

    public String getTqtid() {
        return tqtid;
    }

    public String getQuestionID() {
        return questionID;
    }

    public String getChildnum() {
        return childnum;
    }

    public String getName() {
        return name;
    }

    public List<ChildListEntity> getChildList() {
        return childList;
    }

    public String getScore() {
        return score;
    }

    public String getAnswerOption() {
        return answerOption;
    }

    public String getTqName() {
        return tqName;
    }

    public String getKid() {
        return kid;
    }

    /**
     * One sub-question of a composite question. It holds the same text, type, number, answer and
     * name fields as its parent but has no further children.
     */
    public static class ChildListEntity {
        /**
         * content : 	内容
         * tqtid : 题目类型
         * questionID : 题号
         * answerOption : 答案项
         * tqName : 题目名称
         */
        private String content;
        private String tqtid;
        private String questionID;
        private String answerOption;
        private String tqName;

        public void setContent(String content) {
            this.content = content;
        }

        public void setTqtid(String tqtid) {
            this.tqtid = tqtid;
        }

        public void setQuestionID(String questionID) {
            this.questionID = questionID;
        }

        public void setAnswerOption(String answerOption) {
            this.answerOption = answerOption;
        }

        public void setTqName(String tqName) {
            this.tqName = tqName;
        }

        public String getContent() {
            return content;
        }

        public String getTqtid() {
            return tqtid;
        }

        public String getQuestionID() {
            return questionID;
        }

        public String getAnswerOption() {
            return answerOption;
        }

        public String getTqName() {
            return tqName;
        }
    }
}
