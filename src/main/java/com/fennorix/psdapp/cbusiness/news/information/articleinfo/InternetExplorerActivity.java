/*
 * Opens a full-screen WebViewlayout with its title bar visible and loads the "url" intent extra.
 * Falls back to a fixed address when the extra is null or empty. The layout's close callback
 * finishes the activity.
 */
package com.fennorix.psdapp.cbusiness.news.information.articleinfo;

import android.os.Bundle;

import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.news.information.WebViewlayout;

public class InternetExplorerActivity extends BaseActivity {
    WebViewlayout webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_explorer);
        initWebView();
    }
    private void initWebView(){
        String url = getIntent().getStringExtra("url");
        webView = (WebViewlayout) findViewById(R.id.webviewlayout);
        webView.setTitleVisibility(true);
        webView.setWebViewCallBack(new WebViewlayout.WebViewCallBack() {
            @Override
            public void onClose() {
                InternetExplorerActivity.this.finish();
            }
        });
        // A missing or empty "url" is replaced by a fixed default address; otherwise the address
        // is logged at error level before loading.
        if(Util.isEmpty(url)){
            url = "http://www.portal.example";
        }else{
            Log.error("地址",url);
        }
        webView.loadUrl(url);
    }
}
