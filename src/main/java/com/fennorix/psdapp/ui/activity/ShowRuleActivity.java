/*
 * Shows one of several rule pages in a WebView, chosen by the intent's integer extra "type".
 * onCreate inflates the layout, then loadRuleContent picks the title and URL, and only afterwards
 * initWebView reads both fields to fill the title bar and load the page, so these two calls must
 * keep this order.
 */
package com.fennorix.psdapp.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;

/**
 * 展示规则
 */
public class ShowRuleActivity extends BaseActivity {

    private String pageTitle = "";
    private String ruleUrl;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_rule);
        loadRuleContent();
        initWebView();
    }

    private void loadRuleContent() {
        // A missing extra defaults to 0; for type 0 the URL also depends on the user identity. An
        // identity other than 0 or 1, or a type other than 0, 1 or 2, leaves ruleUrl unassigned.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            pageTitle = "学米规则";
            if (Token.getUserIdentity() == 0) {
                ruleUrl = ResBox.getInstance().getStuXuemiRule();
            } else if (Token.getUserIdentity() == 1) {
                ruleUrl = ResBox.getInstance().getTeaXuemiRule();
            }
        } else if (type == 1) {
            pageTitle = "积分规则";
            ruleUrl = ResBox.getInstance().getJifenRule();
        } else if (type == 2) {
            pageTitle = "周周通介绍";
            ruleUrl = ResBox.getInstance().getPrivilegeIndex();
        }
    }

    private void initWebView() {
        ActivityTitleLayout titleLayout = ((ActivityTitleLayout) findViewById(R.id.tl_title));
        titleLayout.setTitle(pageTitle);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript, zoom controls and wide viewport are set before loadUrl so they apply to the
        // loaded page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webView.loadUrl(ruleUrl);
    }

}
