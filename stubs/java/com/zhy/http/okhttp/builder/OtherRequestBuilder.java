// Stand-in for okhttputils' OtherRequestBuilder (com.zhy:okhttputils, not served on Maven Central):
// a request of another method (DELETE) without a body.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
    private final String method;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(builder.url(url).method(method, null).build(), id);
    }
}
