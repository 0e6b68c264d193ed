/*
 * Runs the user settings screen: changing the avatar by camera or gallery, opening the password,
 * reminder, feedback and about screens, clearing the image cache, checking for an app update and
 * logging out. In the avatar path, onClick starts the camera or SelectImageActivity,
 * onActivityResult uploads the result through AddImageUtils.uploadpsd, and saveUserHeadImg stores
 * the returned path for the user and reloads the avatar. For updates, UserSettingPresenter
 * receives this activity as its UserSettingView; showUpdateAlert offers the update, startUpdate
 * opens a progress dialog and starts the download, and showProgress drives that dialog.
 * capturePath is kept in the saved instance state, because the activity can be recreated while the
 * camera app is in front.
 */
package com.fennorix.psdapp.bus.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.helper.EduEvent;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.other.AboutActivity;
import com.fennorix.psdapp.bus.photo.AddImageUtils;
import com.fennorix.psdapp.bus.photo.SelectImageActivity;
import com.fennorix.psdapp.busFront.profile.SuggestFinalActivity;
import com.fennorix.psdapp.entity.AppVersion;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.RoundImageView;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UserSettingActivity extends BanhaiActivity implements View.OnClickListener, UserSettingView {

    /**
     * Request codes that tell gallery and camera results apart in onActivityResult.
     */
    private final static int TO_PHOTO = 0x3f3;
    private final static int TO_CAMEIA = 0x3f4;
    private RelativeLayout selectPicSourcePanel;
    private LoaderImage loaderImage = null;
    private RoundImageView ui_user_forum;
    /**
     * File the camera writes into. It is set just before the camera starts and read back when the
     * result arrives.
     */
    private String capturePath = "";
    private TextView tv_com_title;
    private TextView tv_clearCache;
    private UserSettingPresenter presenter;
    private ProgressBar progressBar;
    private AlertDialog alertDialog;
    /**
     * Update-check guard: a tap launches the check only while this is 0, and it is set to 1 after
     * the tap. Either button of the update alert resets it to 0.
     */
    private int count=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        if (savedInstanceState != null) {
            // Restores the pending camera path after recreation; a fresh start keeps the empty
            // default.
            capturePath = savedInstanceState.getString("capturePath", "");
        }
        initview();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturePath", capturePath);
    }

    /**
     * 初始化控件
     */
    private void initview() {
        setOnClickListener(R.id.btn_page_image, this);
        setOnClickListener(R.id.btn_page_pwd, this);
        setOnClickListener(R.id.btn_page_newmes, this);
        setOnClickListener(R.id.btn_page_clean, this);
        setOnClickListener(R.id.rel_feedback, this);
        setOnClickListener(R.id.rel_edition, this);
        setOnClickListener(R.id.rel_info, this);
        setOnClickListener(R.id.tv_unlogin, this);
        selectPicSourcePanel = (RelativeLayout) findViewById(R.id.selectPicSourcePanel);
        ui_user_forum = (RoundImageView) findViewById(R.id.ui_user_forum);
        tv_com_title = (TextView) findViewById(R.id.tv_com_title);
        tv_clearCache = (TextView) findViewById(R.id.tv_clearCache);

        tv_com_title.setText("个人设置");
        loaderImage = new LoaderImage(this, LoaderImage.userHeadImageOptions);
        // Loads the current user's avatar from the resource address built from the user id.
        loaderImage.loadWithtouCache(ui_user_forum, ResBox.resourceUserHead(Token.getUserId()));

        selectPicSourcePanel.setOnClickListener(this);
        setOnClickListener(R.id.but_addcamera, this);
        setOnClickListener(R.id.but_addpic, this);
        setOnClickListener(R.id.but_cancel, this);
        //设置版本号
        try {
            // Concatenation runs left to right from a String, so app id and version code are
            // joined as text; for example versionName "2.1", app id "A" and code "15" give "版本：2.1
            // - A15".
            String updata = "版本：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + " - " + Token.getAppId() + Token.getVersionCode();
            TextView tv_version = (TextView) findViewById(R.id.tv_version);
            tv_version.setText(updata);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //检测更新
        presenter = new UserSettingPresenter(this, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the panel backdrop dismisses it, just as cancel does.
            case R.id.selectPicSourcePanel:
                selectPicSourcePanel.setVisibility(View.GONE);
                break;

            case R.id.but_cancel://取消
                selectPicSourcePanel.setVisibility(View.GONE);
                break;

            case R.id.but_addcamera://相机
                selectPicSourcePanel.setVisibility(View.GONE);
                // EXTRA_OUTPUT makes the camera write the full image to capturePath instead of
                // returning data in the intent; onActivityResult then uploads that file.
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                capturePath = AddImageUtils.getTempImagePath();
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
                getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(getImageByCamera, TO_CAMEIA);
                break;

            case R.id.but_addpic://照片
                Intent intent = new Intent(UserSettingActivity.this, SelectImageActivity.class);
                // The picker is given a count of 1 and returns its choices in the "images" string
                // array read in onActivityResult.
                intent.putExtra("count", 1);
                startActivityForResult(intent, TO_PHOTO);
                selectPicSourcePanel.setVisibility(View.GONE);
                break;

            case R.id.btn_page_image://修改头像
                selectPicSourcePanel.setVisibility(View.VISIBLE);
                sendActioncode("400001");
                break;

            case R.id.btn_page_pwd://修改密码
                Intent intent_pwd = new Intent(UserSettingActivity.this, UpdatePasswordActivity.class);
                startActivity(intent_pwd);
                sendActioncode("400003");
                break;

            case R.id.btn_page_newmes://消息提醒
                Intent intent_newMes = new Intent(UserSettingActivity.this, NewMsgRemindActivity.class);
                startActivity(intent_newMes);
                sendActioncode("400005");
                break;

            case R.id.btn_page_clean://清除缓存
                // After the cache is cleared, the notice shows for 3000 ms and is then hidden by a
                // Handler posted on the current thread's looper.
                LoaderImage.clearCache();
                tv_clearCache.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        tv_clearCache.setVisibility(View.GONE);
                    }
                }, 3000);
                break;

            case R.id.rel_feedback://意见反馈
                Intent intent_feed = new Intent(UserSettingActivity.this, SuggestFinalActivity.class);
                startActivity(intent_feed);
                break;

            case R.id.rel_edition://检查更新
                // With no network the method shows a toast and returns before count is touched, so
                // a later tap can still launch the check.
                if (!ABAppUtil.isNetworkAvailable(this)) {
                    Toast.makeText(this, "请检查网络", Toast.LENGTH_LONG).show();
                    return;
                }
                if (count == 0) {
                    presenter.launch();
                }
                count=1;
                break;

            case R.id.rel_info://关于我们
                Intent intent_about = new Intent(UserSettingActivity.this, AboutActivity.class);
                startActivity(intent_about);
                break;

            case R.id.tv_unlogin://退出登录
                // Device-token removal reads the user id and key from Token, so it runs before
                // Token.logout. The result then hands the caller an intent naming OtherActivity
                // with RESULT_OK. The broadcast and action code still run after finish.
                deleteDeviceTokenInfo();
                Token.logout(getApplicationContext());
                Intent intent_exit = new Intent(UserSettingActivity.this, OtherActivity.class);
                setResult(RESULT_OK, intent_exit);
                finish();
                sendLogoutBroadcast();
                sendActioncode("400006");
                break;
        }
    }

    /**
     * 回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TO_PHOTO && resultCode == RESULT_OK) {//相册返回结果
            // The picked image paths come back in the "images" extra and are uploaded as they are.
            Bundle extras = data.getExtras();
            String[] images = extras.getStringArray("images");
            AddImageUtils.uploadpsd(new FastHttpResponseHandler() {
                @Override
                public void onResponse(Response response) {
                    // On success, the uploaded file's server "path" becomes the user's head
                    // resource key in saveUserHeadImg.
                    if (response.isSucceed()) {
                        showLoadingDialog("正在修改图片");
                        saveUserHeadImg(response.getString("path"));
                    } else {
                        showToastMessage("上传图片失败");
                    }
                }
            }, images);
        }

        if (requestCode == TO_CAMEIA && resultCode == RESULT_OK) {//拍照
            // Uploads the file the camera wrote to capturePath, which may have been restored from
            // the saved state.
            AddImageUtils.uploadpsd(new FastHttpResponseHandler() {
                @Override
                public void onResponse(Response response) {
                    cancelLoadingDialog();
                    if (response.isSucceed()) {
                        showLoadingDialog("正在修改图片");
                        saveUserHeadImg(response.getString("path"));
                    } else {
                        showToastMessage("上传图片失败");
                    }
                }
            }, capturePath);
        }
    }

    /**
     * 保存用户头像
     */
    private void saveUserHeadImg(String path) {
        // Starts from ResBox.createRequest's parameters, then adds the user id, the uploaded path
        // and the token.
        RequestParams params = ResBox.createRequest();
        params.put("userId", Token.getUserId());
        params.put("userHeadResKey", path);
        params.put("token", Token.getTokenJson());
        Log.d("HEd", ResBox.createRequest() + "?userId=" + Token.getUserId() + "&userHeadResKey=" + path);
        BusinessClient.post(ResBox.saveUserHeadImg(), params, new FastHttpResponseHandler() {

            @Override
            public void onResponse(Response response) {
                cancelLoadingDialog();
                if (!response.isSucceed()) {
                    showToastMessage("修改图片失败");
                } else {
                    // Clears the cache first so the reload fetches the new image rather than the
                    // cached one. EduEvent 12002 lets other EventBus subscribers know the avatar
                    // changed.
                    LoaderImage.clearCache();
                    EventBus.getDefault().post(new EduEvent(12002));
                    loaderImage.loadWithtouCache(ui_user_forum, ResBox.resourceUserHead(Token.getUserId()));
                    sendActioncode("400002");
                }
            }
        });
    }

    /**
     * 删除推送设备令牌
     */
    public void deleteDeviceTokenInfo() {
        RequestParams params = new RequestParams();
        params.put("userID", Token.getUserId());
        params.put("sessionToken", Token.getTokenKey());
        // Fire-and-forget like the password screen's version; logout proceeds whatever the
        // response.
        BusinessClient.post(ResBox.deleteDeviceTokenInfo(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * 退出发送广播
     */
    private void sendLogoutBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.edu.action.broadcast.logout");
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * 获取到版本升级信息
     */
    @Override
    public void showUpdateAlert(final AppVersion appVersion) {
        // The message lists the new version name on one line and its feature text on the next.
        String msg = "新版本名称: " + appVersion.getVersionName() + "\n";
        msg += "新版本特性: " + appVersion.getNewFeature();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("有新的版本,是否更新?");
        // Not cancelable, so the user must press one of the two buttons, and each of them resets
        // count to 0 so that a later check can run.
        builder.setMessage(msg).setCancelable(false)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        count=0;
                        dialog.dismiss();
                        startUpdate(appVersion);
                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                count=0;
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * 开始下载进度条
     */
    public void startUpdate(final AppVersion appVersion) {
        // Builds a non-cancelable progress dialog whose cancel button pauses the download through
        // the presenter. The download starts only after progressBar is assigned, so showProgress
        // can update it.
        View progressView = LayoutInflater.from(this).inflate(R.layout.dialog_update_app, null, false);
        progressBar = (ProgressBar) progressView.findViewById(R.id.progressBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("正在更新");
        builder.setView(progressView);
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                presenter.pauseDownloadAPP();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
        presenter.downloadNewApp(appVersion);
    }

    @Override
    public void showProgress(int progress, int what) {
        // what picks the action: 1 sets the maximum, 2 sets the current value and 3 dismisses the
        // dialog. For example, (2000, 1) followed by (1000, 2) shows a half-filled bar. Calls made
        // before startUpdate are ignored because progressBar is still null.
        if (progressBar != null) {
            if (what == 1) {
                progressBar.setMax(progress);
            } else if (what == 2) {
                progressBar.setProgress(progress);
            } else if (what == 3) {
                alertDialog.dismiss();
            }
        }
    }
}
