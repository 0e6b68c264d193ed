/*
 * Shows the splash screen and serves as the view for a LaunchPresenter, which decides where the
 * app goes next. onCreate sets up statistics, the image uploader and the presenter, starts the
 * presenter and shows the splash image. The presenter then calls one of the goto methods, or asks
 * for the update dialog and reports download progress. The dialog buttons call back into the
 * presenter, so these callbacks depend on presenter having been created.
 */
package com.fennorix.psdapp.ui.activity.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.fennorix.android.util.ImageUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.b.c.LaunchView;
import com.fennorix.psdapp.bean.common.AppVersion;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.common.e.ImageUploader;
import com.fennorix.psdapp.presenter.c.LaunchPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.joinclass.JoinClassActivity;
import com.fennorix.psdapp.ui.activity.login.LoginActivity;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import java.util.Properties;

public class LaunchActivity extends BaseActivity implements LaunchView{
    @Bind(R.id.iv_launchlogo)
    ImageView mIvLogo;
    @Bind(R.id.progressBar)
    ProgressBar mUpdateAppProgress;
    private LaunchPresenter presenter = null;
    private String logoPath = Environment.getExternalStorageDirectory().toString()+"/launchLogo.png";
    private boolean firstLaunch = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // 已运行的任务被带到前台时直接关闭启动页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // On this path nothing else in onCreate runs, so presenter stays null and no
            // navigation starts from here.
            finish();
        } else {
            //统计
            initStatistics(false);

            ImageUploader.init();
            //初始化presenter
            presenter = new LaunchPresenter(this);
            // attachView is called before start, so the presenter already holds this view when it
            // starts.
            presenter.attachView(this);
            presenter.start();
            ((PsdApplication) getApplication()).launchFlag = "FALSE";
            //显示启动页
            mIvLogo.setImageBitmap(ImageUtil.decodeBitmap(this, R.drawable.activity_launch_start));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 启动页面统计的数据
     */
    private void initStatistics(boolean open) {
        // 开启/关闭debug模式
        if (open) {
            StatConfig.setDebugEnable(true);
            // 关闭崩溃统计
            StatConfig.setAutoExceptionCaught(false);
        } else {
            // onCreate passes false, so this branch is the one used: debug mode off, automatic
            // crash capture off, and events sent on a timer every 10 minutes.
            StatConfig.setDebugEnable(false);
            // 关闭自动崩溃统计
            StatConfig.setAutoExceptionCaught(false);
            // 可选,以何种策略发送
            StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD);
            // 可选,发送间隔时间(分钟)
            StatConfig.setSendPeriodMinutes(10);
        }
        StatService.trackCustomKVEvent(this, "启动页", new Properties());
    }

    //前往主页
    @Override
    public void gotoMain() {
        startActivityAndFinish(MainActivity.class);
    }

    @Override
    public void gotoGuide() {
        startActivityAndFinish(GuideActivity.class);
    }

    @Override
    public void gotoLogin() {
        startActivityAndFinish(LoginActivity.class);
    }

    @Override
    public void gotoJoinClass() {
        // Unlike the other goto methods, this one adds the extra jump_type with the value 1004.
        Intent intent = new Intent(this, JoinClassActivity.class);
        intent.putExtra("jump_type", 1004);
        startIntentAndFinish(intent);
    }

    @Override
    public void showUpdateDialog(final AppVersion version) {
        // The message has two lines: the version name, then the new feature text.
        String massage = "新版本名称: " + version.getVersionName() + "\n";
        massage += "新版本特性: " + version.getNewFeature();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("有新的版本,是否更新?");
        // Because it is not cancelable, the dialog closes only through a button; Update hands the
        // version to the presenter.
        builder.setMessage(massage).setCancelable(false)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        presenter.updateApp(version);
                    }
                });
        // When isMust is the string "1" the update is mandatory: the title is replaced and no
        // Later button is added, so Update is the only way out. Any other value, null included,
        // adds Later, which cancels the dialog and tells the presenter to skip the update.
        if ("1".equals(version.getIsMust())) {
            builder.setTitle("更新后才可以使用");
        } else {
            builder.setNegativeButton("以后", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    presenter.skipUpdate();
                }
            });
        }
        builder.show();
    }

    //设置更新进度
    @Override
    public void setUpdateProgress(int value){
        // The bar becomes visible on the first progress report and stays visible; value is passed
        // straight to setProgress.
        mUpdateAppProgress.setVisibility(View.VISIBLE);
        mUpdateAppProgress.setProgress(value);
    }
}
