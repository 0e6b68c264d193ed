/*
 * One name string with only a getter; it reads null until set from outside the class.
 */
package com.fennorix.psdapp.student.homework.bean;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * 试卷考查的一个章节
 */
@NotProguard
public class ChapterEntity {
    private String name;

    public String getName() {
        return name;
    }
}
