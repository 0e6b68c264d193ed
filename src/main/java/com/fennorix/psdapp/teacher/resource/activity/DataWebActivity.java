/*
 * Hosts the courseware web page of the teacher's data section and lets that page drive native
 * screens through a JavaScript bridge named BHWEB. The page URL carries the session token and the
 * entry value from the launching intent. Bridge calls go to dispatchAction, which closes the
 * screen, opens a preview or a homework detail, or downloads a file. For a download,
 * resolveFileName first asks the server for the file name and type and fills the fileName and
 * mimeType fields, which dispatchAction then reads. Files are written only under the external
 * storage root, and only when storage was mounted at creation.
 */
package com.fennorix.psdapp.teacher.resource.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.dialog.StudentPageStateView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.teacher.homework.lookhomework.FineHomeworkDetailActivity;
import com.fennorix.psdapp.teacher.util.DownloadFileUtil;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的数据-课件 h5页面
 */
public class DataWebActivity extends BaseActivity {

    private WebView webView;   //希望加载页面
    private StudentPageStateView pageStateView;
    private String entry;  //url传递参数
    /**
     * Set by resolveFileName and read right after it in the download branch; both are reset before
     * each download so that values from an earlier file cannot carry over.
     */
    private String fileName = "";
    private String mimeType = "";
    private int pendingCount = 0;
    /**
     * Checked once in onCreate; when it is false, download requests from the page are ignored.
     */
    private boolean sdCardMounted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_courseware);

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            sdCardMounted = true;
        }else{
            sdCardMounted = false;
            showToast("您的手机不存在sd卡无法下载文件");
        }

        entry = getIntent().getStringExtra("entry");

        initWebView();
    }

    /**扩展interface中的一个类,web与本地javascript交互*/
    public class JavaScript {

        Activity activity;

        public JavaScript(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void action(String action,String value) {
            // Calls come from the page, so they are dropped once the activity is finishing or
            // destroyed. isDestroyed exists only from JELLY_BEAN_MR1, so older devices check
            // finishing alone. After the first dropped call the reference is cleared, and every
            // later call is dropped too.
            if (activity != null && !activity.isFinishing()
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                dispatchAction(action, value);
            }else {
                activity = null;
            }

        }
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        webView = (WebView) findViewById(R.id.wv_courseware);
        pageStateView = (StudentPageStateView) findViewById(R.id.page_state_view);

        // The token JSON is URL-encoded so it stays one query value; entry is appended as vp
        // without encoding.
        String url = ResBox.getInstance().getMobileWebBanhai() + "/courseware?token=" + URLEncoder.encode(Token.getTokenJson()) + "&vp="+ entry;

        //设置支持Java Script
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Exposed to the page as BHWEB; only methods annotated with JavascriptInterface, here
        // action, can be called from the page.
        webView.addJavascriptInterface(new JavaScript(this), "BHWEB");

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page-state overlay switches to success only after the page has finished
                // loading.
                pageStateView.showSuccess();
            }
        });
        // With no network, the error state is shown and no load is attempted.
        if (!ABAppUtil.isNetworkAvailable(this)) {
            pageStateView.showError();
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Bridge calls run on the WebView's JavaScript thread, not the main thread, and that is where
     * the blocking request in resolveFileName runs. Navigation cases only set intent, and one
     * startActivity after the switch launches it; pop and download set no intent.
     */
    private void dispatchAction(String action,String value) {
        Log.e("地址1",action);
        Intent intent = null;
        switch (action) {
            case "pop":
                finish();
                break;
            case "toPreview":
                intent = new Intent(this, ResourcePreviewActivity.class);
                intent.putExtra("previewUrl", value);
                break;
            case "toHomework":
                intent = new Intent(DataWebActivity.this, FineHomeworkDetailActivity.class);
                intent.putExtra("objectid", value);
                break;
            case "download":
                if (sdCardMounted){
                    mimeType = "";
                    fileName = "";
                    resolveFileName(value);
                    // The name comes straight from the server, so the resolved file is checked: an
                    // empty name, or one like ../x that leaves the storage root, is rejected
                    // before any download starts.
                    File targetFile = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
                    if (fileName.length() < 1 || !isInsideFolder(Environment.getExternalStorageDirectory(), targetFile)) {
                        showToast("下载文件失败");
                        break;
                    }
                    // Passes on the content type that resolveFileName reported. Progress is not
                    // shown; only a loading dialog appears between start and finish.
                    DownloadFileUtil.getInstance().downloadFile(this, value, targetFile, "班海资源", mimeType, true, new DownloadFileUtil.DownloadFilelistener() {
                        @Override
                        public void onStart() {
                            DataWebActivity.this.showLoadingDialog("正在下载文件");
                        }

                        @Override
                        public void onProgress(long fileSize, long downLoadFileSize) {

                        }

                        @Override
                        public void onSuccess() {
                            DataWebActivity.this.dismissLoadingDialog();
                            DataWebActivity.this.showToast("下载文件成功");
                        }

                        @Override
                        public void onFailure() {
                            DataWebActivity.this.dismissLoadingDialog();
                            DataWebActivity.this.showToast("下载文件失败");
                        }
                    });
                }
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Compares canonical paths so that .. segments and symbolic links are resolved first. The base
     * gets a trailing separator before the prefix test: with base /storage/emulated/0,
     * /storage/emulated/0/a.pdf passes but /storage/emulated/01/a.pdf does not. Any IOException
     * counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**解析下载文件文件名*/
    public void resolveFileName(String requestUrl) {
        // For null or empty input, fileName and mimeType keep the values the caller reset, so the
        // download is rejected.
        if (requestUrl == null || requestUrl.length() < 1) {
            return;
        }
        URL myURL = null;
        HttpURLConnection conn = null;
        int responseCode=-1;
        String header = "";
        try {
            myURL = new URL(requestUrl);
            if(myURL!=null){
                conn = (HttpURLConnection) HttpInstrumentation.openConnection(myURL.openConnection());
                conn.connect();
                responseCode = conn.getResponseCode();
                URL url = conn.getURL();

                header = conn.getHeaderField("Content-Disposition");
                mimeType = conn.getContentType();
                // Without a Content-Disposition header, the last path segment is wrapped as a
                // quoted filename so the parsing below treats both sources alike; for /files/a.pdf
                // the header becomes filename="a.pdf".
                if (header == null || header.length() < 1) {
                    String path = url.getPath();
                    header = "filename=\"" + path.substring(path.lastIndexOf('/') + 1) + "\"";
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(conn!= null){
                conn.disconnect();
            }
        }

        // If the connection failed, header is still empty, neither branch finds a name, and
        // fileName ends up empty.
        String name = null;
        // The extended form is matched only in lowercase: for attachment;
        // filename*=utf-8''report%20v2.xlsx the split leaves report%20v2.xlsx, which is decoded
        // below to report v2.xlsx.
        if (header.indexOf("filename*=utf-8") != -1) {
            //针对excel
            String[] s = header.split("filename\\*=utf-8''");
            name = s[1].replace("filename=", "").replace(
                    "\"", "").trim();
        } else {
            //针对doc
            Pattern pattern = Pattern.compile("filename=\".*\"");
            Matcher matcher = pattern.matcher(header);
            name = "";
            while (matcher.find()) {
                name = matcher.group();
            }
            name = name.replace("filename=\"", "").replace("\"", "").trim();
        }
        try {
            // URLDecoder also turns + into a space, so a name sent with a literal plus changes
            // here.
            fileName = URLDecoder.decode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
