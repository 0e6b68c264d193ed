/*
 * Detail screen for one punch record, shown in a WebView. initData attaches a
 * DailyCardDetailPresenter and requests the user's code; when it arrives, onUserCodeLoaded builds
 * the page URL from the record id plus that code and loads it, and the page-state view switches to
 * success once the page finishes. The share icon is visible only when the record belongs to the
 * logged-in user, and it swings continuously. Sharing opens a share dialog whose text depends on
 * whether the target is reached, and from the icon it is allowed only for records created today.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.basewebview.BaseWebViewActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.third.onekeyshare.OnekeyShare;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class DailyCardDetailActivity extends BaseWebViewActivity implements DailyCardDetailView {

    private String today;
    private boolean showShare;  //show the share dialog
    private WebView webView;
    private DailyCardDetailEntity detailEntity;
    private DailyCardDetailPresenter presenter;

    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.page_state_view)
    PageStateView mPageState;
    private String shareUrl;

    @Override
    public int getLayoutId() {
        StatusBarUtil.setStatusBar(this);
        return R.layout.activity_daily_card_detail;
    }

    @Override
    protected WebView createWebView(int containerId) {
        // The containerId argument is not used; the WebView comes from the web_view id in this
        // screen's layout.
        webView = (WebView) findViewById(R.id.web_view);
        return webView;
    }

    @Override
    protected void initData() {
        presenter = new DailyCardDetailPresenter(this);
        presenter.attachView(this);

        // The code request starts before the intent extras are read; onUserCodeLoaded relies on
        // detailEntity being set, since it takes the record id from it.
        presenter.loadUserCode();

        today = TimeUitl.formatDate(System.currentTimeMillis());
        detailEntity = (DailyCardDetailEntity) getIntent().getSerializableExtra("detailEntity");
        // start() never puts "isShowShare", so screens opened through it get false and open no
        // share dialog on their own.
        showShare = getIntent().getBooleanExtra("isShowShare", false);

        // Compared as strings: the entity's numeric user id is turned into text to match the
        // session id.
        if (Token.getMainUserId().equals(StringUtil.valueOf(detailEntity.getUserId()))) {
            mIvShare.setVisibility(View.VISIBLE);
        } else {
            mIvShare.setVisibility(View.GONE);
        }
    }

    private void startRotateAnim() {
        CustomRotateAnim anim = CustomRotateAnim.getInstance();
        // One full swing cycle takes 2000 ms and repeats without end at a constant rate.
        anim.setDuration(2000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        mIvShare.startAnimation(anim);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Called on both gain and loss of focus, and each call restarts the shared animation on
        // the share icon.
        startRotateAnim();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void loadDetailPage(long recordId, String code) {
        // The shared URL carries only the record id; the code is appended only to the URL this
        // WebView loads, so shared links never contain it.
        shareUrl = ResBox.getInstance().getMobileWebBanhai()
                + "/web/student/record-info/index?record_id="
                + recordId;
        String url = shareUrl + "&code=" + code;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPageState.showSuccess();
            }
        });

        // With no network the page state shows an error, and neither the page nor the automatic
        // share dialog is loaded.
        if (!ABAppUtil.isNetworkAvailable(this)) {
            mPageState.showError();
        } else {
            webView.loadUrl(url);
            if (showShare) {
                shareRecord(detailEntity.getDays(), detailEntity.getTargetDays(),
                        detailEntity.getSurplusDays());
            }
        }
    }

    //share from the details page
    @Override
    public void onRightClick(View view) {
        // Sharing is allowed only when the record's create week value equals today's date as
        // formatted by TimeUitl.formatDate; otherwise a toast is shown.
        if (today.equals(detailEntity.getCreateWeek())) {
            shareRecord(detailEntity.getDays(), detailEntity.getTargetDays(),
                    detailEntity.getSurplusDays());
        } else {
            showToast2("只能分享当天的打卡哟! ");
        }
    }

    private void shareRecord(Integer currentDay, Integer targetDay, Integer surplusDay) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("【班海】每日打卡");
        Bitmap logoBit = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        String imagePath = AddImageUtils.newPngPath();
        // The launcher icon is written to a new PNG path so the share dialog has a file to attach;
        // if the save fails the share goes out without an image.
        boolean saveBit = ABFileUtil.saveBitmap(logoBit, imagePath);
        if (saveBit) {
            oks.setImagePath(imagePath);
        }

        oks.setTitleUrl(shareUrl);

        // the text depends on whether the target has been reached
        if (detailEntity.getSurplusDays() == 0) {
            // The branch is chosen from detailEntity's surplus days, not from the surplusDay
            // parameter.
            oks.setText("【班海】我已坚持打卡" + currentDay + "天，完成了本期目标(+" + targetDay +
                    "天)" + "，我会继续加油的！");
        } else {
            // For example, 5 days done toward a 21-day target with 16 left gives this text with 5,
            // 21 and 16 filled in.
            oks.setText("【班海】我已坚持打卡" + currentDay + "天，离目标(" + targetDay +
                    "天)" + "还有" + surplusDay + "天，请大家鼓励并监督我！");
        }

        oks.setUrl(shareUrl);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);
        oks.show(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBackPressed;
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // When the WebView has history, back closes the whole screen instead of stepping back
            // in the page; with no history the key goes to the base activity.
            if (webView.canGoBack()) {
                finish();
                return true;
            }
            isBackPressed = super.onKeyDown(keyCode, event);
            return isBackPressed;
        } else {
            isBackPressed = super.onKeyDown(keyCode, event);
        }
        return isBackPressed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching makes later presenter callbacks see a null view, so a user-code response
        // arriving after destroy is dropped.
        presenter.detachView();
        webView.loadUrl("");
    }

    @Override
    public void onUserCodeLoaded(String code) {
        dismissLoadingDialog();
        // The record id from the intent entity and the fetched code together build the page URL.
        loadDetailPage(detailEntity.getRecordId(), code);
    }

    @Override
    public void onLoadFail() {
        dismissLoadingDialog();
        showToast2("加载失败");
    }

    public static void start(Context context, DailyCardDetailEntity detailEntity) {
        Intent intent = new Intent(context, DailyCardDetailActivity.class);
        intent.putExtra("detailEntity", detailEntity);
        context.startActivity(intent);
    }


}
