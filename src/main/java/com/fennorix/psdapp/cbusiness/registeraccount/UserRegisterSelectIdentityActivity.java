/*
 * Registration entry screen: it shows a titled identity picker, waits for the user's choice and
 * starts the matching teacher, student or parent registration screen. The activity does not finish
 * itself, so pressing Back from the chosen screen returns here to choose again.
 */
package com.fennorix.psdapp.cbusiness.registeraccount;

import android.content.Intent;
import android.os.Bundle;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.parents.registeraccount.RegisterActivity;
import com.fennorix.psdapp.teacher.registeraccount.TeacherRegisterFirstStepActivity;

public class UserRegisterSelectIdentityActivity extends BaseActivity implements RegisterIdentitySelectView.OnIdentityListener {

    private ActivityTitleLayout titleLayout;
    private RegisterIdentitySelectView identitySelectView;
    private RegisterIdentitySelectView.Identity selectedIdentity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        initViews();
    }

    private void initViews() {
        titleLayout = (ActivityTitleLayout)findViewById(R.id.tl_title);
        titleLayout.setTitle("注册");
        identitySelectView = (RegisterIdentitySelectView) findViewById(R.id.ris_identity_select);
        // Registering this activity as the listener is what lets taps in the picker reach
        // onIdentitySelected. Without it, the buttons do nothing.
        identitySelectView.setOnIdentityListener(this);
    }

    /**
     * 身份选择
     */
    @Override
    public void onIdentitySelected(RegisterIdentitySelectView.Identity identity) {

        // Each case sets only a target class on this same empty Intent, so no extras are passed to
        // the next screen.
        Intent it = new Intent();
        selectedIdentity = identity;
        switch (selectedIdentity){
            case IDENTITY_TEACHER: //老师
                it.setClass(UserRegisterSelectIdentityActivity.this, TeacherRegisterFirstStepActivity.class);
                startActivity(it);
                break;
            case IDENTITY_STUDENT: //学生
                it.setClass(this, StudentAndParenstRegisterActivity.class);
                startActivity(it);

                break;
            case IDENTITY_PARENTS: //家长

                it.setClass(this, RegisterActivity.class);
                startActivity(it);
                break;
        }
    }
}
