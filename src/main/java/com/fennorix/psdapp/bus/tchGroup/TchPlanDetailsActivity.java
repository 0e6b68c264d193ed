/*
 * Shows one plan's name, grade and brief, fetched by the plan ID passed in the intent. The title
 * is filled from the intent's plan name right away, so it shows before the response arrives. On
 * success the server's values replace all three fields; a failed response only shows the server's
 * message as a toast and leaves the fields as they were.
 */
package com.fennorix.psdapp.bus.tchGroup;

import android.os.Bundle;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;

public class TchPlanDetailsActivity extends BanhaiActivity {

    private String panelID = null;
    private String panelName = null;
    private TextView tv_title = null;
    private TextView tv_time = null;
    private TextView tv_content = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tchplan_details);

        // TchPlanActivity puts both extras on the intent; a missing one arrives as null.
        panelID = getIntent().getStringExtra("KEY_PLAN_ID");
        panelName = getIntent().getStringExtra("KEY_PLAN_NAME");
        initView();
        tv_title.setText(panelName);
        loadDataFromService();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    private void loadDataFromService() {
        RequestParams requestParams = ResBox.createRequest();
        requestParams.put("planID", panelID);
        // The request carries the plan ID and the current session token.
        requestParams.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.tchGroupPlaninfo(), requestParams, new FastHttpResponseHandler(this) {

            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    Util.toastMessage(TchPlanDetailsActivity.this, response.getResMsg());
                } else {
                    tv_title.setText(response.getString("planName"));
                    // The grade name is what fills the time view.
                    tv_time.setText(response.getString("gradeName"));
                    tv_content.setText(response.getString("brief"));
                }
            }
        });
    }
}
