/*
 * Collects a school name and submits it as an application. The region chosen on earlier screens
 * arrives as intent extras and is copied into a single ApplySchool object in onCreate. The name is
 * added when the button is pressed, and ApplySchoolPresenter reports back through showApplyDialog
 * or showApplyFailed. The apply button is disabled for each submission and enabled again by either
 * callback or by the empty-name check.
 */
package com.fennorix.psdapp.ui.activity.register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.android.util.ConvertUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.register.ApplySchoolView;
import com.fennorix.psdapp.bean.register.ApplySchool;
import com.fennorix.psdapp.presenter.register.ApplySchoolPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;

/**
 * Description:学校申请
 */
public class ApplySchoolActivity extends BaseActivity implements View.OnClickListener,ApplySchoolView {
	@Bind(R.id.btn_apply_school) Button mBtnApplySchool;
	@Bind(R.id.edit_school_name) EditText mEditSchoolName;
	@Bind(R.id.tv_school_name)TextView mTvSchoolName;
	private ApplySchoolPresenter presenter;
	private ApplySchool applySchool;
	/**
	 * Created on the first successful application and reused on later ones.
	 */
	AchieveDialog applyDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_school);
		mBtnApplySchool.setOnClickListener(this);
		presenter = new ApplySchoolPresenter(this);
		applySchool = new ApplySchool();
		fillSchoolInfo();
	}

	private void fillSchoolInfo() {
		// The "areaName" extra is kept in areaId and becomes both the object's area name and the
		// label text; the onelevel, twolevel and threelevel extras fill province, city and
		// country.
		String areaId = ConvertUtil.asString(getIntent().getStringExtra("areaName"));
		String Country = ConvertUtil.asString(getIntent().getStringExtra("threelevel"));
		String onelevel = ConvertUtil.asString(getIntent().getStringExtra("onelevel"));
		String twoLevel = ConvertUtil.asString(getIntent().getStringExtra("twolevel"));
		applySchool.setAreaName(areaId);
		applySchool.setCity(twoLevel);
		applySchool.setProvience(onelevel);
		applySchool.setCountry(Country);
		if(areaId.equals("")) mTvSchoolName.setVisibility(View.GONE);
		else {mTvSchoolName.setVisibility(View.VISIBLE);mTvSchoolName.setText(areaId);}
	}

	@Override
	public void showApplyDialog() {
		mBtnApplySchool.setEnabled(true);
		if(applyDialog==null)
		{
			// Back presses and outside touches cannot close this dialog; its tv_cancel view
			// dismisses it and logs the user out with data cleared.
			applyDialog = new AchieveDialog(this,R.style.FullScreenDialog,35);
			applyDialog.setCancelable(false);
			applyDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyDialog.dismiss();
					logoutAndClearData();
				}
			});
		}
		applyDialog.show();
	}

	@Override
	public void showApplyFailed() {
		mBtnApplySchool.setEnabled(true);
		showToast("申请失败");
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_apply_school:
				// Disabling first keeps a second tap from sending a duplicate request; the check
				// below is an exact match against "", so a name made only of spaces is still sent.
				mBtnApplySchool.setEnabled(false);
				String schoolName = mEditSchoolName.getText().toString();
				if(!schoolName.equals("")){
					applySchool.setSchoolName(schoolName);
					presenter.apply(applySchool);
				}else {
					showToast("学校名称不能为空");
					mBtnApplySchool.setEnabled(true);
				}
				break;
		}
	}
}
