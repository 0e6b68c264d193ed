/*
 * Hosts an Android WebView running a web page and bridges it to Java. Commands go into the page by
 * loading javascript: URLs that call SDK.emit or MT functions. Listeners, callbacks and events are
 * stored in static maps and fields of WebEventDispatcher. Ack ids from ackCounter tie each emitted
 * command to its Callback in that dispatcher. MyWebViewClient checks every request against an
 * allow-list and, during offline playback, answers requests from local storage. Page scripts read
 * the play position through JSInterface, which shares a lock with setPlayDuration.
 */
package com.zalrerex.sdk.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zalrerex.media.player.util.WebViewUtils;
import com.zalrerex.media.player.interfaces.OnLocalDataLostListener;
import com.zalrerex.sdk.config.ClassState;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtMessageListener;
import com.zalrerex.sdk.event.IMtEventListener;
import com.zalrerex.sdk.offline.OfflineContext;
import com.zalrerex.sdk.offline.dao.LocalDataDao;
import com.zalrerex.sdk.offline.dao.RequestDataDao;
import com.zalrerex.sdk.offline.dao.ResourceDataDao;
import com.zalrerex.sdk.offline.http.DownLoadManager;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;
import com.zalrerex.sdk.offline.mode.LocalRequest;
import com.zalrerex.sdk.offline.mode.LocalResponse;
import com.zalrerex.sdk.presenter.WebEventDispatcher;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MtWebView extends RelativeLayout {
    /**
     * Appended to the WebView's default user agent string in the constructor.
     */
    private static final String sdkUserAgentSuffix = " MT-ANDROID-SDK-V" + MtConfig.getInstance().getVersion();
    /**
     * Static, so every instance shares it and the most recent constructor overwrites it. The
     * request filters in MyWebViewClient read it.
     */
    private static int playType = 1;
    private WebView webView;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private Context context;
    private WebSettings webSettings;
    /**
     * Copied from MtConfig at construction; later config changes do not affect this view.
     */
    private boolean playOffline;
    IMtEventListener mtEventListener;
    private OnLocalDataLostListener localDataLostListener;

    public MtWebView(Context context) {
        this(context, null);
    }

    public MtWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The clients and the flower timer are built before the WebView so they can be attached right
     * after it is created. Removing cookies goes through the process-wide CookieManager, so
     * creating a view clears cookies for every WebView in the app.
     */
    public MtWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playOffline = MtConfig.isPlayOffline;
        webViewClient = new MyWebViewClient(this);
        webChromeClient = new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                if (mtEventListener != null) {
                    mtEventListener.onReceivedTitle(title);
                }
            }
        };
        // Interval and total are both 3000 ms, so only onFinish matters: it re-enables flowers
        // three seconds after the last send.
        flowerTimer = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                flowerSendable = true;
            }
        };
        flowerSendable = true;
        this.context = context;
        playType = MtConfig.getInstance().playType;
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().removeAllCookie();
        webView = new WebView(getContext());

        MtWebView.this.addView(webView);
        // Color 0 is fully transparent, so whatever lies behind this layout shows through the page
        // background.
        webView.setBackgroundColor(0);
        webView.setWebViewClient(this.webViewClient);
        webView.setWebChromeClient(this.webChromeClient);
        JSInterface object = new JSInterface();
        // Exposes getPlayDuration to page scripts as JSInterface.getPlayDuration().
        webView.addJavascriptInterface(object, "JSInterface");
        //touch事件处理
        webView.setOnTouchListener(new View.OnTouchListener() {
            // Returning false leaves touches unconsumed, so the WebView still handles scrolls and
            // clicks itself.
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Each new WebView starts from its default agent, so the suffix is appended once per view.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + sdkUserAgentSuffix);
    }

    /**
     * Mirrors, for this view, the listeners registered in the dispatcher's static map.
     */
    private Map<String, HtMessageListener> listeners = new HashMap<>();
    private Map<String, Callback> callback = new HashMap<>();
    /**
     * Last ack id handed out. It is incremented before use, so ids start at 1 and 0 is left for
     * messages sent without an ack.
     */
    private int ackCounter = 0;

    /**
     * Escapes a string so it can sit inside a single-quoted JavaScript literal in a javascript:
     * URL; for example it's becomes it\'s and a newline becomes \n. U+2028 and U+2029 are escaped
     * because older JavaScript engines treat them as line ends inside string literals. A null
     * value throws NullPointerException at value.length().
     */
    private static String toJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Marks the message with ack id 0, a value emitWithAck never hands out.
     */
    private void emitWithoutAck(JSONObject jsonObject) {
        try {
            jsonObject.put("acks", 0);
            webView.loadUrl("javascript:SDK.emit('" + toJsString(jsonObject.toString()) + "')");
        } catch (JSONException e) {
        }
    }

    /**
     * The callback is stored under the new id in the shared static callbacks map before the script
     * is loaded. The zero check only fails if the counter wraps past Integer.MAX_VALUE around to
     * 0, where a stored callback would share the no-ack id.
     */
    private void emitWithAck(JSONObject jsonObject, Callback callbak) {
        ++ackCounter;
        if (ackCounter != 0) {
            WebEventDispatcher.callbacks.put(ackCounter, callbak);
        }
        try {
            jsonObject.put("acks", ackCounter);
            webView.loadUrl("javascript:SDK.emit('" + toJsString(jsonObject.toString()) + "')");
        } catch (JSONException e) {
        }
    }

    /**
     * Loading about:blank replaces the page and stops its scripts without destroying the WebView.
     */
    public void clear() {
        if (webView != null) {
            webView.clearView();
            webView.loadUrl("about:blank");
        }
    }

    /**
     * Listeners are cleared while webView is still non-null, because setOnKeyListener uses it.
     * Setting the event and data-lost listeners to null also clears the static WebEventDispatcher
     * fields, which any other instance shares.
     */
    public void destroy() {
        if(webView != null)
        {
            WebViewUtils.releaseWebView(webView);
            setOnKeyListener(null);
            setMtEventListener(null);
            setOnLocalDataLostListener(null);
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Only a call with a callback is refused before class starts: the callback fails with a
     * message and nothing is sent. A call without a callback is sent regardless. params goes
     * through WebViewUtils.encodeMessage into args.msg, so cmd x gives
     * {"cmd":"x","args":{"msg":...}}.
     */
    public void emit(String cmd, String params, Callback callback) {
        if (!ClassState.isStarted && callback != null) {
            callback.failed("还没上课哦!");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", cmd);
            JSONObject body = new JSONObject();
            body.put("msg", WebViewUtils.encodeMessage(params));

            jsonObject.put("args", body);
            if (callback == null) {
                this.emitWithoutAck(jsonObject);
            } else {
                this.emitWithAck(jsonObject, callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same start check and ack choice as the two-string emit. The command is fixed to
     * chat:group:send, with args.groupid and the encoded msg.
     */
    public void emit(String type, String groupId, String message, Callback callback) {
        if (!ClassState.isStarted && callback != null) {
            callback.failed("还没上课哦!");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "chat:group:send");
            JSONObject body = new JSONObject();
            body.put("groupid", groupId);
            body.put("msg", WebViewUtils.encodeMessage(message));
            jsonObject.put("args", body);
            if (callback == null) {
                this.emitWithoutAck(jsonObject);
            } else {
                this.emitWithAck(jsonObject, callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other emits this skips the class-started check. Without a callback it sends the
     * object as is, with no acks field added. With a callback it uses the same counter as
     * emitWithAck, so ids stay unique across both paths.
     */
    public void emit(JSONObject jsonObject, Callback callback) {
        if (callback == null) {
            webView.loadUrl("javascript:SDK.emit('" + toJsString(jsonObject.toString()) + "')");
        } else {
            ++ackCounter;
            if (ackCounter != 0) {
                WebEventDispatcher.callbacks.put(ackCounter, callback);
            }
            try {
                jsonObject.put("acks", ackCounter);
                webView.loadUrl("javascript:SDK.emit('" + toJsString(jsonObject.toString()) + "')");
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Calls MT.network.getOperators in the page; nothing is returned to Java here.
     */
    public void getOperators() {
        webView.loadUrl("javascript:MT.network.getOperators()");
    }

    public void getVote(String voteId, Callback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "vote:get:data");
            JSONObject body = new JSONObject();
            body.put("vid", voteId);
            jsonObject.put("args", body);
            emit(jsonObject, callback);
        } catch (JSONException e) {
        }

    }

    /**
     * Focus is requested before loading so key input goes to the new page.
     */
    public void loadMainBoard(String url) {
        webView.requestFocus();
        webView.loadUrl(url);
    }

    /**
     * Removes the key from both this view's map and the shared dispatcher map; an unknown key is
     * ignored.
     */
    public void off(String key) {
        if (listeners.containsKey(key)) {
            listeners.remove(key);
        }
        if (WebEventDispatcher.messageListeners.containsKey(key)) {
            WebEventDispatcher.messageListeners.remove(key);
        }
    }

    /**
     * A key that already exists is replaced in both maps. Because the dispatcher map is static,
     * the replacement also holds for any other instance.
     */
    public void on(String key, HtMessageListener htMessageListener) {
        listeners.put(key, htMessageListener);
        WebEventDispatcher.messageListeners.put(key, htMessageListener);
    }

    /**
     * In mode 2 every touch is taken from the inner WebView, and onTouchEvent then declines it, so
     * the page never sees touches and they go back to parent views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (MtConfig.getInstance().mode == 2) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * Called by MyWebViewClient when a load fails. The page is blanked before the listener is
     * told, so the failed page is not left on screen.
     */
    public void onReceivedError(int errorCode, String description, String url) {
        clear();
        if (mtEventListener != null) {
            mtEventListener.onReceivedError(errorCode, description, url);
        }
    }

    public void onReconnect() {
        webView.loadUrl("javascript:SDK.onReconnect()");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (MtConfig.getInstance().mode == 2) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public void pauseCameraPlay(long currentPlayTime) {
        webView.loadUrl("javascript:MT.jsCall.do('pause')");
    }

    public void playbackSeek(long millis) {
        // The time goes into the script as a quoted string; 90500 becomes MT.seek('90500').
        webView.loadUrl("javascript:MT.seek('" + millis + "')");
    }

    public void reload() {
        webView.reload();
    }

    /**
     * Resets the WebView's size on every layout request. Mode 1 pins it to the full display in
     * pixels, such as 1080 by 1920. Mode 2 makes it fill this layout, and other modes keep the
     * current params. The null check covers calls before the WebView exists and after destroy.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        if (webView != null) {
            if (MtConfig.getInstance().mode == 1) {
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                LayoutParams layoutParams = new LayoutParams(width, height);
                webView.setLayoutParams(layoutParams);
                webView.requestLayout();
            } else if (MtConfig.getInstance().mode == 2) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(layoutParams);
                webView.requestLayout();
            }
        }
    }

    /**
     * Resuming is done by seeking the page to the given time.
     */
    public void resumeCameraPlay(long currentTime) {
        playbackSeek(currentTime);
    }

    /**
     * Throttle for sendFlower: cleared on each send and set again by the timer's onFinish.
     */
    private CountDownTimer flowerTimer;
    boolean flowerSendable;

    /**
     * At most one flower per 3 seconds: a call at 0 s sends and starts the timer, a call at 1 s is
     * dropped with no notice, and a call after 3 s sends again. It is sent without an ack and
     * without the class-started check.
     */
    public void sendFlower() {
        try {
            if (flowerSendable) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cmd", "flower:post:send");
                jsonObject.put("args", new JSONObject());
                emit(jsonObject, null);
                flowerSendable = false;
                flowerTimer.start();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * voteIds is stored as one string under options, not split into a list.
     */
    public void sendVote(String voteId, String voteIds, Callback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject body = new JSONObject();
            body.put("vid", voteId);
            body.put("options", voteIds);
            jsonObject.put("cmd", "vote:post:data");
            jsonObject.put("args", body);
            emit(jsonObject, callback);
        } catch (JSONException e) {
        }
    }

    /**
     * Also sets the static WebEventDispatcher.eventListener, so the last view to set a listener is
     * the one whose listener the dispatcher holds.
     */
    public void setMtEventListener(IMtEventListener webEventListener) {
        this.mtEventListener = webEventListener;
        WebEventDispatcher.eventListener = webEventListener;
    }

    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        super.setOnKeyListener(onKeyListener);
        webView.setOnKeyListener(onKeyListener);
    }

    public void setOnLocalDataLostListener(OnLocalDataLostListener onLocalDataLostListener) {
        this.localDataLostListener = onLocalDataLostListener;
        WebEventDispatcher.localDataLostListener = onLocalDataLostListener;
    }

    public void setOperator(String s) {
        // String.valueOf turns a null operator into the text null, so toJsString never receives
        // null.
        webView.loadUrl("javascript:MT.network.setOperator('" + toJsString(String.valueOf(s)) + "')");
    }

    /**
     * Starts the page's play-time polling; stopPollPlayTime ends it.
     */
    public void startPollPlayTime() {
        webView.loadUrl("javascript:SDK.playInit()");
    }

    public void stopPollPlayTime() {
        webView.loadUrl("javascript:SDK.stopDurationcall()");
    }

    /**
     * Sends live:synctime with empty args and no ack.
     */
    public void syncTime() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject body = new JSONObject();
            jsonObject.put("cmd", "live:synctime");
            jsonObject.put("args", body);
            emit(jsonObject, null);
        } catch (JSONException e) {
        }
    }

    /**
     * Error callbacks reach the owning view through a WeakReference and are dropped once that view
     * has been collected.
     */
    class MyWebViewClient extends WebViewClient {
        private final WeakReference<MtWebView> viewRef;
        /**
         * Set once the first offline check passes and never cleared, so every later request
         * through this client is answered locally.
         */
        private boolean offlineMode = false;

        public MyWebViewClient(MtWebView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String url) {
            MtWebView webview = viewRef.get();
            if (webview != null) {
                webview.onReceivedError(errorCode, description, url);
            }
        }

        /**
         * Cleared after the offline check runs. A missing local file returns before the flag is
         * cleared, so the check repeats on the next request.
         */
        private boolean firstRequest = true;

        /**
         * An empty response blocks a request, while null lets the WebView load it normally, and a
         * disallowed URL is always blocked. With playType 2 and offline playback, the first
         * request checks whether the download for the current id has state 5. If it does, offline
         * mode starts, and a URL with no local file is reported and blocked.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (!WebViewUtils.isUrlAllowed(playType, url)) {
                return new WebResourceResponse(null, null, null);
            }
            if (playType == 2) {
                if (firstRequest && playOffline) {
                    DownloadInfoMode mode = DownLoadManager.mDownLoadInfoMaps.get(OfflineContext.currentDownloadId);
                    if (mode != null && mode.state == 5) {
                        offlineMode = true;
                        File file = WebViewUtils.getLocalFile(url);
                        if (file != null && file.exists()) {

                        } else {
                            if (localDataLostListener != null) {
                                localDataLostListener.onLocalDataLost(url);
                            }
                            return new WebResourceResponse(null, null, null);
                        }
                    }
                    firstRequest = false;

                }
                // In offline mode no request goes to the network. A URL containing the resource
                // marker is looked up in resource storage and any other URL in request storage,
                // and a miss gets an empty response. One host name is rewritten to another before
                // the lookup.
                if (offlineMode) {
                    if (url.contains("open.0.com")) {
                        url = url.replace("open.0.com", "open.classroom.example");
                    }
                    LocalDataDao localDataDao;
                    if (url.contains(OfflineContext.resourcePathMarker)) {
                        localDataDao = new ResourceDataDao(context);
                    } else {
                        localDataDao = new RequestDataDao(context);
                    }
                    LocalRequest localRequest = new LocalRequest();
                    localRequest.setUrl(url);
                    LocalResponse localResponse = localDataDao.query(localRequest);
                    if (localResponse != null) {
                        WebResourceResponse response = new WebResourceResponse(localResponse.getMimeType(), "UTF-8", localResponse.getData());
                        // Stored headers are copied so the page also receives the recorded
                        // response headers.
                        response.setResponseHeaders(localResponse.getHeaders());
                        return response;
                    }
                    return new WebResourceResponse(null, null, null);
                }

            }
            return null;
        }

        /**
         * On Lollipop and later the WebResourceRequest overload above handles requests and never
         * calls super, so this variant runs only on older platforms. Here offline mode routes
         * traffic through a proxy at OfflineContext.proxyHost, port 8088. Only .php requests are
         * answered from request storage; everything else goes to super.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (!WebViewUtils.isUrlAllowed(playType, url)) {
                return new WebResourceResponse(null, null, null);
            }
            if (playType == 2) {
                if (!offlineMode && firstRequest && playOffline) {
                    DownloadInfoMode mode = DownLoadManager.mDownLoadInfoMaps.get(OfflineContext.currentDownloadId);
                    if (mode != null && mode.state == 5) {
                        File file = WebViewUtils.getLocalFile(url);
                        if (file != null && file.exists()) {
                            WebViewUtils.setProxy(webView, OfflineContext.proxyHost, 8088, null);
                            offlineMode = true;
                        } else {
                            if (localDataLostListener != null) {
                                localDataLostListener.onLocalDataLost(url);
                            }
                            return new WebResourceResponse(null, null, null);
                        }

                    }
                    firstRequest = false;

                }
                if (offlineMode && url.contains(".php")) {
                    RequestDataDao localDataDao = new RequestDataDao(context);
                    LocalRequest localRequest = new LocalRequest();
                    localRequest.setUrl(url);
                    LocalResponse localResponse = localDataDao.query(localRequest);
                    if (localResponse != null) {

                        return new WebResourceResponse(localResponse.getMimeType(), "UTF-8", localResponse.getData());
                    }
                }
            }

            return super.shouldInterceptRequest(view, url);
        }

        /**
         * The allow-list is checked against the page currently shown, not the target URL. From an
         * allowed page the dispatcher decides; otherwise returning true cancels the navigation.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String currentUrl = view.getUrl();
            if (WebViewUtils.isUrlAllowed(playType, currentUrl)) {
                return WebEventDispatcher.handleUrl(url, context);
            } else {
                return true;
            }
        }
    }

    /**
     * Guards playDuration, which setPlayDuration writes on the caller's thread and JavaScript
     * bridge calls read on a WebView background thread.
     */
    private final Object lock = new Object();
    float playDuration = 0;

    /**
     * Converts milliseconds to seconds; 90500 becomes 90.5.
     */
    public void setPlayDuration(int duration) {
        synchronized (lock) {
            playDuration = (float) duration / 1000;
        }
    }

    /**
     * Registered in the constructor; page scripts call its methods on the WebView bridge thread.
     */
    public class JSInterface {
        @JavascriptInterface
        public float getPlayDuration() {
            synchronized (lock) {
                return playDuration;
            }
        }
    }
}
