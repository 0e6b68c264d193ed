/*
 * Shows the class evaluation for one exam. onCreate sets the title, hides the submit button, reads
 * the exam id from the "examid" extra and requests the evaluation. On success the three returned
 * texts fill the learning-situation, common-problem and advice boxes. On failure only a toast
 * appears, and the boxes keep their layout content.
 */
package com.fennorix.psdapp.busFront.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.teacherexam.evaluation.EvalustionBean;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;

public class ClassEvaluateActivity extends BanhaiActivity {
	private TextView tv_com_title = null;
	private  ImageButton imageButton =null;
	private EditText et_learnsituation = null;
	private EditText et_commonpro=null;
	private EditText et_evaluation = null;
	private String examid ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_class_evaluate);
		tv_com_title = (TextView) this.findViewById(R.id.tv_com_title);
		tv_com_title.setText("班级总评");
		imageButton = (ImageButton) this.findViewById(R.id.but_img_submit);
		imageButton.setVisibility(View.GONE);
		et_learnsituation = (EditText) this.findViewById(R.id.et_learnsituation);
		et_commonpro = (EditText) this.findViewById(R.id.et_commonpro);
		et_evaluation = (EditText)this.findViewById(R.id.et_evaluation);
		// Null if the launching intent did not set "examid". It is sent to the server as is.
		examid = getIntent().getStringExtra("examid");
		this.loadclassevalustion(examid);
	}
	/**
	 * 获取班级总评
	 */
	public void loadclassevalustion(String examid){
		// Builds a plain RequestParams and adds the token by hand, unlike ChatPresenter, which
		// starts from ResBox.createRequest().
		RequestParams params = new RequestParams();
		params.put("examID",examid);
		params.put("token",Token.getTokenJson());
		BusinessClient.post(ResBox.loadclassevalustion(), params,
				new FastHttpResponseHandler() {
					@Override
					public void onResponse(Response response) {
						if(!response.isSucceed())
						{
							showToastMessage("查询数据失败");
							return;
						}
						// The bean only carries response values across to the text fields. Note
						// that improveAdvise goes into the box named et_evaluation.
						EvalustionBean evalustion = new EvalustionBean();
						evalustion.setIsHaveCEva(response.getString("isHaveCEva"));
						evalustion.setImproveAdvise(response.getString("improveAdvise"));
						evalustion.setCommonPro(response.getString("commonPro"));
						evalustion.setLearnSituation(response.getString("learnSituation"));
						et_learnsituation.setText(evalustion.getLearnSituation());
						et_commonpro.setText(evalustion.getCommonPro());
						et_evaluation.setText(evalustion.getImproveAdvise());
					}
				});
	}
}
