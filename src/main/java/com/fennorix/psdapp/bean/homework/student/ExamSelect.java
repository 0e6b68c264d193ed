/*
 * Serializable holder for one selectable choice: its content, an id and a right value, all strings
 * with plain accessors and a toString that prints the three.
 */
package com.fennorix.psdapp.bean.homework.student;

import java.io.Serializable;

public class ExamSelect implements Serializable{

    private String content;
    private String id;
    /**
     * Held as a String rather than a boolean, so any test of it depends on the exact text the
     * caller compares against; it is null until set.
     */
    private String right;

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getRight() {
        return right;
    }

    @Override
    public String toString() {
        return "ExamSelect{" +
                "content='" + content + '\'' +
                ", id='" + id + '\'' +
                ", right='" + right + '\'' +
                '}';
    }
}
