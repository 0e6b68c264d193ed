/*
 * Shows the shop page for the signed-in user inside a WebView under a titled header. onCreate
 * inflates the layout and binds the views, then builds the shop URL from the intent extras and the
 * stored user id.
 */
package com.fennorix.psdapp.ui.activity.myinfo;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;

//学米商城
public class XueMiShopActivity extends BaseActivity {
    private ActivityTitleLayout titleLayout;
    private WebView webView;
    private int type,accountType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xue_mi_shop);
        initViews();
        loadShop();
    }

    private void initViews(){
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        titleLayout.setTitle("学米商城");
        webView = (WebView) findViewById(R.id.wv_shop);
    }

    private void loadShop(){
        // Missing extras fall back to -1, which the check below treats as invalid, so no page is
        // loaded without a type of 0 or 1.
        type = getIntent().getIntExtra("type",-1);
        accountType = getIntent().getIntExtra("accountType",-1);
        if(type != 0 && type != 1){
            showTip("加载商城出错,请重新加载!");
        }else{
            // Loading the URL in the same view and returning true keeps followed links inside this
            // WebView.
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            // Type 0 sends only user-id and type; type 1 also appends account-type, e.g.
            // ...&type=1&account-type=-1 when that extra was absent.
            if(type == 0){
                webView.loadUrl(ResBox.getInstance().xuemiShop()+"?user-id="+ Token.getUserId()+"&type="+type);
            }else{
                webView.loadUrl(ResBox.getInstance().xuemiShop()+"?user-id="+ Token.getUserId()+"&type="+type+"&account-type="+accountType);
            }
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }


}
