/*
 * Gson-stored record mapping each tag type to the user ids marked under it, each with value true.
 */
package com.fennorix.psdapp.common.util;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.util.Map;

@NotProguard
public class TagsFunction {

    private Map<Integer, Map<String, Boolean>> data;

    public Map<Integer, Map<String,Boolean>> getData() {
        return data;
    }

    public void setData(Map<Integer, Map<String,Boolean>> data) {
        this.data= data;
    }

}
