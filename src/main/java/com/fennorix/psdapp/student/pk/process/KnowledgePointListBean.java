/*
 * Holds a list of ChildLevelBean entries with a plain getter and setter; the list stays null until
 * set, and toString embeds it whole.
 */
package com.fennorix.psdapp.student.pk.process;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.List;

@NotProguard
public class KnowledgePointListBean {


    private List<ChildLevelBean> list;

    public List<ChildLevelBean> getList() {
        return list;
    }

    public void setList(List<ChildLevelBean> list) {
        this.list = list;
    }


    @Override
    public String toString() {
        return "KnowledgePointListBean{" +
                "list=" + list +
                '}';
    }
}
