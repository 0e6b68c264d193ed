/*
 * Turns a server reply body into a response object holding resCode, resMsg, an optional timestamp
 * and a data JSON element, and offers typed readers over that data. createResponse is the parsing
 * entry used by both handler classes; a body that cannot be parsed becomes a DataError response,
 * while transport failures are built by the handlers with RequestError and the fail flag.
 * isSucceed decides between the handlers' success and failure paths, and the readers then convert
 * data, or one field of it, with Gson. Keyed readers need data to be a JSON object: getAsList
 * returns null otherwise, the others let getAsJsonObject throw.
 */
package com.fennorix.psdapp.common.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fennorix.android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HttpResponse implements Serializable{

    //token失效代码
    public static final String TokenInvalid = "900001";
    //暂无该班级代码
    public static final String NoClassError = "900002";
    //数据错误通讯
    public static final String DataError = "-1";
    //请求失败
    public static final String RequestError = "-2";

    /**
     * Stays null when no parse happened, so isSucceed is false for a bare instance.
     */
    private String resCode = null;

    private String resMsg = null;

    /**
     * JSON null in the reply is stored as Java null, so readers need only a null check for a
     * missing or null data field.
     */
    private JsonElement data = null;

    /**
     * Raw body, kept only when parsing succeeded; null for empty or unparseable replies.
     */
    private String json = null;

    /**
     * Set from System.currentTimeMillis() at the end of createResponse, so it is in milliseconds,
     * not seconds.
     */
    private long createTime = 0;    //本地的unix时间戳

    /**
     * Keeps "0" when the reply has no timestamp field.
     */
    private String timestamp = "0"; //服务器的时间戳

    private boolean isRequestFail;  //请求是否在过程中失败了

    private Throwable throwable;

    /**
     * HTTP status code, filled only by HttpResponseHandler.onFailure; stays 0 otherwise.
     */
    private int resStatus;



    /**
     * Null or empty input gives code "100000", which is not a success code, with no data and no
     * json. Otherwise the body must be a JSON object with resCode and resMsg: a missing one makes
     * root.get return null, and the resulting exception, like any parse error, swaps in the
     * DataError response. Example: {"resCode":"000000","resMsg":"ok"} yields a succeeded response
     * with data null and timestamp "0".
     */
    public static HttpResponse createResponse(String json) {
        HttpResponse httpResponse = new HttpResponse();
        try {
            if (json == null || "".equals(json)) {
                httpResponse.setResCode("100000");
                httpResponse.setResMsg("返回的数据为空");
            } else {
                JsonParser jsonParser = new JsonParser();
                JsonObject root = jsonParser.parse(json).getAsJsonObject();
                httpResponse.resCode = root.get("resCode").getAsString();
                httpResponse.resMsg = root.get("resMsg").getAsString();
                if (root.get("timestamp") != null) {
                    httpResponse.timestamp = root.get("timestamp").getAsString();
                }
                httpResponse.data = root.get("data");
                if(httpResponse.data != null && httpResponse.data instanceof JsonNull){
                    httpResponse.data = null;
                }
                httpResponse.json = json;
            }
        } catch (Exception e) {
            Log.error("Response", "返回的数据无法解析:" + json);
            e.printStackTrace();
            httpResponse = geDataErrorResponse();
        }
        // Runs on every path, including the empty and error ones, so each returned response has a
        // creation time.
        httpResponse.createTime = System.currentTimeMillis();
        return httpResponse;
    }

    /**
     * Also used by createResponse's catch block; data, json and timestamp keep their defaults.
     */
    public static HttpResponse geDataErrorResponse(){
        HttpResponse httpResponse = new HttpResponse();
        httpResponse.setResCode(DataError);
        httpResponse.setResMsg("大王出错了呢，重试一下吧");
        return httpResponse;
    }

    public boolean isRequestFail() {
        return isRequestFail;
    }

    public void setRequestFail(boolean requestFail) {
        isRequestFail = requestFail;
    }

    /**
     * Anything other than these two codes, including the null resCode of a bare instance, counts
     * as failure and sends handlers down the onRequestFail path.
     */
    public boolean isSucceed() {
        return "000000".equals(this.resCode) || "000".equals(this.resCode);
    }


    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public int getResStatus() {
        return resStatus;
    }

    public void setResStatus(int resStatus) {
        this.resStatus = resStatus;
    }

    /**
     * 获取一个列表
     *
     * @param t   被转换的类
     * @param <T> 泛型
     * @return 列表
     */
    public <T> List<T> getDataList(Class<T> t) {
        // Returns null when data is absent or not an array, and also when any element fails Gson
        // conversion, since the catch discards the partly built list; an empty array gives an
        // empty list.
        try {
            if(this.data == null||data.isJsonNull()){return null;}
            if (!this.data.isJsonArray()) {
                return null;
            }
            JsonArray jsonarray = this.data.getAsJsonArray();
            List<T> list = new ArrayList<T>();
            T item;
            Gson gson = new Gson();
            for (final JsonElement elem : jsonarray) {
                item = gson.fromJson(elem, t);
                list.add(item);
            }
            return list;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取一个列表
     *
     * @param t   被转换的类
     * @param <T> 泛型
     * @return 列表
     */
    public <T> List<T> getAsList(String key, Class<T> t) {
        // data must be an object whose key maps to an array; if data is an array, getAsJsonObject
        // throws and the catch turns that into null. Example: data {"list":[{...},{...}]} with key
        // "list" gives two converted items, while a missing key or a non-array value gives null.
        try {
            if(this.data == null||data.getAsJsonObject().isJsonNull()){return null;}
            if (!this.data.getAsJsonObject().has(key)) {
                return null;
            }
            if (!this.data.getAsJsonObject().get(key).isJsonArray()) {
                return null;
            }
            JsonArray jsonarray = this.data.getAsJsonObject().getAsJsonArray(key);
            List<T> list = new ArrayList<T>();
            T item;
            Gson gson = new Gson();
            for (final JsonElement elem : jsonarray) {
                item = gson.fromJson(elem, t);
                list.add(item);
            }
            return list;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取对象
     *
     * @param classOfT 被转换的类
     * @param <T>      泛型
     * @return 对象
     */
    public <T> T getDataAsClass(Class<T> classOfT) {
        //没有数据
        if (this.data == null) {
            return null;
        }
        // No catch here: a Gson conversion error propagates to the caller.
        Gson gson = new Gson();
        T item = gson.fromJson(data, classOfT);
        return item;
    }

    /**
     * 获取data中指定字段的字符串，没有时返回空串
     *
     * @param key 字段名
     * @return 字符串
     */
    public String getString(String key) {
        // Any case where getAsClass yields null, such as null data or a missing key, becomes an
        // empty string.
        String res = getAsClass(key, String.class);
        return (res == null) ? "" : res;
    }

    /**
     * 获取data中指定字段的整数，没有时返回0
     *
     * @param key 字段名
     * @return 整数
     */
    public int getInt(String key) {
        // A missing key gives 0; data must be a JSON object or getAsJsonObject throws. Example:
        // data {"count":3} gives 3 for "count" and 0 for "total".
        if(this.data == null||!data.getAsJsonObject().has(key)){return 0;}
        Integer res = getAsClass(key, Integer.class);
        return (res == null) ? 0 : res;
    }

    /**
     * 获取data中指定字段的长整数，没有时返回0
     *
     * @param key 字段名
     * @return 长整数
     */
    public long getLong(String key) {
        // Same contract as getInt with a long result, so a value above the int range, such as
        // 3000000000, is read intact.
        if(this.data == null||!data.getAsJsonObject().has(key)){return 0l;}
        Long res = getAsClass(key, Long.class);
        return (res == null) ? 0 : res;
    }

    /**
     * 获取对象
     *
     * @param key      字段名
     * @param classOfT 被转换的类
     * @param <T>      泛型
     * @return 对象
     */
    public <T> T getAsClass(String key, Class<T> classOfT) {
        //没有数据
        if (this.data == null||!data.getAsJsonObject().has(key)) {
            return null;
        }
        // Converts only the value under key, not the whole data element; Gson exceptions are not
        // caught.
        Gson gson = new Gson();
        T item = gson.fromJson(data.getAsJsonObject().get(key), classOfT);
        return item;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getCreateTime() {
        return createTime;
    }
}
