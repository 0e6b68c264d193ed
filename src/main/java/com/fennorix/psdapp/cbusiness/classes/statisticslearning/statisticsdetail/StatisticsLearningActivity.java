/*
 * Shows a class study report in a WebView, keyed by class, subject and week start, and lets the
 * user pick another week and subject, share the report link or leave. initData reads the class and
 * grade from the launch intent. It then either restores the subject from a per-user cached
 * VersionSyncData with the current week, or opens SelectStatisticsActivity right away. onLoadFail
 * builds the report URL, configures the WebView and loads it. onActivityResult, under request code
 * 100, updates startTime, subjectId and the labels from the selection and calls onLoadFail again,
 * so those fields are the state that buildReportUrl reads.
 */
package com.fennorix.psdapp.cbusiness.classes.statisticslearning.statisticsdetail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.classes.statisticslearning.selectstatisticslearning.DateTimeEntity;
import com.fennorix.psdapp.cbusiness.classes.statisticslearning.selectstatisticslearning.SelectStatisticsActivity;
import com.fennorix.psdapp.cbusiness.common.base.basewebview.BaseWebViewActivity;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.third.onekeyshare.OnekeyShare;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.DateTimeUtils;
import com.fennorix.psdapp.common.util.PreferencesCache;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.util.TimeUtils;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.net.URLEncoder;
import java.util.List;

public class StatisticsLearningActivity extends BaseWebViewActivity {
    /**
     * Set in initData to the most recently initialized activity, so other code can reach the live
     * screen through a static field.
     */
    public static StatisticsLearningActivity instance = null;
    private WebView webView;
    @BindView(R.id.page_state_view)
    PageStateView mPageState;
    private String reportUrl;
    private String classId;
    private String subjectId;
    private String gradeId;
    private String startTime;
    private String className;
    /**
     * Sent to SelectStatisticsActivity as "select_position": "0" before the first change, then
     * whatever the last result carried.
     */
    private String selectPosition ;
    /**
     * True until the first tap on the change control, which seeds selectPosition with "0".
     */
    private boolean firstChange = true;
    @BindView(R.id.tv_learning_month)
    TextView mTvLearningMonth;
    @BindView(R.id.tv_learning_week)
    TextView mTvLearningWeek;
    @BindView(R.id.tv_learning_subject)
    TextView mTvLearningSubject;
    @Override
    public int getLayoutId() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_104130183));
        return R.layout.activity_statistics_learning;
    }

    @Override
    protected WebView createWebView(int webviewID) {
        // The base class gets its WebView through this hook; the view is also kept in webView
        // because onLoadFail and onKeyDown use it directly.
        webView = (WebView) findViewById(R.id.wv_statistics);
        return webView;
    }

    @Override
    protected void initData() {
        classId = getIntent().getStringExtra("class_id");
        gradeId = getIntent().getStringExtra("grade_id");
        className = getIntent().getStringExtra("class_name");
        instance = this;
        //初始化缓存中保存的数据
        VersionSyncData syncData = PreferencesCache.getInstance().getObject(VersionSyncData.class, Token.getUserId() + "STATISTICS_LEARNING");
        // Without a cached subject the selection screen opens at once, and onLoadFail below still
        // runs with startTime and subjectId null, which string concatenation writes as "null" in
        // the URL until a result arrives.
        if(syncData == null){
            startSelectActivity(gradeId, "0");
        }else {
            // With a cached subject, startTime and the month label come from DateTimeUtils called
            // with 1, and the week label from the first entry of getRecentWeeks.
            startTime = TimeUtils.getWeekStartDate(DateTimeUtils.getWeekStartDate(1));
            subjectId = syncData.getSubjectId();
            mTvLearningMonth.setText(DateTimeUtils.formatWeekTitle(1));
            mTvLearningWeek.setText(StringUtil.valueOf(DateTimeUtils.getRecentWeeks().get(0).weekNum));
            mTvLearningSubject.setText(syncData.getSubjectName());
        }
        // Loads the report for the state set above; onActivityResult calls it again after each new
        // selection.
        onLoadFail();
    }
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void onLoadFail() {
        // Rebuilt on every call so it reflects the latest startTime and subjectId.
        reportUrl = buildReportUrl();
        // The token is added only when a token key exists and the user's isPerfecting flag is set;
        // the token JSON is URL-encoded so it stays one query value.
        if (!Util.isEmpty(Token.getTokenKey()) && AppUserConstant.getUser().isPerfecting()) {
            String t = Token.getTokenJson();
            reportUrl += "&token=" + URLEncoder.encode(t);
        }
        //设置WebView属性，能够执行Javascript脚本
        WebSettings settings = webView.getSettings();
        //允许使用js打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);//显示缩放按钮
        settings.setUseWideViewPort(true);//自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // Each call installs a fresh client; shouldOverrideUrlLoading keeps the default behaviour,
        // and a finished page switches the page state view to success.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPageState.showSuccess();
            }
        });
        // When offline the net-error state is shown and no load is attempted.
        if (!ABAppUtil.isNetworkAvailable(this)) {
            mPageState.showNetError();
        } else {
            webView.loadUrl(reportUrl);
        }
    }
    /**
     * Values are joined without encoding: with startTime "S", subjectId "7" and classId "12" the
     * result is the base plus "/web/teacher/study-report?start-time=S&subject-id=7&class-id=12".
     */
    private String buildReportUrl() {
        return ResBox.getInstance().getMobileWebBanhai() + "/web/teacher/study-report?start-time=" + startTime
                + "&subject-id=" + subjectId
                + "&class-id=" + classId;
    }
    @OnClick(R.id.ll_learning_back)
    void toLearningBack(){
        finish();
    }
    @OnClick(R.id.ll_learning_share)
    void toLearningShare(){
        // Sharing writes the launcher icon to a PNG file, so storage permissions are asked first;
        // shareReport runs only when they are granted.
        AndPermission.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        shareReport();
                    }
                }).start();
    }
    @OnClick(R.id.rl_learning_change)
    void toLearningChange(){
        if(firstChange){
            selectPosition = "0";
            firstChange = false;
        }
        startSelectActivity(gradeId, selectPosition);
    }
    private void shareReport() {
        // Built through buildReportUrl alone, so the shared link carries no token.
        String shareUrl = buildReportUrl();
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("【学情报告】打开看看吧! ");
        Bitmap ic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        String path = AddImageUtils.newPngPath();
        // The image path is set only when saving the icon succeeded; otherwise the share goes out
        // without an image.
        if (ABFileUtil.saveBitmap(ic, path)) {
            oks.setImagePath(path);
        }
        oks.setTitleUrl(shareUrl);
        oks.setText("我是" + Token.getMainUserName() + ", 这是我们班的学情报告，快来看看吧！");
        oks.setUrl(shareUrl);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);

        oks.show(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        //这里处理返回键事件
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used by startSelectActivity; other codes, non-OK results and
        // results without data are ignored.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            DateTimeEntity selectDateTime = (DateTimeEntity) data.getExtras().getSerializable("start_time");
            // Without a "start_time" entry the fields stay as they were, yet the report is still
            // reloaded below.
            if(selectDateTime != null){
                VersionSyncData selectSubject = (VersionSyncData) data.getExtras().getSerializable("version_data");
                selectPosition = data.getExtras().getString("select_position");
                mTvLearningMonth.setText(selectDateTime.getMonthOfYear());
                mTvLearningWeek.setText(selectDateTime.getWeek());
                mTvLearningSubject.setText(selectSubject != null ? selectSubject.getSubjectName() : "");
                // Keeps the text before the first "-" and turns its dots into dashes, so a value
                // shaped like A.B.C-D.E.F gives "A-B-C".
                startTime = selectDateTime.getBeginTimeAndEndTime().split("-")[0].replace(".","-");
                // A missing "version_data" entry leaves an empty subject id and an empty label.
                subjectId = selectSubject != null ? selectSubject.getSubjectId() : "";
            }
            onLoadFail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The extra keys written here must match the ones initData reads.
     */
    public static void start(Context context, String classId, String gradeId, String className){
        Intent intent = new Intent(context, StatisticsLearningActivity.class);
        intent.putExtra("class_id", classId);
        intent.putExtra("grade_id", gradeId);
        intent.putExtra("class_name", className);
        context.startActivity(intent);
    }

    /**
     * The selection returns to onActivityResult under request code 100.
     */
    public void startSelectActivity(String gradeId,String selectPosition)
    {
        Intent intent = new Intent(this,SelectStatisticsActivity.class);
        intent.putExtra("grade_id", gradeId);
        intent.putExtra("select_position", selectPosition);
        startActivityForResult(intent,100);
    }
}
