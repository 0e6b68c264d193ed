/*
 * Shows a student's personal evaluation for one exam. The exam id arrives in the "content" extra.
 * When the id is non-empty, the presenter requests the evaluation and calls showmessage, which
 * puts the text into the content view.
 */
package com.fennorix.psdapp.busFront.chat;

import android.os.Bundle;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.service.BanhaiActivity;

public class PersonalValuationActivity extends BanhaiActivity implements PersonalValustionView{

	private TextView tvValuationContent;
	private PersonalValuationPresenter presenter;
	private String exmaId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_valuation);
		 exmaId = getIntent().getStringExtra("content");
		initView();
	}

	private void initView() {
		tvValuationContent = (TextView)findViewById(R.id.tv_content);
		presenter=new PersonalValuationPresenter(this);
		// A missing or empty id skips the request, so the text view keeps its layout content.
		if(exmaId!=null&&!"".equals(exmaId))
		{
			presenter.loadExamDetail(exmaId);
		}
	}

	@Override
	public void showmessage(String message) {
		tvValuationContent.setText(message);
	}
}
