/*
 * Content of the evaluation tab: init reads the exam subject id, finds the text views and asks a
 * SubjectEvaluatePresenter to load the summary, which comes back through setContent.
 */
package com.fennorix.psdapp.bus.exam;

import android.view.View;
import android.widget.TextView;

import com.fennorix.android.mvp.EduActivity;
import com.fennorix.psdapp.R;

public class SubjectEvaluateActivity extends EduActivity implements SubjectEvaluateView {

	private String examsubId="";
	private SubjectEvaluatePresenter presenter;
	private TextView tv_content,tv_nothing;
	
	@Override
	public void init() {
		examsubId=getIntent().getStringExtra("examsubid");
		tv_content=(TextView)findViewById(R.id.tv_content);
		tv_nothing=(TextView)findViewById(R.id.tv_nothing);
		presenter=new SubjectEvaluatePresenter(this, this);	
		presenter.getData(examsubId);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_subjectevaluate);
	}

	@Override
	public void setContent(String content) {
		// Null or empty text leaves tv_content untouched and shows tv_nothing instead; the
		// presenter sends "" when the server has no summary.
		if(!"".equals(content)&&content!=null){
			tv_content.setText(content);
		}else{
			tv_nothing.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClickEvent(View view) {
	}
}
