/*
 * Lets a teacher request a new school: the location comes from intent extras, the user types the
 * school name, and a tap sends both through ApplySchoolPresenter. The presenter reports back
 * through onApplySuccess or onApplyFailed, and for a sent request the apply button stays disabled
 * from the tap until one of those arrives, which blocks repeat submissions. Success opens a
 * non-cancelable dialog whose cancel button logs the user out.
 */
package com.fennorix.psdapp.teacher.registerclass.applyschool;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;

/**
 * 申请学校
 */
public class ApplySchoolActivity extends BaseActivity implements View.OnClickListener, ApplySchoolView{

    @Bind(R.id.btn_apply_school)
    Button                         mBtnApplySchool;
    @Bind(R.id.edit_school_name)
    EditText                       mEditSchoolName;
    @Bind(R.id.tv_school_name)
    TextView                       mTvSchoolName;

    private ApplySchoolPresenter   presenter;
    private ApplySchool            school;
    IntegralDialog                 integralDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_school);
        mBtnApplySchool.setOnClickListener(this);
        presenter = new ApplySchoolPresenter(this);
        school = new ApplySchool();
        // Must run after school is created, since it writes the extras into that object.
        readIntentExtras();
    }

    private void readIntentExtras() {
        String areaName = StringUtil.valueOf(getIntent().getStringExtra("areaName"));
        String country = StringUtil.valueOf(getIntent().getStringExtra("threelevel"));
        String provience = StringUtil.valueOf(getIntent().getStringExtra("onelevel"));
        String city = StringUtil.valueOf(getIntent().getStringExtra("twolevel"));
        school.setAreaName(areaName);
        school.setCity(city);
        school.setProvience(provience);
        school.setCountry(country);

        // An empty area name hides the label instead of showing a blank line.
        if(areaName.equals("") ){
            this.mTvSchoolName.setVisibility(View.GONE);
        }else{
            this.mTvSchoolName.setVisibility(View.VISIBLE);
            this.mTvSchoolName.setText(areaName);
        }

    }

    @Override
    public void onApplySuccess() {
        mBtnApplySchool.setEnabled(true);
        // The dialog is built once and reused, so a second success only shows it again;
        // setCancelable(false) means the only way out is the cancel button, which logs out.
        if(integralDialog == null){
            integralDialog = new IntegralDialog(ApplySchoolActivity.this, R.style.FullScreenDialog, 0);
            integralDialog.setContentView(R.layout.dialog_teacher_apply_school);
            integralDialog.setCancelable(false);
            integralDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    integralDialog.dismiss();
                    logout();
                }
            }) ;
        }
        integralDialog.show();
    }

    @Override
    public void onApplyFailed() {
        mBtnApplySchool.setEnabled(true);
        showToast("申请失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_apply_school:
            mBtnApplySchool.setEnabled(false);
            String schoolName = mEditSchoolName.getText().toString();
            // Only an exact empty string is rejected, so a name made of spaces is sent; the button
            // is re-enabled here because no request will call back.
            if (schoolName.equals("")) {
                showToast("学校名称不能为空");
                mBtnApplySchool.setEnabled(true);
            } else {
                school.setSchoolName(schoolName);
                presenter.applySchool2(school);
            }

        }
    }
}
