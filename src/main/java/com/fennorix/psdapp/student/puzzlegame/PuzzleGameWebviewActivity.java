/*
 * Plays one puzzle game in a web view and lets the page call back into the app. initData builds
 * the game URL from the game web base, the URL-encoded token JSON and the game code, sets up the
 * WebView, then loads it when a network is available. A WebViewClient keeps same-host http(s)
 * links inside, sends other links to outside apps, and tracks load state for the page state view.
 * The page reaches the app through the "BHWEB" bridge: it can close the screen, open PK, homework
 * or reading, or open the stamina dialog.
 */
package com.fennorix.psdapp.student.puzzlegame;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.basewebview.BaseWebViewActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.readaloud.ReadAloudActivity;
import com.fennorix.psdapp.student.homework.studenthomeworkrecord.StudentHomeworkListActivity;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;

import java.net.URLEncoder;

public class PuzzleGameWebviewActivity extends BaseWebViewActivity {
    @BindView(R.id.page_state_view)
    PageStateView mPageState;
    private WebView webView;
    private String url;
    private PuzzleGameTlDialogFragment dialogFragment;
    /**
     * Written by onPageStarted and onReceivedError and read in onPageFinished; 2 keeps the error
     * visible once the page finishes.
     */
    private int loadState = 0;//webview加载状态：0,开始加载 1,表示加载完成 2, 加载失败

    @Override
    public int getLayoutId() {
        // Status bar styling is applied here because this is the hook that runs before the layout
        // is used.
        StatusBarUtil.setStatusBar(this);
        StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        return R.layout.activity_puzzle_game_webview;
    }

    @Override
    protected WebView createWebView(int index) {
        // Kept in a field so initData, the client setup and back handling use the same WebView.
        webView = (WebView) findViewById(R.id.wv_games_info);
        return webView;
    }

    @Override
    protected void initData() {
        PuzzleGame game = (PuzzleGame) getIntent().getSerializableExtra("model");
        // For example the base URL, then "?token=" with the encoded token JSON, then "&game-code="
        // and the game's code; the game must have been passed as "model".
        url = ResBox.getInstance().getGameWeb() + "?token=" + URLEncoder.encode(Token.getTokenJson()) + "&game-code=" + game.getGameCode();
        // Client, bridge and settings are installed before any loadUrl, so the first page already
        // has the bridge and URL filtering.
        onLoadFail();
        if (!ABAppUtil.isNetworkAvailable(this)) mPageState.showError();
        else webView.loadUrl(url);
    }

    private void onLoadFail() {
        webView.getSettings().setUseWideViewPort(true);
        // The page sees an object named BHWEB; only the methods marked JavascriptInterface in
        // JavaScript are reachable from script.
        webView.addJavascriptInterface(new JavaScript(), "BHWEB");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the game host stay in the web view; returning false lets WebView load
                // them itself.
                if (isGameHost(url)) {
                    return false;
                }
                try {
                    // Any other link is handed to an outside app; if none can open it, the error
                    // is logged and the navigation is still cancelled by returning true.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finish after a normal start shows the page; after onReceivedError (state 2)
                // the error view is shown instead.
                if (loadState == 0) {
                    mPageState.showSuccess();
                    loadState = 1;
                } else if (loadState == 1)
                    mPageState.showSuccess();
                else if (loadState == 2)
                    mPageState.showError();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new navigation clears a previous error, so a later successful load can show
                // the page again.
                loadState = 0;
                mPageState.showLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error is only recorded here; the error view is shown when onPageFinished
                // arrives.
                loadState = 2;
                mPageState.showLoading();
            }
        });
    }

    private boolean isGameHost(String url) {
        // A link counts as the game host when its host matches the base URL's host, ignoring case,
        // and its scheme is http or https; if the base has no host, nothing matches and every link
        // goes outside.
        Uri target = Uri.parse(url);
        String host = Uri.parse(ResBox.getInstance().getGameWeb()).getHost();
        String scheme = target.getScheme();
        return host != null && host.equalsIgnoreCase(target.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    /**
     * Maps a bridge action name to a target screen; homework also passes "isshowback" as true.
     */
    private void jumpTo(String name) {
        Intent intent = new Intent();
        switch (name) {
            case "pk":
                intent.setClass(this, PkArenaHomeActivity.class);
                break;
            case "homework":
                intent.setClass(this, StudentHomeworkListActivity.class);
                intent.putExtra("isshowback", true);
                break;
            case "read":
                intent.setClass(this, ReadAloudActivity.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        webView.goBack();
    }

    class JavaScript {
        /**
         * Bridge methods are called on a WebView background thread, not the UI thread.
         */
        @JavascriptInterface
        public void back() {
            finish();
        }

        @JavascriptInterface
        public void pk() {
            jumpTo("pk");
        }

        @JavascriptInterface
        public void homework() {
            jumpTo("homework");
        }

        @JavascriptInterface
        public void read() {
            jumpTo("read");
        }

        @JavascriptInterface
        public void getPower(String tl) {
            // Fragment transactions and the fragment manager must be used on the main thread, so
            // the dialog work is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialogFragment == null) {
                        dialogFragment = new PuzzleGameTlDialogFragment();
                    }
                    if (!dialogFragment.isAdded()) {
                        dialogFragment.show(getSupportFragmentManager(), "tili");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("hasPower", true);
                    // The value from the page is converted to an integer: 0 means no stamina and
                    // anything else means stamina, and this put replaces the true set just above.
                    bundle.putBoolean("hasPower", Util.toInteger(tl) != 0);
                    // Type 1 makes the dialog finish this game screen after the user picks an
                    // activity.
                    bundle.putInt("type", 1);
                    dialogFragment.setArguments(bundle);
                }
            });
        }
    }
}
