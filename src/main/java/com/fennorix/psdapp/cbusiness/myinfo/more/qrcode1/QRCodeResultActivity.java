/*
 * Shows what a scanned code means and routes to the matching screen. onCreate hands the "result"
 * extra to QRCodeResultPresenter. The presenter calls back through the QRCodeResultView methods
 * implemented here. These show text, offer a URL in an embedded WebView, or open a user profile, a
 * video or a confirmation screen. They can also fetch homework details before opening a homework
 * screen. Most routes finish this activity.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.qrcode1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.video.NewWeVideoPlayActivity;
import com.fennorix.psdapp.cbusiness.myinfo.qrcordconfirm.QrCodeConfirmActivity;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.AudioHomeWorkInfoActivity;
import com.fennorix.psdapp.student.homework.DoPaperHomeworkAndAnswerActivity;
import com.fennorix.psdapp.student.homework.DoVideoHomeworkActivity;
import com.fennorix.psdapp.student.homework.HomeWorkInfoActivity;

public class QRCodeResultActivity extends BaseActivity implements QRCodeResultView {

    private QRCodeResultPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_result);
        String content = getIntent().getStringExtra("result");
        // Exceptions from parsing or dispatching are printed and swallowed, which leaves the
        // result layout as it was.
        try {
            presenter = new QRCodeResultPresenter(this);
            presenter.handleScanResult(content);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Maps the server's homeworkType to a target screen and its extras, and returns null for any
     * value not listed. From the code it uses only objectId. Only the video case also reads
     * isUploadAnswer and homeworkAnswerID; getType and className are not used.
     */
    private Intent buildJumpIntent(String getType,String isUploadAnswer,String homeworkAnswerID,String className,int homeworkType,QrCode qrCode) {
        Intent intent = null;
        switch (homeworkType) {
            case 2240100:
                intent = new Intent(this, DoPaperHomeworkAndAnswerActivity.class);
                intent.putExtra("HOMEWORK_ID",qrCode.getObjectId());
                break;
            case 2241000:
            case 2241100:
            case 2241110:
            case 2241111:
            case 2241120:
            case 2241151:
                intent = new Intent(this, HomeWorkInfoActivity.class);
                intent.putExtra("relId", qrCode.getObjectId());
                break;
            case 2241121:
            case 2241122:
                intent = new Intent(this, AudioHomeWorkInfoActivity.class);
                intent.putExtra("relId", qrCode.getObjectId());
                break;
            case 2241130:
            case 2241141:
            case 2241142:
            case 2241143:
                intent = new Intent(this,AudioHomeWorkInfoActivity.class);
                intent.putExtra("relId", qrCode.getObjectId());
                break;
            case 2242100:
                intent = new Intent(this, DoVideoHomeworkActivity.class);
                // An isUploadAnswer of "0" maps to isDone "1". Anything else, including null, maps
                // to "2".
                if ("0".equals(isUploadAnswer)) {
                    intent.putExtra("isDone", "1");
                } else {
                    intent.putExtra("isDone", "2");
                }
                // Here relId is passed as a Long, unlike the String extra in the other cases.
                // Long.valueOf throws NumberFormatException when objectId is not numeric.
                intent.putExtra("relId", Long.valueOf(qrCode.getObjectId()));
                intent.putExtra("homeworkAnswerID", homeworkAnswerID);
                break;
            default:
                break;
        }
        return intent;
    }

    @Override
    public void showAccessUrl(final String url) {
        // The button is revealed only for a URL that has no "=". Clicking it hides the button and
        // shows the WebView in its place.
        final Button accessButton = (Button)findViewById(R.id.accessUrl);
        accessButton.setText("访问网址:"+url);
        accessButton.setVisibility(View.VISIBLE);
        accessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebView webView = (WebView)findViewById(R.id.webView);
                webView.setVisibility(View.VISIBLE);
                accessButton.setVisibility(View.GONE);
                webView.getSettings().setJavaScriptEnabled(true);
                // The page sees the default user agent followed by "; ", an app marker, "/" and
                // the app version.
                String semi = "; ";
                String useragent = webView.getSettings().getUserAgentString();
                useragent += semi;
                useragent += "exampleapp.student"+"/";
                useragent += Token.getVersioName();
                webView.getSettings().setUserAgentString(useragent);
                // QrWebClient keeps followed links inside this WebView.
                webView.setWebViewClient(new QrWebClient());
                webView.loadUrl(url);
            }
        });
    }

    @Override
    public void showContent(String content) {
        setTextById(R.id.tv_content,content);
    }

    @Override
    public void showError(String message) {
        showToast2(message);
    }

    @Override
    public void openUserInfo(QrCode code) {
        // A null or empty userSort returns without finishing, so the screen stays open. A userSort
        // of "0" opens the user info screen. Any other value only finishes.
        String userSort = code.getUserSort();
        if(userSort == null || "".equals(userSort)){
            return;
        }
        if("0".equals(userSort)){
            Intent intent = new Intent(this, UserInfoActivity.class);
            intent.putExtra("KEY_USER_ID", code.getObjectId());
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void jumpToHomework(final QrCode code) {

        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId",code.getObjectId());
        params.put("userID", Token.getMainUserId());
        // Fetches homework details for the object id and the current main user. On success it
        // finishes and then launches the screen chosen by buildJumpIntent, if there is one.
        OkHttp3Utils.get(ResBox.getInstance().getHomeworkBaseV3(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hResponse) {
                finish();
                String getType = hResponse.getString("getType");
                String isUploadAnswer = hResponse.getString("isUploadAnswer");
                String homeworkAnswerID = hResponse.getString("homeworkAnswerID");
                String className = hResponse.getString("className");
                int homeworkType = hResponse.getInt("homeworkType");
                Intent intent = buildJumpIntent(getType,isUploadAnswer,homeworkAnswerID,className,homeworkType,code);
                // unsupported homework types have no target screen
                if (intent != null) {
                    startActivityForResult(intent, 1002);
                }
            }

            @Override
            public void onRequestFail(HttpResponse hResponse) {
                super.onRequestFail(hResponse);
                // Result code "100001" gets a fixed message saying the homework is not the user's.
                // Other failures show the server message, and the screen stays open in both cases.
                if ("100001".equals(hResponse.getResCode())) {
                    showToast2("这份作业不是你的");
                }else{
                    showToast2(hResponse.getResMsg());
                }
            }
        });
    }

    @Override
    public void jumpToVideo(QrCode code) {
        Intent videoIntent = new Intent(this, NewWeVideoPlayActivity.class);
        videoIntent.putExtra("questionId", code.getObjectId());
        startActivity(videoIntent);
        finish();
    }

    @Override
    public void openConfirm(QrCode code) {
        // The confirm screen receives the object id as "code" and the QR type code as "type".
        Intent intent = new Intent(this, QrCodeConfirmActivity.class);
        intent.putExtra("code",code.getObjectId());
        intent.putExtra("type",code.getTypeCode());
        startActivity(intent);
        finish();
    }

    private class QrWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            // Returning true after loading the URL in the same view means the WebView does not
            // hand the link elsewhere.
            view.loadUrl(url);
            return true;
        }
    }

}
