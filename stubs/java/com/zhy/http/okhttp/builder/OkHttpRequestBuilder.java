// Stand-in for okhttputils' OkHttpRequestBuilder (com.zhy:okhttputils, not served on Maven
// Central): url, tag and headers common to every request builder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected final Request.Builder builder = new Request.Builder();
    /**
     * Always 0: unlike okhttputils' builders, this stub has no id(int) to set it.
     */
    protected int id;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        builder.tag(tag);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String val) {
        builder.addHeader(key, val);
        return (T) this;
    }

    public abstract RequestCall build();
}
