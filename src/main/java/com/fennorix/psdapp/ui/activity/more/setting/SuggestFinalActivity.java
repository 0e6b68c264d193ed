/*
 * Feedback screen. The submit button rejects empty text with a toast; otherwise submitFeedback
 * shows a success message and empties the input field.
 */
package com.fennorix.psdapp.ui.activity.more.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;

public class SuggestFinalActivity extends BaseActivity {
    private EditText contentEdit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        contentEdit = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.but_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StringUtils.isEmpty decides whether there is any content. Empty input returns
                // early, so submitFeedback only runs with text present.
                if (StringUtils.isEmpty(contentEdit.getText().toString())) {
                    StringUtils.showToast(SuggestFinalActivity.this, "请输入反馈内容");
                    return;
                }
                submitFeedback();
            }
        });
    }

    private void submitFeedback() {

        showMessage("发送成功.");
        // The field is cleared after the message so the same text is not submitted twice by
        // accident.
        contentEdit.setText("");
    }
}
