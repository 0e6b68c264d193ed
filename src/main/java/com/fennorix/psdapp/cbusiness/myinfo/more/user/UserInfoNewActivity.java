/*
 * Edits the signed-in user's own profile. It loads the profile through UserInfoPresenter, shows
 * it, and turns taps on the gender, subject, textbook-version and department rows into
 * UserCommonListActivity launches with request code 200. The loaded LoginBusiness is the shared
 * state behind both directions. It supplies the ids passed to the list screen and receives each
 * choice once the list returns result 300. Until showUserInfo stores it, rows still open the list
 * but without ids, and returned choices are dropped. Row visibility depends on the token's
 * identity.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.cbusiness.login.LoginBusiness;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;

/**
 * 编辑个人信息界面
 */

public class UserInfoNewActivity extends BaseActivity implements View.OnClickListener, UserInfoView {
    private UserInfoPresenter presenter;
    private LinearLayout departmentLayout;
    private LinearLayout sexLayout;
    private LinearLayout subjectLayout;
    private LinearLayout versionLayout;
    private TextView departmentView;
    private TextView subjectView;
    private TextView sexView;
    private TextView identityView;
    private TextView schoolView;
    private TextView telephoneView;
    private TextView loginView;
    private TextView versionView;
    private LoaderImage imageLoader;
    private CircleImageView avatarView;
    private TextView userNameView;
    private TextView usernameView;

    /**
     * Null until showUserInfo gets a non-null result; every read here is guarded by a null check.
     */
    private LoginBusiness loginBusiness;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_new);
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        avatarView = (CircleImageView) findViewById(R.id.iv_userface);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        usernameView = (TextView) findViewById(R.id.tv_username);
        sexView = (TextView) findViewById(R.id.tv_usersex);
        identityView = (TextView) findViewById(R.id.tv_useridentity);
        schoolView = (TextView) findViewById(R.id.tv_userschool);
        telephoneView = (TextView) findViewById(R.id.tv_usertellphone);
        loginView = (TextView) findViewById(R.id.tv_userlogin);
        subjectView = (TextView) findViewById(R.id.tv_usersubject);
        versionView = (TextView) findViewById(R.id.tv_userversion);
        departmentView = (TextView) findViewById(R.id.tv_userdepartment);
        sexLayout = (LinearLayout) findViewById(R.id.ll_usersex);
        subjectLayout = (LinearLayout) findViewById(R.id.ll_usersubject);
        versionLayout = (LinearLayout) findViewById(R.id.ll_userversion);
        departmentLayout = (LinearLayout) findViewById(R.id.ll_userdepartment);
    }

    private void initData() {
        setTextById(R.id.tv_com_title, "个人信息");
        // Identity 0 hides the version, subject and department rows and 1 shows them. Any other
        // value leaves the layout's own visibility.
        if (Token.getUserIdentity() == 0) {
            showIdentity(View.GONE,View.GONE,View.GONE,View.VISIBLE,"学生");
        } else if (Token.getUserIdentity() == 1) {
            showIdentity(View.VISIBLE,View.VISIBLE,View.VISIBLE,View.GONE,"老师");
        }

        imageLoader = new LoaderImage(this,LoaderImage.userHeadOptions);
        // The avatar is keyed by the token's main user id, not by the loaded profile.
        imageLoader.displayImageDefault(avatarView,ResBox.getInstance().resourceUserHead(Token.getMainUserId()));
        presenter = new UserInfoPresenter(this);
        // Results come back through showUserInfo or onUserInfoLoadFailed.
        presenter.loadUserInfo();
    }

    private void showIdentity(int showVersion, int showSubject, int showDepartment, int showSchool, String identify){
        versionLayout.setVisibility(showVersion);
        subjectLayout.setVisibility(showSubject);
        departmentLayout.setVisibility(showDepartment);
        identityView.setText(identify);
    }

    private void bindListeners() {
        sexLayout.setOnClickListener(this);
        subjectLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        departmentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap builds an intent for the list screen; each case adds only choice_type and the
        // ids that screen needs.
        Intent intent = new Intent(this,UserCommonListActivity.class);
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_usersex://性别修改
                intent.putExtra("choice_type",100);
                break;
            case R.id.ll_userdepartment://学段修改
                intent.putExtra("choice_type",102);
                if (hasLoginInfo()) {
                    intent.putExtra("departmentId", Util.toString(loginBusiness.getUserInfo().getDepartment()));
                }
                break;
            case R.id.ll_usersubject://学科修改
                intent.putExtra("choice_type",101);
                // Subjects are loaded for the user's current department. Without loaded info no
                // departmentId is sent, so the list screen stays empty.
                if (hasLoginInfo()) {
                    intent.putExtra("departmentId", Util.toString(loginBusiness.getUserInfo().getDepartment()));
                }
                break;
            case R.id.ll_userversion://教材版本修改
                intent.putExtra("choice_type",103);
                // Both ids come from the cached profile; the list screen requests versions only
                // when both are non-empty.
                if (hasLoginInfo()) {
                    intent.putExtra("versionId", Util.toString(loginBusiness.getUserInfo().getTextbookVersion()));
                    intent.putExtra("subjectId", Util.toString(loginBusiness.getUserInfo().getSubjectId()));
                }
                break;
            default:
                break;
        }

        // onActivityResult checks for this request code 200.
        startActivityForResult(intent,200);
    }
    private boolean hasLoginInfo(){
        return loginBusiness !=null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only a launch from this screen (200) that the list screen saved (300). A back
        // press returns the canceled code and is ignored.
        if (requestCode == 200 && resultCode == 300 && data !=null) {
            saveChoice(data.getStringExtra("choice_data"),data.getStringExtra("choiced_id"),data.getIntExtra("choice_type",0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存修改成功后的数据
     *
     * @param choice
     * @param choiced_id
     * @param choiceType
     */
    private void saveChoice(String choice, String choiced_id, int choiceType) {
        // A choice that arrives before the profile has loaded is dropped, since there is no cached
        // user to update.
        if(loginBusiness !=null) {
            AppUser userInfo = loginBusiness.getUserInfo();
            switch (choiceType) {
                case 100://性别
                    sexView.setText(choice);
                    // 男 becomes 1, 女 becomes 2 and any other label 0, matching the list's gender
                    // ids and the reverse mapping in showUserInfo.
                    int gender = 0;
                    if (choice.equals("男")) {
                        gender = 1;
                    } else if (choice.equals("女")) {
                        gender = 2;
                    }
                    loginBusiness.getUserInfo().setSex(gender);
                    break;
                case 101://学科
                    subjectView.setText(choice);
                    // choiced_id must be a numeric string, or Long.valueOf throws
                    // NumberFormatException. The subject is also stored in Token.
                    userInfo.setSubjectId(Long.valueOf(choiced_id));
                    Token.setSubjectID(choiced_id);
                    break;
                case 102://学段
                    departmentView.setText(choice);
                    // For example, choosing 初中部 returns "20202", stored as 20202 in the profile
                    // and as the string in Token.
                    userInfo.setDepartment(Long.valueOf(choiced_id));
                    Token.setDepartment(choiced_id);
                    break;
                case 103://教材版本选择
                    versionView.setText(choice);
                    // The version is updated only in the cached profile, not in Token.
                    userInfo.setTextbookVersion(Long.valueOf(choiced_id));
                    break;
            }
        }
    }

    @Override
    public void showUserInfo(LoginBusiness userInfo) {
        if (userInfo !=null) {
            // Storing this enables the ids in list launches and lets saveChoice apply returned
            // choices.
            loginBusiness = userInfo;
            userNameView.setText(userInfo.getUserInfo().getTrueName());
            usernameView.setText(userInfo.getUserInfo().getTrueName());
            // The sex int is turned into a string before mapping, e.g. 2 gives "2" and shows 女. 0
            // or any other value shows 未选择.
            String sex = userInfo.getUserInfo().getSex() + "";
            if (sex.equals("1")) {
                sex = "男";
            } else if (sex.equals("2")) {
                sex = "女";
            } else {
                sex = "未选择";
            }
            sexView.setText(sex);
            schoolView.setText(userInfo.getSchoolInfo().getSchoolName());
            telephoneView.setText(userInfo.getUserInfo().getBindphone());
            loginView.setText(userInfo.getUserInfo().getPhoneReg());
        }
    }

    @Override
    public void onUserInfoLoadFailed() {
        showToast2("加载失败");
        // Disabled rows do not respond to taps, so no edit can start after the profile fails to
        // load.
        sexLayout.setEnabled(false);
        departmentLayout.setEnabled(false);
        subjectLayout.setEnabled(false);
        versionLayout.setEnabled(false);
    }
}
