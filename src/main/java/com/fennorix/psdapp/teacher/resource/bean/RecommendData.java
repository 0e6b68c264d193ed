/*
 * Read-only record in which every field has only a getter. Numbers read 0 and strings read null
 * until filled.
 */
package com.fennorix.psdapp.teacher.resource.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * A recommended teaching resource: its name, subject, cover image and when it was made.
 */
@NotProguard
public class RecommendData {
    private String name;
    private int subjectid;
    private String image;
    /**
     * A long timestamp whose unit this class does not fix.
     */
    private long createTime;

    public String getName() {
        return name;
    }

    public int getSubjectid() {
        return subjectid;
    }

    public String getImage() {
        return image;
    }

    public long getCreateTime() {
        return createTime;
    }
}
