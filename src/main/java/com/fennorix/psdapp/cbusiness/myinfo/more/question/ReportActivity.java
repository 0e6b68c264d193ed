/*
 * Shows a small report sheet for one object and posts a report for it. The object id and report
 * type come from the launching intent. The cancel text and the ll_cancel area close the sheet, and
 * the report text sends the request unless the question is the user's own. The sheet closes only
 * after the server accepts the report; a failed request leaves it open with a toast.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.StatusBarUtil;

/**
 * 举报/编辑
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {
    private TextView reportButton;
    private TextView cancelButton;
    private String objectId;
    private String reportType;
    private boolean isMyQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        setContentView(R.layout.activity_report);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Both extras are read once here and passed unchanged to submitReport.
        objectId = getIntent().getStringExtra("objectid");
        reportType = getIntent().getStringExtra("type");
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        reportButton = (TextView) findViewById(R.id.tv_report);
        cancelButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        setClickListenerById(R.id.ll_cancel,this);
        // Defaults to false, so without the extra the sheet acts as a report sheet.
        isMyQuestion = getIntent().getBooleanExtra("ismyquestion", false);
        // Only the label changes. The program has no edit screen, so on the user's own question a
        // tap on tv_report files no report.
        if (isMyQuestion) {
            reportButton.setText("编辑");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:
                finish();
                break;
            case R.id.tv_report:
                if (isMyQuestion) {
                    break;
                }
                // The stat is recorded on every report tap, and each tap sends its own request.
                recordFunctionStat("200002");
                submitReport(objectId, reportType);
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }

    }

    /**
     * 提交举报
     * @param objectId
     * @param reportType
     */
    private void submitReport(String objectId, String reportType) {
        // The report is filed under Token.getUserId for every identity, together with the object
        // id, type and token.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("objectID", objectId);
        params.put("reportType", reportType);
        params.put("userID", Token.getUserId());
        params.put("token", Token.getTokenJson());
        OkHttp3Utils.post(ResBox.getInstance().reportAndComplaints(), params, new OkHttpDefaultHttpResponseHander() {


            @Override
            public void onRequestSuccess(HttpResponse response) {
                showToast2("举报成功,等待审核");
                // Closing happens only on success, after the confirmation toast.
                finish();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // Default failure handling runs first and a toast follows; the sheet stays open,
                // so the user can tap report again.
                super.onRequestFail(response);
                showToast2("网络连接错误");
            }

        });
    }


}
