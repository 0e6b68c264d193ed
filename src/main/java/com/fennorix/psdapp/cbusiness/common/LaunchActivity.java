/*
 * Splash screen that acts as the view for LaunchPresenter. On creation it records external-login
 * parameters, configures statistics, deletes temporary images and asks the presenter to check for
 * a newer version. The presenter then calls one of the open methods, each of which starts its
 * screen and finishes this one, or calls showUpdate. showUpdate waits in a background task and
 * then shows an upgrade dialog. The dialog buttons hand control back to the presenter, either to
 * download the update (with progress shown through updateProgress) or to continue normal
 * navigation.
 */
package com.fennorix.psdapp.cbusiness.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.fennorix.android.util.ImageUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.teacher.home.activity.TeacherHomeActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.login.AuthorizedLoginActivity;
import com.fennorix.psdapp.cbusiness.login.AuthorizedLoginConstant;
import com.fennorix.psdapp.cbusiness.login.AuthorizedLoginInfo;
import com.fennorix.psdapp.cbusiness.login.JoinClassActivity;
import com.fennorix.psdapp.cbusiness.login.LoginActivity;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import java.util.Properties;

public class LaunchActivity extends BaseActivity implements LaunchView {
    @BindView(R.id.iv_launchlogo)
    ImageView mIvLogo;
    @BindView(R.id.progressBar)
    ProgressBar mUpdateAppProgress;
    private LaunchPresenter presenter = null;
    private UpdateUIAsyncTask updateTask;
    private String logoPath = Environment.getExternalStorageDirectory().toString() + "/launchLogo.png";
    private boolean firstLaunch = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // When the existing task is only brought to the front, the activity finishes at once, so
        // no presenter is created and no version check or navigation runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            String loginType = getIntent().getStringExtra("status");
            // An AuthorizedLoginInfo is stored only when the "status" extra is the literal
            // "status". Its app name then becomes "status", which getLoginStatus returns and
            // navigateNext uses to take the authorized-login branch.
            if ("status".equals(loginType)) {
                String appId = getIntent().getStringExtra("app-id");
                AuthorizedLoginInfo info = new AuthorizedLoginInfo();
                info.setAppName(loginType);
                info.setAppId(appId);
                AuthorizedLoginConstant.setInfo(info);
            }
            // Passing false selects the release settings: reports are sent every 10 minutes, and
            // the user id "0" is used when Token has no user id.
            setupStatistics(false);
            AddImageUtils.deleteTempFiles();
            presenter = new LaunchPresenter(this, this);
            presenter.attach(this);
            presenter.checkVersion();
            PsdApplication application = (PsdApplication) getApplication();
            application.launchState="FALSE";
            mIvLogo.setImageBitmap(ImageUtil.decodeBitmap(this, R.drawable.activity_launch_start));
        }
    }

    @Override
    public String getLoginStatus() {
        // This returns "status" only after onCreate has stored info for an authorized launch.
        return AuthorizedLoginConstant.getInfo().getAppName();
    }

    private void setupStatistics(boolean isDebug) {
        if (isDebug) {
            StatConfig.setDebugEnable(true);
            StatConfig.setAutoExceptionCaught(false);
        } else {
            StatConfig.setDebugEnable(false);
            StatConfig.setAutoExceptionCaught(false);
            StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD);
            StatConfig.setSendPeriodMinutes(10);
            StatConfig.setCustomUserId(this, !Util.isEmpty(Token.getUserId()) ? Token.getUserId() : "0");
        }
        Properties prop = new Properties();
        StatService.trackCustomKVEvent(this, "启动页", prop);
    }

    @Override
    public void openAuthorizedLogin() {
        Intent i = new Intent(this, AuthorizedLoginActivity.class);
        startIntentAndFinish(i);
    }

    @Override
    public void openMain() {
        // Identity 1 goes to the teacher home; any other value goes to MainActivity.
        startActivityAndFinish(Token.getUserIdentity() == 1 ? TeacherHomeActivity.class : MainActivity.class);
    }

    @Override
    public void openGuide() {
        startActivityAndFinish(GuideActivity.class);
    }

    @Override
    public void openLogin() {
        Intent i = new Intent(this, LoginActivity.class);
        // The status is forwarded so LoginActivity can tell that this is an authorized launch.
        i.putExtra("status",getLoginStatus());
        startIntentAndFinish(i);
    }

    @Override
    public void openJoinClass() {
        Intent i = new Intent(this, JoinClassActivity.class);
        i.putExtra("jump_type", 1004);
        startIntentAndFinish(i);
    }

    /**
     * 显示升级弹出
     *
     * @param newVersion
     */
    @Override
    public void showUpdate(AppVersion newVersion) {
        // The presenter also calls this again after a failed download, when the activity may
        // already be destroyed; no task is started then.
        if (!isDestroyedCompat()) {
            updateTask = new UpdateUIAsyncTask(newVersion);
            updateTask.execute();
        }
    }

    @Override
    public void updateProgress(int progress) {
        mUpdateAppProgress.setVisibility(View.VISIBLE);
        mUpdateAppProgress.setProgress(progress);
    }

    @Override
    protected void onDestroy() {
        // A running task is cancelled with interruption so its sleep ends and no dialog is built
        // for a destroyed activity.
        if (updateTask != null && updateTask.getStatus() != AsyncTask.Status.FINISHED)
            updateTask.cancel(true);
        super.onDestroy();
    }

    @SuppressLint("StaticFieldLeak")
    private class UpdateUIAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private AppVersion version;

        private UpdateUIAsyncTask(AppVersion version) {
            this.version = version;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // This runs on a background thread; true means the delay finished normally.
            return this.delayLaunch(params);
        }

        protected void onPostExecute(Boolean result) {
            this.showUpdateDialog(result);
        }

        protected void showUpdateDialog(Boolean result) {
            if (isCancelled()) return;
            // A false result means the sleep was interrupted, so no dialog is shown.
            if (!result) return;
            if (this == null) return;
            if (LaunchActivity.this.isFinishing()) return;
            String message = "新版本名称: " + this.version.getVersionName() + "\n";
            message = message + "新版本特性: " + this.version.getNewFeature();
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LaunchActivity.this);
            builder.setTitle("有新的版本,是否更新?");
            builder.setMessage((CharSequence)message).setCancelable(false).setPositiveButton("更新", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    presenter.downloadUpdate(UpdateUIAsyncTask.this.version);
                }
            });
            // When isMust is "1" there is only the update button and the dialog cannot be
            // cancelled, so the user cannot skip the update.
            if ("1".equals(this.version.getIsMust())) {
                builder.setTitle("更新后才可以使用");
            } else {
                builder.setNegativeButton("以后", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Declining runs the same navigation used when no update is available.
                        presenter.navigateNext();
                    }
                });
            }
            builder.create().show();
        }

        protected Boolean delayLaunch(Void... params) {
            // A task that is already cancelled skips the sleep; its onPostExecute is not delivered
            // in that case anyway.
            if (isCancelled()) return true;
            try {
                // The dialog appears about 6000 ms after showUpdate is called.
                Thread.sleep(6000);
            } catch (InterruptedException ex) {
                return false;
            }
            return true;
        }
    }
}
