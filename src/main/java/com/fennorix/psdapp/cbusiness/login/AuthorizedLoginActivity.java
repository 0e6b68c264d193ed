/*
 * Lets another app get authorization from the current user. onCreate shows the user's name and
 * avatar from Token, creates the presenter, binds the other app's authorization service over AIDL
 * and requests the calling app's info, which arrives in showAppInfo. Pressing login sends that app
 * id to presenter.authorize2. onAuthorized then reports code 1 with the returned string, or 0 with
 * an error text, through the AIDL interface and finishes. The back button and the back key both
 * report 0 as a cancel and finish, while onAuthorizeFail leaves the screen open for a retry.
 */
package com.fennorix.psdapp.cbusiness.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.IPsdAuthorizedAidlInterface;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

/**
 * 授权登录
 */

public class AuthorizedLoginActivity extends BaseActivity implements View.OnClickListener, AuthorizedLoginView {

    @BindView(R.id.page_state_view)
    PageStateView mStateView;
    @BindView(R.id.iv_logo)
    UserHeadImage ivLogo;
    @BindView(R.id.tv_appname)
    TextView tvAppName;
    @BindView(R.id.tv_appname_content)
    TextView tvAppNameContent;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;

    private AuthorizedLoginPresenter presenter;

    /**
     * AIDL接口
     */
    private IPsdAuthorizedAidlInterface aidlService;

    /**
     * Set only by showAppInfo, and the login click reads its app id, so login expects the app info
     * to have loaded first.
     */
    private AppInfo appInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorized_login);
        initUserInfo();
        initPresenter();
        bindListeners();
    }

    private void initUserInfo(){
        tvName.setText(Token.getTrueName());
        LoaderImage.getInstance().displayImageDefault(ivHead,ResBox.getInstance().resourceUserHead(Token.getMainUserId()));
    }

    private void initPresenter() {
        // The bind starts before loadAppInfo but completes asynchronously, so aidlService may
        // still be null when a result has to be reported.
        presenter = new AuthorizedLoginPresenter(this);
        bindAuthService();
        presenter.loadAppInfo();
    }

    private void bindListeners() {
        btnLogin.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // Refresh on the error page repeats loadAppInfo, and onSkip does nothing.
        mStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                presenter.loadAppInfo();
            }

            @Override
            public void onSkip() {
            }
        });
    }

    private void bindAuthService(){
        Intent intent = new Intent();
        // An explicit component in another package; BIND_AUTO_CREATE starts that service if
        // needed, and the connection arrives later through serviceConnection.
        ComponentName comp = new ComponentName("com.fennorix.nep.student", "com.fennorix.nep.student.service.PsdAuthorizedService");
        intent.setComponent(comp);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Every result report goes through this field, so reports made before this point find
            // it null and are skipped.
            aidlService = IPsdAuthorizedAidlInterface.Stub.asInterface(service);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (aidlService != null)
                aidlService = null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null)
            unbindService(serviceConnection);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Opens the loading dialog that both onAuthorized and onAuthorizeFail dismiss.
                updateLoadingDialog("授权中...");
                presenter.authorize2(appInfo.getAppId());
                break;
            case R.id.btn_back:
                showAdError();
                break;
            default:
                break;
        }
    }

    private String tag = getClass().getSimpleName();

    /**
     * 通知调用方用户取消授权
     */
    private void showAdError() {
        // Code 0 is sent only when connected, and the finally block finishes the activity whether
        // the service is unbound or the remote call throws.
        try {
            if (aidlService != null)
            aidlService.onAuthorizeResult(0, "用户取消授权");
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            finishAuthorization();
        }

    }

    /**
     * 结束授权处理
     */
    private void finishAuthorization() {
        // The cancel path and the onAuthorized path both end here, clearing
        // AuthorizedLoginConstant before the activity closes.
        AuthorizedLoginConstant.reset();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The cancel is reported after super runs, so the back key ends the flow the same way as
        // the back button.
        super.onBackPressed();
        showAdError();
    }

    @Override
    public void showAppInfo(AppInfo info) {
        mStateView.showSuccess();
        this.appInfo = info;
        LoaderImage.getInstance().displayImageDefault(ivLogo,info.getAppHeadImg());
        tvAppName.setText(info.getAppName());
        tvAppNameContent.setText("登录后"+info.getAppName() + "将获得以下权限");
    }

    @Override
    public void showLoadError() {
        mStateView.showError();
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    @Override
    public void onAuthorized(String authorizedString) {
        dismissLoadingDialog();
        try {
            // A null or empty string counts as failure and sends code 0 with an error text. With
            // no bound service nothing is sent and the success toast is skipped, but the finally
            // block still finishes.
            if (!TextUtils.isEmpty(authorizedString)) {
                if (aidlService != null) {
                    aidlService.onAuthorizeResult(1, authorizedString);
                    showToast2("授权成功！");
                }
            } else if (aidlService != null) {
                aidlService.onAuthorizeResult(0, "授权出错");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            finishAuthorization();
        }
    }

    @Override
    public void onAuthorizeFail() {
        // Unlike onAuthorized, this does not finish, so the user can press login again.
        dismissLoadingDialog();
        showToast2("授权出错了，请重试！");
    }
}
