/*
 * Shows an invite page in a WebView and, when the share button is used, fetches the user's invite
 * code and opens a share sheet that links to it. A click goes to
 * TeaYaoyuePresenter.requestInviteCode, whose result comes back through onInviteCodeReceived or
 * onInviteFailed. A received code is turned into a URL by ResBox and passed to showShare. A logo
 * image is written to a file in onCreate before the views are set up, its path is given to the
 * share sheet, and the file is deleted in onDestroy.
 */
package com.fennorix.psdapp.teacher.myinfo.yaoyue;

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
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.third.onekeyshare.OnekeyShare;
import com.fennorix.psdapp.common.third.onekeyshare.ShareContentCustomizeCallback;
import com.fennorix.psdapp.common.util.AddImageUtils;

import java.io.File;
import java.io.FileOutputStream;

public class TeaYaoyueActivity extends BaseActivity implements TeaYaoyueView {
  private ActivityTitleLayout titleLayout;
  private WebView            webView;
  private ProgressBar        progressBar;
  private Button             shareButton;
  
  private TeaYaoyuePresenter presenter;
  /**
   * Path of the logo file written by saveShareImage; it is set once in onCreate and read by both
   * showShare and onDestroy.
   */
  private String             imagePath     = "";
  /**
   * Time of the latest share click, whether or not it sent a request; starting at 0 lets the first
   * click through.
   */
  private long               lastClickTime = 0;
  
  /**
   * Stays true until the WebView reports that its page has finished; while it is true a share
   * click only records the stat.
   */
  private boolean            pageLoading   = true;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_tea_yaoyue);
    
    // Runs before initViews so that imagePath is set before any share can be opened.
    imagePath = this.saveShareImage();
    initViews();
  }
  
  private void initViews() {
    presenter = new TeaYaoyuePresenter(this, this);
    titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
    titleLayout.setTitle("邀请老师");
    
    shareButton = (Button) findViewById(R.id.btn_share);
    progressBar = (ProgressBar) findViewById(R.id.pb_loading);
    webView = (WebView) findViewById(R.id.webview_yaoyue);
    webView.setWebViewClient(new WebViewClient() {
      
      @Override
      public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
        pageLoading = false;
        super.onPageFinished(view, url);
      }
      
    });
    webView.loadUrl(ResBox.getInstance().getShareInviteHtml());
    
    findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        recordFunctionStat("400062");
        // Clicks are ignored until onPageFinished clears pageLoading.
        if (!pageLoading) {
          long time = System.currentTimeMillis();
          // ignore repeated clicks within one second
          if (time - lastClickTime >= 1000) {
            presenter.requestInviteCode();
          }
          // This is updated on suppressed clicks too, so a burst keeps being held back: after a
          // click that sent a request, further clicks 600 ms apart send nothing, since each gap of
          // 600 is under 1000.
          lastClickTime = time;
        }
      }
    });
  }
  
  /**
   * Builds and shows the share sheet for the invite URL, and shows nothing for an empty or null
   * url. The title link and the shared url are both the invite URL, and the image is the file from
   * saveShareImage.
   */
  private void showShare(String url) {
    if (!TextUtils.isEmpty(url)) {
      final OnekeyShare oks = new OnekeyShare();
      oks.disableSSOWhenAuthorize();
      oks.setTitle("我的学生使用班海成长了，快来申请使用吧");
      oks.setTitleUrl(url);
      oks.setText("推荐你使用班海，让我们一起赚话费吧");
      oks.setImagePath(imagePath);
      oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
          // For the two platforms matched by name here, the logo is decoded and passed as bitmap
          // data in place of the image path; other platforms keep the path set above.
          if ("Wechat".equals(platform.getName())) {
            paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.banhai_logo));
          }
          if ("WechatMoments".equals(platform.getName())) {
            paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.banhai_logo));
          }
        }
      });
      oks.setUrl(url);
      oks.setSite(getString(R.string.app_name));
      oks.show(TeaYaoyueActivity.this);
    }
  }
  
  /**
   * Decodes the logo drawable and writes it as a PNG at a new path from AddImageUtils.newJpgPath.
   * The path is returned even when the file could not be opened or written, so the caller may get
   * a path with no file behind it.
   */
  public String saveShareImage() {
    String filePath = AddImageUtils.newJpgPath();
    
    Bitmap srcpic = BitmapFactory.decodeResource(getResources(), R.drawable.banhai_logo);
    FileOutputStream out = null;
    File file = new File(filePath);
    try {
      out = new FileOutputStream(file);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (out != null) {
      try {
        srcpic.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.flush();
        out.close();
      } catch (Exception e) {
      }
    }
    
    return filePath;
  }
  
  @Override
  protected void onDestroy() {
    // Removes the logo file written in onCreate; the exists() check covers the case where that
    // write failed.
    File file = new File(imagePath);
    if (file.exists()) {
      file.delete();
    }
    super.onDestroy();
  }
  
  /*************
   * View层接口
   *************/
  @Override
  public void onInviteCodeReceived(String code) {
    // The code from the presenter is built into the invite URL, which then drives showShare.
    showShare(ResBox.getInstance().getInviteTea(code));
    
  }
  
  @Override
  public void onInviteFailed() {
    showToast("邀请出错，请重试");
  }
  
}
