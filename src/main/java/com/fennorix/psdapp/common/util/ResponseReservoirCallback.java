/*
 * Turns a Reservoir read of a DiskCacheData entry into an SHCacheResponseCallBack answer;
 * callback, cache and key must be set before use. With longTerm false a found entry is deleted and
 * null delivered; with longTerm true its JSON becomes an HttpResponse; missing data or failure
 * delivers null.
 */
package com.fennorix.psdapp.common.util;

import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.fennorix.android.util.Log;
import com.fennorix.psdapp.common.http.HttpResponse;

class ResponseReservoirCallback implements ReservoirGetCallback<SHDiskCache.DiskCacheData> {
    SHDiskCache.SHCacheResponseCallBack callback;
    boolean longTerm;
    String key;
    SHDiskCache cache;
    @Override
    public void onSuccess(SHDiskCache.DiskCacheData data) {
        if (data != null && data.json!=null) {
            if (! longTerm) {
                cache.remove(key);
                callback.onResponse(null);
            } else {
                Log.debug("getAsync：", "长久保存");
                HttpResponse response = HttpResponse.createResponse(data.json);
                callback.onResponse(response);
            }
        } else {
            callback.onResponse(null);
            Log.debug("getAsync：", "无缓存");
        }
    }

    @Override
    public void onFailure(Exception e) {
        callback.onResponse(null);
    }
}
