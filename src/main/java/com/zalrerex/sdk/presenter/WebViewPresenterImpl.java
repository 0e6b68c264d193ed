/*
 * Wraps one MtWebView for a host screen: initWebView creates it with full-size layout params,
 * setPPTContainer inserts it into a ViewGroup, and the other methods forward commands, listeners
 * and playback calls to it. Most forwarders check for a null view first, so calls made before
 * initWebView or after release are dropped without effect. release detaches the view from the
 * stored container and destroys it. initWebView must run again before the view can be shown,
 * hidden or added to a container.
 */
package com.zalrerex.sdk.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerex.media.player.interfaces.OnLocalDataLostListener;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtMessageListener;
import com.zalrerex.sdk.event.IMtEventListener;
import com.zalrerex.sdk.widget.MtWebView;

import org.json.JSONObject;

public class WebViewPresenterImpl {
    private Context context;
    private MtWebView webView;
    /**
     * Host set by setPPTContainer; kept so release and removeFromContainer can detach the view
     * later.
     */
    private ViewGroup container;

    /**
     * Only stores the context; no view exists until initWebView is called.
     */
    public WebViewPresenterImpl(Context context) {
        this.context = context;
    }

    /**
     * With a callback the message gets an ack id and the callback is answered later. Without one
     * it is sent with ack 0.
     */
    public void emit(String cmd, String params, Callback callback) {
        if (webView != null) {
            webView.emit(cmd, params, callback);
        }
    }
    public void emit(String type, String groupId, String message, Callback callback) {
        if (webView != null) {
            webView.emit(type, groupId, message, callback);
        }
    }

    public void emit(JSONObject object, Callback callback) {
        if (webView != null) {
            webView.emit(object, callback);
        }
    }


    public void getOperators() {
        if (webView != null) {
            webView.getOperators();
        }
    }

    public void getVote(String voteId, Callback callback) {
        if (webView != null) {
            webView.getVote(voteId, callback);
        }
    }

    /**
     * Unlike most methods here this uses the view without a null check, so initWebView must have
     * run; INVISIBLE keeps the view's layout space.
     */
    public void hideView() {
        webView.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a new MtWebView that fills its parent and takes focus so key events reach it. It is
     * not on screen until setPPTContainer adds it.
     */
    public void initWebView() {
        webView = new MtWebView(context);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (MtConfig.getInstance().playType == 2) {
            int screenOrientation = MtConfig.getInstance().mode;
        }
    }

    public void loadMainBoard(String url) {
        if (webView != null) {
            webView.loadMainBoard(url);
        }
    }

    public void off(String key) {
        if (webView != null) {
            webView.off(key);
        }
    }

    public void on(String key, HtMessageListener htMessageListener) {
        if (webView != null) {
            webView.on(key, htMessageListener);
        }
    }

    public void pauseWebView(long currentTime) {
        if (webView != null) {
            webView.pauseCameraPlay(currentTime);
        }
    }

    public void playbackSeek(final long millis) {
        if (webView != null) {
            webView.playbackSeek(millis);
        }
    }

    /**
     * The view is removed from its container before it is destroyed, so the host never holds a
     * destroyed view. Afterwards the field is null and every null-checked forwarder does nothing.
     */
    public void release() {
        if (this.container != null) {
            this.container.removeView(webView);
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public void reload() {
    }

    /**
     * Detaches the view but keeps it alive, unlike release, so it can be added to a container
     * again.
     */
    public void removeFromContainer() {
        if (container != null && webView != null) {
            container.removeView(webView);
        }
    }

    public void resetWebView() {
    }

    public void resumeWebView(long currentTime) {
        if (webView != null) {
            webView.resumeCameraPlay(currentTime);
        }
    }

    public void sendFlower() {
        if (webView != null) {
            webView.sendFlower();
        }
    }

    public void sendVote(String voteId, String voteIds, Callback callback) {
        if (webView != null) {
            webView.sendVote(voteId, voteIds, callback);
        }
    }

    public void setMtEventListener(IMtEventListener webEventListener) {
        if (webView != null) {
            webView.setMtEventListener(webEventListener);
        }
    }

    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        if (webView != null) {
            webView.setOnKeyListener(onKeyListener);
        }
    }

    public void setOnLocalDataLostListener(OnLocalDataLostListener onLocalDataLostListener) {
        if (webView != null) {
            webView.setOnLocalDataLostListener(onLocalDataLostListener);
        }
    }

    public void setOperator(String s) {
        if (webView != null) {
            webView.setOperator(s);
        }
    }

    /**
     * Index 0 places the view beneath the container's existing children, so those stay drawn on
     * top. Requires initWebView first.
     */
    public void setPPTContainer(ViewGroup container) {
        this.container = container;
        this.container.addView(webView, 0);
    }

    /**
     * Raises the view above its siblings so it receives touches before overlapping views do.
     */
    public void setWebviewTouchable() {
        if (webView != null) {
            webView.bringToFront();
        }
    }

    public void showView() {
        webView.setVisibility(View.VISIBLE);
    }

    public void startPoll() {
        if (webView != null) {
            webView.startPollPlayTime();
        }
    }

    public void stopPoll() {
        if (webView != null) {
            webView.stopPollPlayTime();
        }
    }

    public void syncTime() {
        if (webView != null) {
            webView.syncTime();
        }
    }

    /**
     * Time is in milliseconds; the inner view stores it as seconds for the page to read.
     */
    public void updatePlayPosition(int time) {
        if (webView != null) {
            webView.setPlayDuration(time);
        }
    }

    /**
     * Requesting layout makes the inner view reapply its size rule for the current mode.
     */
    public void webViewGetFocus() {
        if (webView != null) {
            webView.requestFocus();
            webView.requestLayout();
        }
    }

    public void webviewClear() {
        if (webView != null) {
            webView.clear();
        }
    }
}
