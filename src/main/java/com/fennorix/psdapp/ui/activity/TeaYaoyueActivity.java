/*
 * Lets a teacher share an invite link to other teachers. onCreate first saves the app logo as a
 * temporary PNG poster, then shows the invite page in a WebView and enables the share button once
 * that page finishes loading. A click asks InvitePresenter for an invite code, at most once per
 * 3000 ms. The presenter answers through onInviteLoaded, which builds the URL and opens the share
 * dialog with the poster, or through onInviteFailed. onDestroy deletes the poster file.
 */
package com.fennorix.psdapp.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.view.InviteView;
import com.fennorix.psdapp.common.util.FileHelper;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.third.onekeyshare.ShareBuilder;
import com.fennorix.psdapp.common.third.onekeyshare.ShareListener;
import com.fennorix.psdapp.presenter.invite.InvitePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 老师邀约界面
 */
public class TeaYaoyueActivity extends BaseActivity implements InviteView {

    private ActivityTitleLayout titleLayout;
    private Button shareButton;
    private WebView webView;
    private ProgressBar progressBar;

    private InvitePresenter presenter;

    /**
     * Set in onCreate before the views, so it holds the poster path before any share can start.
     */
    private String sharePosterPath = "";

    /**
     * Starting at 0 lets the first click always pass the 3000 ms check.
     */
    private long lastShareTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_yaoyue);
        sharePosterPath = saveSharePoster();
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        presenter = new InvitePresenter(this, this);
        titleLayout = ((ActivityTitleLayout) findViewById(R.id.tl_title));
        titleLayout.setTitle("邀请老师");
        shareButton = ((Button) findViewById(R.id.btn_share));
        // Stays disabled until onPageFinished below, so sharing starts only after the invite page
        // has loaded.
        shareButton.setEnabled(false);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        webView = (WebView) findViewById(R.id.webview_yaoyue);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                shareButton.setEnabled(true);
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(ResBox.getInstance().getShareInviteHtml());
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recordEvent("400062");
                long now = System.currentTimeMillis();
                // 距上一次请求不少于3000毫秒时才再次请求邀请链接
                if (now - lastShareTime >= 3000) {
                    // Example: a request at 10000 ms sets lastShareTime to 10000. A click at 12000
                    // gives 2000 and is ignored, while one at 13000 gives 3000 and sends again.
                    // The time changes only when a request is sent.
                    presenter.requestInviteUrl();
                    lastShareTime = now;
                }
            }
        });
    }

    private void shareInvite(String inviteUrl) {
        // An empty or null URL skips the share without any message.
        if (!TextUtils.isEmpty(inviteUrl)) {
            ShareBuilder builder = new ShareBuilder();
            builder.init();
            builder.setTitle("我的学生使用知行成长了，快来申请使用吧");
            builder.setTitleUrl(inviteUrl);
            builder.setText("推荐你使用知行，让我们一起赚话费吧");
            builder.setImagePath(sharePosterPath);
            builder.setShareContentCallback(new ShareListener() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams params) {
                    // For these two WeChat platforms the logo is also attached as decoded image
                    // data, decoded again on each share.
                    if ("Wechat".equals(platform.getName())) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banhai_logo);
                        params.setImageData(bitmap);
                    }
                    if ("WechatMoments".equals(platform.getName())) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banhai_logo);
                        params.setImageData(bitmap);
                    }
                }
            });
            builder.setUrl(inviteUrl);
            builder.setSite(getString(R.string.app_name));
            builder.show(this);
        }
    }

    /**
     * 将应用图标保存为分享图片
     * @return 保存的位置
     */
    public String saveSharePoster() {
        // PNG is lossless, so the quality value 100 has no effect.
        String path = FileHelper.getTempImagePath();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banhai_logo);
        File file = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failures while opening or writing the stream are caught, and the path is returned either
        // way, so the file may not exist.
        if (out != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {

            }
        }
        return path;
    }

    /**
     * 界面关闭的时候删除保存的分享图片
     */
    @Override
    protected void onDestroy() {
        // The existence check covers the case where the save step wrote nothing.
        File file = new File(sharePosterPath);
        if (file.exists()) {
            file.delete();
        }
        super.onDestroy();
    }

    @Override
    public void onInviteLoaded(String inviteCode) {
        // The presenter's success callback turns the invite code into the share URL through
        // ResBox.
        shareInvite(ResBox.getInstance().getInviteTea(inviteCode));
    }

    @Override
    public void onInviteFailed() {
        // lastShareTime was already updated, so a retry must still wait 3000 ms.
        showToastMessage("邀请出错，请重试");
    }
}
