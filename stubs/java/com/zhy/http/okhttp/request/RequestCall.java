// Stand-in for okhttputils' RequestCall (com.zhy:okhttputils, not served on Maven Central): a
// built request, sent by execute(callback).
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;

public class RequestCall {
    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public <T> void execute(Callback<T> callback) {
        if (request.body() instanceof CountingRequestBody) {
            ((CountingRequestBody) request.body()).callback = callback;
            ((CountingRequestBody) request.body()).id = id;
        }
        // A null callback throws here; okhttputils swaps in a do-nothing default callback instead.
        callback.onBefore(request, id);
        OkHttpUtils.getInstance().execute(OkHttpUtils.getInstance().getOkHttpClient().newCall(request), callback, id);
    }
}
