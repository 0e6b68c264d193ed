/*
 * Read-only homework details. Every numeric field except homeworkType is boxed and stays null when
 * absent, so unboxing without a check throws NullPointerException.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.List;

/**
 * 作业内容: 作业名称, 题目数量和作业类型
 */
@NotProguard
public class HomeworkContentAbout {

    private String name;
    private Integer questionNum;
    /**
     * A primitive, so it reads 0 when absent instead of null like the boxed fields.
     */
    private int homeworkType;
    private Integer subjectId;
    private Long times;//答题时长(毫秒)
    private Float score;
    private List<ChapterEntity> chapters;

    public String getName() {
        return name;
    }

    public Integer getQuestionNum() {
        return questionNum;
    }

    public int getHomeworkType() {
        return homeworkType;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public Long getTimes() {
        return times;
    }

    public Float getScore() {
        return score;
    }

    /**
     * Null when no chapter list was set; the list is returned as stored, not copied.
     */
    public List<ChapterEntity> getChapters() {
        return chapters;
    }
}
