/*
 * Shows a two-choice screen for reporting an object and, on confirmation, posts the report to the
 * server. The object id, report type and an own-question flag arrive as Intent extras that
 * initview reads; onClick either closes the screen or calls reportAndComplaints, which builds the
 * request and handles the reply.
 */
package com.fennorix.psdapp.bus.question;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;

public class ReportActivity extends BanhaiActivity implements View.OnClickListener {
    private String objectid;
    private String type;
    private TextView tv_cancel;
    private TextView tv_report;
    private boolean ismyquestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Must follow setContentView, because initview looks up tv_cancel and tv_report in that
        // layout.
        initview();
    }

    private void initview() {
        objectid = getIntent().getStringExtra("objectid");
        type = getIntent().getStringExtra("type");
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_cancel.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        // Defaults to false when the extra is absent, so callers that omit it get the report
        // action.
        ismyquestion = getIntent().getBooleanExtra("ismyquestion", false);
        // The program has no edit screen, so on the user's own question a tap on 编辑 files no
        // report.
        if (ismyquestion) {
            tv_report.setText("编辑");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_report:
                if (ismyquestion) {
                    // Leaves without logging the action code or sending anything, and the screen
                    // stays open.
                    break;
                }
                // Logged before the request, so it is counted whether or not the report succeeds.
                sendActioncode("200002");
                //举报
                reportAndComplaints(objectid, type);
                break;
        }
    }

    /**
     * 举报,提交
     * @param objectid
     * @param type
     */
    private void reportAndComplaints(String objectid,String type) {
        RequestParams params = new RequestParams();
        params.put("objectID", objectid);
        params.put("reportType", type);
        params.put("userID", Token.getUserId());
        params.put("token", Token.getTokenJson());

        BusinessClient.post(ResBox.reportAndComplaints(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response message) {
                // Any unsuccessful reply gets the same network-error toast and keeps the screen
                // open for another try; only success closes it.
                if( !message.isSucceed() ) {
                    showToastMessage( "网络连接错误" );
                }else{
                    showToastMessage( "举报成功,等待审核" );
                    finish();
                }
            }
            
        });
    }

}
