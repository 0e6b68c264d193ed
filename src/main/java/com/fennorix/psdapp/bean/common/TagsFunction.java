/*
 * Holds tag flags grouped by an Integer module key, each mapping String keys to Boolean values;
 * the map is stored and returned by reference.
 */
package com.fennorix.psdapp.bean.common;

import java.util.Map;

public class TagsFunction {
    /**
     * 用功能来区分是哪一个模块的标签数据
     */
    private Map<Integer, Map<String, Boolean>> data;

    public Map<Integer, Map<String, Boolean>> getData() {
        return data;
    }

    public void setData(Map<Integer, Map<String, Boolean>> data) {
        this.data = data;
    }
}
