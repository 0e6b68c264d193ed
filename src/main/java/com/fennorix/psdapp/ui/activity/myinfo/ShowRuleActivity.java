/*
 * Shows a rules or introduction page in a WebView, with its title and URL chosen from the intent's
 * int extra "type": 0 gives the xuemi rules (URL chosen by user identity), 1 gives the points
 * rules, and 2 gives the VIP introduction.
 */
package com.fennorix.psdapp.ui.activity.myinfo;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;

/**
 * 规则说明页面
 * */
public class ShowRuleActivity extends BaseActivity {
    /**
     * type   0  学米规则页
     *        1  积分规则页
     *        2  周周通介绍页
     * */
    private String ruleUrl;
    /**
     * Starts as an empty string, so a type outside 0 to 2 leaves the title blank.
     */
    private String ruleTitle = "";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_rule);

        // loadRuleContent must run first because initView reads ruleTitle and ruleUrl.
        loadRuleContent();
        initView();
    }

    /**
     * load activity title and rule url
     */
    private void loadRuleContent() {
        // A missing extra defaults to 0. Under type 0, identities other than 0 and 1 leave ruleUrl
        // unset.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            ruleTitle = "学米规则";
            if (Token.getUserIdentity() == 0) {
                ruleUrl = ResBox.getInstance().getStuXuemiRule();
            } else if (Token.getUserIdentity() == 1) {
                ruleUrl = ResBox.getInstance().getTeaXuemiRule();
            }
        } else if (type == 1) {
            ruleTitle = "积分规则";
            ruleUrl = ResBox.getInstance().getJifenRule();
        } else if (type == 2) {
            ruleTitle = "周周通介绍";
            ruleUrl = ResBox.getInstance().getPrivilegeIndex();
        }
    }

    private void initView() {
        ActivityTitleLayout mTitle = (ActivityTitleLayout) findViewById(R.id.tl_title);
        mTitle.setTitle(ruleTitle);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // Enables JavaScript, built-in zoom and wide viewport.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient(){

            // Loads every navigated link in this same WebView and returns true to mark the
            // navigation as handled.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(ruleUrl);
    }
}
