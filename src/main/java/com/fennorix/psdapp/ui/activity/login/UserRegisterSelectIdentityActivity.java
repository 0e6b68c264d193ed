/*
 * Registration entry screen: the user picks teacher, student or parent in
 * RegisterIdentitySelectView, and onIdentitySelected opens the matching sign-up activity.
 */
package com.fennorix.psdapp.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;

/**
 * 老师、学生、家长注册选择界面
 *
 */
public class UserRegisterSelectIdentityActivity extends BaseActivity implements
        RegisterIdentitySelectView.IdentitySelectListener {

    /**
     * 顶部标题条
     */
    private ActivityTitleLayout titleLayout;
    /**
     * 包含注册选择条和点击事件的View
     */
    private RegisterIdentitySelectView identitySelectView;
    /**
     * 选择的身份信息
     */
    private RegisterIdentitySelectView.Identity selectedIdentity;

    /**
     * 程序入口函数，创建后设置初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        initViews();
    }

    /**
     * 控件初始化设置
     */
    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        titleLayout.setTitle("注册");
        identitySelectView = (RegisterIdentitySelectView) findViewById(R.id.ris_identity_select);
        identitySelectView.setOnIdentityListener(this);
    }

    /**
     * 根据选择的用户身份启动对应的注册界面
     */
    @Override
    public void onIdentitySelected(RegisterIdentitySelectView.Identity identity) {
        // Teacher goes to TeacherRegisterFirstStepActivity, student to
        // StudentAndParenstRegisterActivity and parent to RegisterActivity; any other value opens
        // nothing. This screen stays open underneath, so returning leads back here.
        Intent intent = new Intent();
        selectedIdentity = identity;
        switch (selectedIdentity) {
            case IDENTITY_TEACHER:
                intent.setClass(this, TeacherRegisterFirstStepActivity.class);
                startActivity(intent);
                break;
            case IDENTITY_STUDENT:
                intent.setClass(this, StudentAndParenstRegisterActivity.class);
                startActivity(intent);
                break;
            case IDENTITY_PARENTS:
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
