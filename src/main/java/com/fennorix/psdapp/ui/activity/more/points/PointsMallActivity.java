/*
 * Opens the points mall as a remote web page in a WebView, with a progress bar shown until the
 * page finishes loading. The page address carries the user id, identity type and token from Token
 * as query parameters, which ties the page to the signed-in user. The back button only finishes
 * the activity.
 */
package com.fennorix.psdapp.ui.activity.more.points;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

/**
 * 积分商城
 */
public class PointsMallActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_mall);
        initView();
    }

    private void initView() {
        TextView textTitle=(TextView)findViewById(R.id.tv_com_title);
        textTitle.setText("积分商城");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_pointsmall);
        WebView mWebView=(WebView)findViewById(R.id.web_pointsmall);
        WebSettings wb=mWebView.getSettings();
        // A fixed 100 percent text zoom keeps the page's text size independent of the system font
        // setting.
        wb.setTextZoom(100);
        wb.setJavaScriptEnabled(true);

        //缩放比例
        wb.setBuiltInZoomControls(true);
        // A wide viewport lets the page's own viewport settings control its width, with built-in
        // pinch zoom enabled above.
        wb.setUseWideViewPort(true);

        //远程WEB资源
        String url="http://pointsmall.example/mobiles/jf/show-good?userId="+ Token.getUserId()+"&type="+Token.getUserIdentity()+"&token="+Token.getTokenJson();
        //加载远程URL
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Every finished page load hides the bar, and nothing shows it again for later
                    // navigation inside the page.
                    progressBar.setVisibility(View.GONE);

                    super.onPageFinished(view, url);
                }
            }
        );
    }
}
