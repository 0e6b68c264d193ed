/*
 * Wraps a LinkedHashMap of string pairs; put drops null values, toMap hands out the live map and
 * toString prints it.
 */
package com.fennorix.psdapp.common.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of an OkHttp3Utils request, kept in the order they were put.
 */
public class OKRequestParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * A later value replaces an earlier one under the same key; a null value is left out, as a
     * form can't carry it.
     */
    public void put(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public Map<String, String> toMap() {
        // Returns the backing map itself, so edits through it bypass put's null filter.
        return params;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
