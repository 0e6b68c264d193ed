/*
 * Wraps a list of ChildLevelBean entries; toString prints the list through each entry's own
 * toString.
 */
package com.fennorix.psdapp.bean.pk;

import java.util.List;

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
