/*
 * Lets a teacher share an invitation. A WebView shows the invite page, and the share button asks
 * InvitePresenter for an invite link once the page has finished loading. The presenter answers
 * through onInviteLoaded, which turns the link into a share URL via ResBox and opens the
 * OneKeyShare panel, or through onInviteError. The app logo is written to an image file in
 * onCreate so the share can attach it by path, and onDestroy deletes that file.
 */
package com.fennorix.psdapp.ui.activity.myinfo;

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
import com.fennorix.psdapp.view.invite.InviteView;
import com.fennorix.psdapp.common.image.ImageUploader;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.third.onekeyshare.OneKeyShare;
import com.fennorix.psdapp.common.third.onekeyshare.ShareEditListener;
import com.fennorix.psdapp.presenter.myinfo.InvitePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 老师邀约
 */
public class TeaYaoyueActivity extends BaseActivity implements InviteView {

    /**
     * title
     */
    private ActivityTitleLayout titleLayout;
    /**
     * 分享
     */
    private Button shareButton;
    /**
     * 分享图片地址
     */
    private String shareImagePath = "";
    /**
     * 上次分享时间，避免重复分享
     */
    private long lastShareTime = 0;

    private WebView webView;
    /**
     * 页面是否加载中
     */
    private boolean pageLoading = true;
    private ProgressBar progressBar;
    private InvitePresenter invitePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_yaoyue);
        // Must run before any share, since shareInvite reads shareImagePath. The path is returned
        // whether or not the write succeeded.
        shareImagePath = saveShareImage();
        initViews();
    }

    private void initViews() {
        invitePresenter = new InvitePresenter(this, this);
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        titleLayout.setTitle("邀请老师");
        shareButton = (Button) findViewById(R.id.btn_share);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        webView = (WebView) findViewById(R.id.webview_yaoyue);
        // Page finish is the only place pageLoading turns false, so share taps do nothing until
        // the invite page has loaded once.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //加载完毕后隐藏ProgressBar
                progressBar.setVisibility(View.GONE);
                pageLoading = false;
                super.onPageFinished(view, url);
            }
        });
        String url = ResBox.getInstance().getShareInviteHtml();
        webView.loadUrl(url);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded on every tap, including taps that are then ignored.
                recordEvent("400062");
                if (!pageLoading) {
                    // Every tap after loading stores its time, even when skipped, so a burst keeps
                    // pushing the one-second window forward. Example: taps at 0, 600 and 1300 ms
                    // request once, because the 600 and 700 ms gaps are both under 1000.
                    long now = System.currentTimeMillis();
                    // 避免连击时的重复处理
                    if (now - lastShareTime >= 1000) {
                        invitePresenter.requestInvite();
                    }
                    lastShareTime = now;
                }
            }
        });
    }


    /**
     * 分享已提供的url
     *
     * @param invite_url
     */
    private void shareInvite(String invite_url) {
        // An empty URL does nothing and shows no message.
        if (!TextUtils.isEmpty(invite_url)) {
            OneKeyShare oneKeyShare = new OneKeyShare();
            oneKeyShare.init();
            oneKeyShare.setTitle("我的学生使用示例学堂成长了，快来申请使用吧");
            oneKeyShare.setTitleUrl(invite_url);
            oneKeyShare.setText("推荐你使用示例学堂，让我们一起赚话费吧");
            oneKeyShare.setImagePath(shareImagePath);
            // The edit hook changes only the image data, and only for the two platform names
            // checked below; other platforms use the file at shareImagePath.
            oneKeyShare.setShareEditListener(new ShareEditListener() {
                @Override
                public void onEdit(Platform platform, Platform.ShareParams paramsToShare) {
                    // 分享到微信时加上图片
                    if ("Wechat".equals(platform.getName())) {
                        paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.banhai_logo));
                    }
                    //分享朋友圈
                    if ("WechatMoments".equals(platform.getName())) {
                        paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.banhai_logo));
                    }
                }
            });
            // 分享链接
            oneKeyShare.setUrl(invite_url);
            oneKeyShare.setSite(getString(R.string.app_name));
            oneKeyShare.show(this);
        }
    }

    /**
     * 将要分享的图片保存到文件
     *
     * @return filePath
     */
    public String saveShareImage() {
        // Decodes the logo resource and writes it as a PNG at quality 100 to a new path from
        // ImageUploader. If the stream cannot be opened, the error is printed and nothing is
        // written; errors while compressing, flushing or closing are ignored. In every case the
        // path is returned.
        String filePath = ImageUploader.createImagePath();
        Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.banhai_logo);
        File saveFile = new File(filePath);
        FileOutputStream saveImgOut = null;
        try {
            saveImgOut = new FileOutputStream(saveFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (saveImgOut != null) {
            try {
                src.compress(Bitmap.CompressFormat.PNG, 100, saveImgOut);
                saveImgOut.flush();
                saveImgOut.close();
            } catch (Exception e) {

            }
        }
        return filePath;
    }

    @Override
    protected void onDestroy() {
        // Removes the image written in onCreate; the exists check covers a file that was never
        // created.
        File file = new File(shareImagePath);
        if (file.exists()) file.delete();
        super.onDestroy();
    }

    @Override
    public void onInviteLoaded(String inviteUrl) {
        // ResBox turns the raw invite link from the presenter into the URL that is shared.
        String url = ResBox.getInstance().getInviteTea(inviteUrl);
        shareInvite(url);
    }

    @Override
    public void onInviteError() {
        showMessage("邀请出错，请重试");
    }
}
