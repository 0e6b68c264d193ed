/*
 * Plain data holder for a video homework record with a homework id, a video id, a name, a
 * description, a course resource id and an integer type. Each field has a getter and setter and no
 * validation. Numbers default to 0 and strings to null until set.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class VideoHomeworkFineBusiness {

    private long id;
    private long videoId;
    private String name;
    private String homeworkDescribe;
    private String courseResId;
    /**
     * Kept as a raw int; the class defines no named values or range check for it.
     */
    private int homeworkType;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHomeworkDescribe() {
        return homeworkDescribe;
    }

    public void setHomeworkDescribe(String homeworkDescribe) {
        this.homeworkDescribe = homeworkDescribe;
    }

    public String getCourseResId() {
        return courseResId;
    }

    public void setCourseResId(String courseResId) {
        this.courseResId = courseResId;
    }

    public int getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(int homeworkType) {
        this.homeworkType = homeworkType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
