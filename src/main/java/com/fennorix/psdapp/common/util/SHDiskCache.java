/*
 * Stores values on disk through Reservoir, wrapping each in a DiskCacheData envelope holding JSON
 * text, save time and lifetime in milliseconds. put serializes any object with Gson and getAsync
 * rebuilds it as a given class; putResponse, getResponse and getResponseAsync do the same for an
 * HttpResponse's JSON. The asynchronous reads check the envelope's age, delete expired entries
 * through remove and report null, with results arriving through the callback interfaces declared
 * here.
 */
package com.fennorix.psdapp.common.util;

import com.anupcowkur.reservoir.Reservoir;
import com.anupcowkur.reservoir.ReservoirDeleteCallback;
import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.anupcowkur.reservoir.ReservoirPutCallback;
import com.google.gson.Gson;
import com.fennorix.android.util.Log;
import com.fennorix.psdapp.common.http.HttpResponse;

/**
 * 缓存类，适用于两种情况：只缓存具体对象，或缓存请求返回后的HttpResponse对象
 */
public class SHDiskCache {

    public interface SHCacheGetCallback<T> {
        public void onResult(T result);
    }

    /**
     * 缓存存成功失败接口
     */
    public interface SHCachePutCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * 根据HttpResponse 异步 获取接口
     */
    public interface SHCacheResponseCallBack{
        void onResponse(HttpResponse response);
    }


    private SHDiskCache() {
    }

    private static SHDiskCache instance;

    /**
     * The private constructor makes this lazily created instance the only one obtainable.
     */
    public static SHDiskCache getInstance() {
        if (instance == null) {
            instance = new SHDiskCache();
        }
        return instance;
    }

    /**
     * 存入缓存
     *
     * @param value
     * @param key
     * @param minutes 缓存时间（分钟）
     * @param callback
     * @param <T>
     */
    public <T> void put(T value, String key, int minutes, final SHCachePutCallback callback) {
        // A null value stores nothing and the callback is never called.
        if (value != null) {
            Gson gson = new Gson();
            DiskCacheData data = new DiskCacheData();
            data.key = key;
            // Int arithmetic: 5 minutes gives 300000 ms; minutes above 35791 exceed the int range
            // and wrap before widening to long.
            data.maxAge = 60000 * minutes;//换成毫秒
            data.savedTime = System.currentTimeMillis();
            data.json = gson.toJson(value);
            Reservoir.putAsync(key,data, new ReservoirPutCallback() {
                @Override
                public void onSuccess() {
                    // Called without a null check, so put needs a non-null callback; putResponse
                    // below accepts null.
                    callback.onSuccess();
                }

                @Override
                public void onFailure(Exception e) {
                    callback.onFailure();
                }
            });
        }
    }

    public void putResponse(HttpResponse response, String key, int minutes, final SHCachePutCallback callback) {
        if (response != null) {
            DiskCacheData data = new DiskCacheData();
            data.key = key;
            data.json = response.getJson();
            data.savedTime = System.currentTimeMillis();
            data.maxAge = 60000 * minutes ;//minutes 换成毫秒
            Reservoir.putAsync(key, data, new ReservoirPutCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null)
                        callback.onSuccess();
                }

                @Override
                public void onFailure(Exception e) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
        }
    }

    public HttpResponse getResponse(String key){
        HttpResponse response = null;
        try {
            // Checks presence and content but not isExpired, so an entry past its lifetime is
            // still returned until something removes it; any exception is printed and null
            // returned.
            if (!Reservoir.contains(key)) {
                return null;
            }
            DiskCacheData data = Reservoir.get(key, DiskCacheData.class);
            if (data != null && data.json != null) {
                response = HttpResponse.createResponse(data.json);
                return response;
            } else {
                Log.error("getAsync：", "无缓存");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public void getResponseAsync(final String key, final SHCacheResponseCallBack callback){
        try {
            // A missing key answers null at once on the calling thread; a present key is answered
            // later from Reservoir's callback. An exception from the check also yields null.
            if (!Reservoir.contains(key)) {
                callback.onResponse(null);
            } else {
                Reservoir.getAsync(key, DiskCacheData.class, new ReservoirGetCallback<DiskCacheData>() {
                    @Override
                    public void onFailure(Exception e) {
                        callback.onResponse(null);
                    }

                    @Override
                    public void onSuccess(DiskCacheData data) {
                        if (data != null && data.json!=null) {
                            // Example: saved at 1,000,000 ms with a 300,000 ms lifetime, the entry
                            // is served up to 1,300,000 and deleted on the first read after that.
                            if (data.isExpired()) {
                                remove(key);
                                callback.onResponse(null);
                                Log.error("getAsync：", "超时删除");
                            } else {
                                HttpResponse response = HttpResponse.createResponse(data.json);
                                callback.onResponse(response);
                            }
                        } else {
                            callback.onResponse(null);
                            Log.error("getAsync：", "无缓存");
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResponse(null);
        }
    }

    /**
     * 异步取缓存对象，通过回调函数返回
     *
     * @param key
     * @param type     返回对象的类型
     * @param callback 回调函数
     * @param <T>      返回数据类型
     */
    public <T> void getAsync(final String key, final Class type, final SHCacheGetCallback<T> callback) {
        try {
            if (Reservoir.contains(key)) {
                Reservoir.getAsync(key, DiskCacheData.class, new ReservoirGetCallback<DiskCacheData>() {
                    @Override
                    public void onFailure(Exception e) {
                        callback.onResult(null);
                        Log.error("getAsync：", "失败");
                    }

                    @Override
                    public void onSuccess(DiskCacheData data) {
                        if (data != null && data.json!=null) {
                            if (data.isExpired()) {
                                remove(key);
                                callback.onResult(null);
                                Log.error("getAsync：", "超时删除");
                            } else {
                                Gson gson = new Gson();
                                // The unchecked cast assumes T matches the class passed as type.
                                Object result = gson.fromJson(data.json, type);
                                callback.onResult((T) result);
                                Log.error("getAsync：", "未超时获取");
                            }
                        } else {
                            callback.onResult(null);
                            Log.error("getAsync：", "无缓存");
                        }
                    }
                });
            } else {
                callback.onResult(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(null);
        }
    }

    public void remove(String key) {
        try {
            if (Reservoir.contains(key)) {
                // Deletion runs without a callback, so callers cannot learn when it finishes.
                Reservoir.deleteAsync(key, (ReservoirDeleteCallback) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存壳对象
     */
    class DiskCacheData {
        private String key;
        private long savedTime;
        private long maxAge;
        /**
         * Package-visible so ResponseReservoirCallback can read the stored JSON.
         */
        String json;

        private DiskCacheData() {
        }

        public boolean isExpired() {
            // Strictly greater-than: an entry is still valid at exactly savedTime + maxAge; with
            // maxAge 0 it expires one millisecond after saving.
            if (System.currentTimeMillis() > savedTime + maxAge) {
                return true;
            } else {
                return false;
            }
        }
    }



}
