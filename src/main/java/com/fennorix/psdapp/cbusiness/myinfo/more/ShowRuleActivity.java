/*
 * Shows one of three rule or introduction pages in an embedded WebView, chosen by the int "type"
 * intent extra. getLayoutId tints the status bar and supplies the layout, and createWebView looks
 * up the WebView and keeps it in a field. initData then runs onLoadFail to pick the title and URL
 * before setupWebView configures the view and loads that URL. The two calls in initData must stay
 * in that order because setupWebView reads ruleUrl.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.basewebview.BaseWebViewActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.StatusBarUtil;

public class ShowRuleActivity extends BaseWebViewActivity {
    /**
     * Starts empty, so the title bar is set to an empty title when type matches no branch.
     */
    private String ruleTitle = "";
    private String ruleUrl;
    private WebView webView;


    @Override
    public int getLayoutId() {
        // Status bar styling runs here as a side effect; any exception is printed and swallowed so
        // the layout id is still returned.
        try{
            StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_main_blue));
            StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        }catch (Exception e){
            e.printStackTrace();
        }

        return R.layout.activity_show_rule;
    }

    @Override
    protected WebView createWebView(int layoutId) {
        webView = (WebView) findViewById(R.id.webview);
        return webView;
    }

    @Override
    protected void initData() {
        onLoadFail();
        setupWebView();
    }
    private void onLoadFail() {
        // A missing extra defaults to 0, and for type 0 the URL also depends on the user identity;
        // ruleUrl is left unset for a type other than 0, 1 or 2, or an identity other than 0 or 1.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            ruleTitle = "学米规则";
            if (Token.getUserIdentity() == 0) {//学生
                ruleUrl = ResBox.getInstance().getStuXuemiRule();
            } else if (Token.getUserIdentity() == 1) {//老师
                ruleUrl = ResBox.getInstance().getTeaXuemiRule();
            }
        } else if (type == 1) {//积分
            ruleTitle = "积分规则";
            ruleUrl = ResBox.getInstance().getJifenRule();

        }else if (type == 2) {//VIP会员介绍
            ruleTitle = "班海VIP会员介绍";
            ruleUrl = ResBox.getInstance().getPrivilegeIndex();
        }
        //设置title
        ActivityTitleLayout mTitleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        mTitleLayout.setTitle(ruleTitle);
    }
    private void setupWebView() {
        //启用支持javascript的属性
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //设置不用系统浏览器打开,直接显示在当前Webview
        webView.setWebViewClient(new WebViewClient() {
            //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        //设置是否显示缩放按钮
        settings.setBuiltInZoomControls(true);
        //支持viewport
        settings.setUseWideViewPort(true);
        webView.loadUrl(ruleUrl);
    }

}
