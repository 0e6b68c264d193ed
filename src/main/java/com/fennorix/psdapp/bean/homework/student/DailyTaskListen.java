/*
 * Data holder for one listening-course entry: eleven string fields covering play count, duration,
 * start time, grade, subject, title, issue number, advertisement, course id and the hot and
 * recommend flags. Every value stays as text, with no parsing or conversion in the getters or
 * setters. toString prints all eleven fields for logging.
 */
package com.fennorix.psdapp.bean.homework.student;

public class DailyTaskListen {
    /**
     * Kept as a String like every field here, so summing or sorting counts needs parsing by the
     * caller; as text, "10" sorts before "9".
     */
    private String buyCourseCount;//播放次数
    private String duration;//昨天每日一听的时间
    private String classStartTime;//时间
    private String gradeId;//年级id
    private String courseTitle;//课程名
    private String subjectId;//科目id
    private String topicNum;//第x期
    private String advertiseResId;//广告id;
    /**
     * A flag held as text rather than a boolean, so callers must compare against the exact strings
     * "1" and "0". A value left null matches neither.
     */
    private String isHot;//是否是热播；1，热播，0.非热播
    private String courseId;//课程id
    /**
     * Same text-flag form as isHot; no default is set, so an unset entry is null rather than "0".
     */
    private String isRecommend;//是否推荐；1.是

    public String getBuyCourseCount() {
        return buyCourseCount;
    }

    public void setBuyCourseCount(String buyCourseCount) {
        this.buyCourseCount = buyCourseCount;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public String getAdvertiseResId() {
        return advertiseResId;
    }

    public void setAdvertiseResId(String advertiseResId) {
        this.advertiseResId = advertiseResId;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    @Override
    public String toString() {
        // buyCourseCount is declared first but printed last. Null fields appear as the text null.
        return "DailyTaskListen{" +
                "duration='" + duration + '\'' +
                ", classStartTime='" + classStartTime + '\'' +
                ", gradeId='" + gradeId + '\'' +
                ", courseTitle='" + courseTitle + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", topicNum='" + topicNum + '\'' +
                ", advertiseResId='" + advertiseResId + '\'' +
                ", isHot='" + isHot + '\'' +
                ", courseId='" + courseId + '\'' +
                ", isRecommend='" + isRecommend + '\'' +
                ", buyCourseCount='" + buyCourseCount + '\'' +
                '}';
    }
}
