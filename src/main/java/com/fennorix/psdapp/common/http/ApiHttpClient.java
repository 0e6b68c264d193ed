/*
 * Sends GET, POST and DELETE calls through one static AsyncHttpClient, attaching a token header
 * built from Token and logging each call as a curl-style line with the token masked. Callers pass
 * an HttpResponseHandlerInterface, which is wrapped in a DefaultHttpResponseHander so the library
 * callbacks reach it, and they get back an HttpRequest around the library's RequestHandle. The
 * shared client also carries the timeout, which setRequestTimeOut and resetRequestTimeOut change
 * for every later call, and the cancel methods stop work both here and in OkHttp3Utils.
 */
package com.fennorix.psdapp.common.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.Base64;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.util.Log;

public class ApiHttpClient {
    /**
     * Used for both the connect timeout and the response timeout at class load, and restored by
     * resetRequestTimeOut.
     */
    private static final int REQUEST_TIMEOUT = 10 * 1000; // 10s
    private static final int SO_TIMEOUT = 10 * 1000;  // 10s
    private static AsyncHttpClient httpClient;

    static {
        httpClient = new AsyncHttpClient();
        httpClient.setConnectTimeout(REQUEST_TIMEOUT);
        httpClient.setTimeout(REQUEST_TIMEOUT);
    }

    public static HttpRequest request(Context context, String url, RequestParams params,
                                       HttpResponseHandlerInterface response, HttpRequestMethod requestMethod) {
        RequestHandle requestHandler = null;
        DefaultHttpResponseHander defaultResponse = new DefaultHttpResponseHander(response);
        // The token JSON is Base64-encoded with NO_WRAP so that no line breaks end up inside the
        // header value.
        String authorization = "token " + Base64.encodeToString(Token.getTokenJson().getBytes(), Base64.NO_WRAP);
        // The header is set on the shared static client rather than on this one request, so it
        // stays in place for any call made through this client afterward until the next request
        // sets it again.
        httpClient.addHeader("Authorization", authorization);

        // 日志中不输出真实的令牌
        switch (requestMethod) {
            case GET:
                Log.info("请求服务url", String.format("地址:%s \n\n  curl -H '%s' -X GET \"%s\"",
                        url, "Authorization:token ******",
                        httpClient.getUrlWithQueryString(httpClient.isUrlEncodingEnabled(), url, params)));
                requestHandler = httpClient.get(context, url, params, defaultResponse);
                break;
            case POST:
                Log.info("请求服务url", String.format("地址:%s \n\n  curl -H '%s'  -X POST  -d '%s'  \"%s\"  ",
                        url, "Authorization:token ******",
                        params.toString(), url));
                requestHandler = httpClient.post(context, url, params, defaultResponse);
                break;
            case DELETE:
                Log.info("请求服务url", String.format("地址:%s \n\n curl -H '%s'   -d %s'  -X DELETE  \"%s\"  ",
                        url, "Authorization:token ******",
                        params.toString(),url));
                requestHandler = httpClient.delete(context, url, defaultResponse);
                break;

        }
        return new HttpRequest(requestHandler);
    }


    public static HttpRequest get(String url, RequestParams params, HttpResponseHandlerInterface response) {
        // Passes a null Context, so the only ways left in this class to cancel this call are
        // cancelAllRequests or the returned HttpRequest.
        return get(null, url, params, response);
    }

    public static HttpRequest get(Context context, String url, RequestParams params, HttpResponseHandlerInterface response) {
        return request(context, url, params, response, HttpRequestMethod.GET);
    }

    public static HttpRequest post(String url, RequestParams params, HttpResponseHandlerInterface response) {
        return post(null, url, params, response);
    }

    public static HttpRequest post(Context context, String url, RequestParams params, HttpResponseHandlerInterface response) {
        return request(context, url, params, response, HttpRequestMethod.POST);
    }

    public static HttpRequest delete(Context context, String url, RequestParams params, HttpResponseHandlerInterface response) {
        return request(context, url, params, response, HttpRequestMethod.DELETE);
    }

    /**
     * Cancels OkHttp3Utils requests first, then every request of the shared AsyncHttpClient;
     * uploads made through FileResourceClient use their own client and are not touched.
     */
    public static void cancelAllRequests(boolean mayInterruptIfRunning) {
        OkHttp3Utils.cancelAllRequests();
        httpClient.cancelAllRequests(mayInterruptIfRunning);
    }

    public static void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        // Does nothing when context is null; otherwise it cancels the requests tied to that
        // Context in both clients.
        if (context != null) {
            OkHttp3Utils.cancelRequests(context);
            httpClient.cancelRequests(context, mayInterruptIfRunning);
        }
    }

    /**
     * Changes only the response timeout of the shared client and leaves the connect timeout at 10
     * s; it applies to every later request from any caller until resetRequestTimeOut puts it back
     * to 10 000 ms.
     */
    public static void setRequestTimeOut(int millisec) {
        httpClient.setTimeout(millisec);
    }

    public static void resetRequestTimeOut() {
        httpClient.setTimeout(REQUEST_TIMEOUT);
    }

    public enum HttpRequestMethod {
        GET, POST, DELETE;
    }
}
