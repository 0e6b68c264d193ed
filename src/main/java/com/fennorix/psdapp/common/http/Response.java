/*
 * createResponse parses a reply body once, keeping the raw text, resCode, resMsg, the data object
 * as Gson's JsonObject and the same data converted by toMap. Most getters read the converted map,
 * while getListData walks the JsonObject so it can keep nested values as JSON text. When data is
 * missing or not an object, both stay empty and the getters give their empty results.
 */
package com.fennorix.psdapp.common.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fennorix.android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One server reply (resCode, resMsg, data) with data read as maps and lists: JSON objects become
 * Map&lt;String, Object&gt;, arrays List&lt;Object&gt;, and numbers, booleans and strings their text.
 */
public class Response {

    private String resCode;

    private String resMsg;

    /**
     * Starts empty rather than null, so getters on a reply without a data object need no null
     * check.
     */
    private Map<String, Object> data = new LinkedHashMap<>();

    private String json;

    private JsonObject dataObject = new JsonObject();

    /**
     * Null when the body is empty or is not a JSON object with resCode.
     */
    public static Response createResponse(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // getAsJsonObject throws when the body is an array or a scalar, and the catch turns
            // that into null.
            JsonObject root = new JsonParser().parse(json).getAsJsonObject();
            Response response = new Response();
            // A missing resCode makes root.get return null and this call throw, and a JSON null
            // resCode throws too, so both bodies yield null.
            response.resCode = root.get("resCode").getAsString();
            // resMsg falls back to an empty string when it is absent or JSON null.
            response.resMsg = root.has("resMsg") && !root.get("resMsg").isJsonNull() ? root.get("resMsg").getAsString() : "";
            JsonElement data = root.get("data");
            // Data that is an array, a scalar or null is ignored and the empty defaults stay.
            if (data != null && data.isJsonObject()) {
                response.dataObject = data.getAsJsonObject();
                response.data = toMap(response.dataObject);
            }
            response.json = json;
            return response;
        } catch (Exception e) {
            Log.error("Response", "返回的数据无法解析:" + json);
            return null;
        }
    }

    private static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            return toMap(element.getAsJsonObject());
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toValue(item));
            }
            return list;
        }
        return element.getAsString();
    }

    private static Map<String, Object> toMap(JsonObject object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), toValue(entry.getValue()));
        }
        return map;
    }

    public boolean isSucceed() {
        // Two codes count as success, "000000" and "000"; any other code, and a null one, counts
        // as failure.
        return "000000".equals(resCode) || "000".equals(resCode);
    }

    public String getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public String getJson() {
        return json;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Object getObject(String key) {
        return data.get(key);
    }

    /**
     * "" when data has no such value.
     */
    public String getString(String key) {
        Object value = data.get(key);
        // Uses the value's toString, so a nested object gives map text such as {a=1}, not JSON.
        return value == null ? "" : value.toString();
    }

    /**
     * 0 when data has no such value or it is not a whole number.
     */
    public int getInteger(String key) {
        try {
            // Parses the text form: "42" gives 42, while "4.0" or "3000000000" throw and give 0.
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getMap(String key) {
        Object value = data.get(key);
        // Unlike the other getters this returns null, when the key is absent or holds something
        // other than an object.
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    /**
     * The array under key; an empty one when there is none.
     */
    public Object[] getArgs(String key) {
        Object value = data.get(key);
        return value instanceof List ? ((List<?>) value).toArray() : new Object[0];
    }

    /**
     * The strings of the array under key (other values as their text); an empty list when there
     * is none.
     */
    public List<String> getlist(String key) {
        List<String> list = new ArrayList<>();
        for (Object value : getArgs(key)) {
            // JSON nulls stay as null entries, so the list can hold nulls; nested objects give map
            // text.
            list.add(value == null ? null : value.toString());
        }
        return list;
    }

    /**
     * The objects of the array under key as maps (see the class comment); an empty list when
     * there is none.
     */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> getListObject(String key) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object value : getArgs(key)) {
            // Items that are not objects, such as strings or nulls, are dropped, so the result may
            // be shorter than the array.
            if (value instanceof Map) {
                list.add((Map<String, Object>) value);
            }
        }
        return list;
    }

    /**
     * The objects of the array under key, each with its values as text (nested objects and
     * arrays as their JSON); an empty list when there is none.
     */
    public List<Map<String, String>> getListData(String key) {
        List<Map<String, String>> list = new ArrayList<>();
        JsonElement array = dataObject.get(key);
        if (array == null || !array.isJsonArray()) {
            return list;
        }
        for (JsonElement item : (JsonArray) array) {
            if (!item.isJsonObject()) {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : item.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                // For {"id":7,"tags":["a"],"x":null} the row maps id to the text 7, tags to the
                // JSON text ["a"] and x to null.
                row.put(entry.getKey(), value.isJsonNull() ? null
                        : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
            list.add(row);
        }
        return list;
    }
}
