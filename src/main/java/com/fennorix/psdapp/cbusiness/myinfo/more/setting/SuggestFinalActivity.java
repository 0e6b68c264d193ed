/*
 * Feedback screen that checks the text box is not empty before submitting. Submitting only shows a
 * success toast and empties the box, and this class makes no request.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

/**
 * 问题反馈页面
 */
public class SuggestFinalActivity extends BaseActivity{
	private EditText contentEdit = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);

		contentEdit = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.but_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input shows a prompt and leaves the box as it is; any other text goes to
				// submitFeedback.
				if(Util.isEmpty(contentEdit.getText().toString())){
					Util.toastMessage(SuggestFinalActivity.this, "请输入反馈内容");
				}else{
					submitFeedback();
				}
			}
		});
	}

	private void submitFeedback() {
		showToast2("发送成功.");
		// Clearing the box after the toast means a second tap on submit hits the empty check.
		contentEdit.setText("");
	}
}
