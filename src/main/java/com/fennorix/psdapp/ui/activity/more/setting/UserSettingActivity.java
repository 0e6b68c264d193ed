/*
 * Personal settings screen: it changes the avatar, opens the password, name, message, feedback and
 * about pages, clears caches, and acts as the UpdateView for an AppUpdatePresenter. Avatar changes
 * start from a picker panel. Camera or gallery results arrive in onActivityResult, ImageUploader
 * uploads them, and saveUserHead posts the returned path to the server, then reloads the avatar
 * and posts an EventBus message. An update check first disables the version row. showUpdateDialog
 * then lets the user start or skip the update, and startUpdate opens the progress dialog whose
 * views setUpdateProgress and dismissUpdateDialog later use. cameraImagePath is saved in the
 * instance state so a camera result can still be matched after the activity is recreated.
 */
package com.fennorix.psdapp.ui.activity.more.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.util.BitmapFileWriter;
import com.fennorix.android.util.StringUtils;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.setting.update.UpdateView;
import com.fennorix.psdapp.bean.common.AppVersion;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.image.ImageUploader;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.cache.LocalDataCleaner;
import com.fennorix.psdapp.presenter.setting.update.AppUpdatePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.common.camera.SelectImageActivity;
import com.fennorix.psdapp.ui.activity.login.UpdatePasswordActivity;
import com.fennorix.psdapp.ui.activity.more.user.NameChanegActivity;
import com.fennorix.psdapp.ui.view.common.RoundImageView;

import java.io.File;

/**
 * 个人设置页面
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener, UpdateView {
    private RoundImageView userHeadView;
    private RelativeLayout picSourcePanel;
    private TextView titleView, clearCacheView, progressText;
    /**
     * Filled by UserSettingActivity$$ViewBinder rather than by initViews. The update flow enables
     * and disables it through setUpdateEnabled.
     */
    @Bind(R.id.rel_edition)
    RelativeLayout rlEdition;
    private ProgressBar updateProgressBar;
    private ImageLoader2 avatarLoader = null;
    private AlertDialog updateDialog;
    /**
     * Path of the file the camera app is told to write. It is set just before the capture intent
     * and read when request 1012 returns.
     */
    private String cameraImagePath = "";
    private AppUpdatePresenter updatePresenter;
    private boolean showBack;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        if (savedInstanceState != null) {
            // Restores the pending camera path. Without this, the field would hold its empty
            // default when request 1012 returns after a recreation.
            cameraImagePath = savedInstanceState.getString("cameraImagePath", "");
        }
        initViews();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
    }


    private void initViews() {

        // The isShowBack extra from the launching intent controls both the back button's
        // visibility and how onKeyDown treats the back key.
        showBack = getIntent().getBooleanExtra("isShowBack", false);
        if (showBack) {
            setVisibilityById(R.id.btn_back, View.VISIBLE);
        } else {
            setVisibilityById(R.id.btn_back, View.GONE);
        }

        bindClickListener(R.id.btn_page_image, this);
        bindClickListener(R.id.btn_page_pwd, this);
        bindClickListener(R.id.btn_page_newmes, this);
        bindClickListener(R.id.btn_page_clean, this);
        bindClickListener(R.id.rel_feedback, this);
        bindClickListener(R.id.rel_edition, this);
        bindClickListener(R.id.rel_info, this);
        bindClickListener(R.id.tv_unlogin, this);
        bindClickListener(R.id.btn_page_name_change, this);
        picSourcePanel = (RelativeLayout) this.findViewById(
                R.id.selectPicSourcePanel);
        userHeadView = (RoundImageView) this.findViewById(R.id.ui_user_forum);
        titleView = (TextView) findViewById(R.id.tv_com_title);
        clearCacheView = (TextView) findViewById(R.id.tv_clearCache);
        titleView.setText("个人设置");
        avatarLoader = new ImageLoader2(this, ImageLoader2.USER_HEAD);
        // Loads the avatar from the user-head resource for the current Token user id. saveUserHead
        // repeats this same call after a change.
        avatarLoader.loadImage(userHeadView, ResBox.getInstance().resourceUserHead(Token.getUserId()));
        picSourcePanel.setOnClickListener(this);
        bindClickListener(R.id.but_addcamera, this);
        bindClickListener(R.id.but_addpic, this);
        bindClickListener(R.id.but_cancel, this);
        try {
            // The version label combines the package's versionName with Token's app id and version
            // code. If the lookup fails, the error is only logged and the label keeps its layout
            // text.
            String versionText = "版本：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + " - " + Token.getAppId() + Token.getVersionCode();
            ((TextView) findViewById(R.id.tv_version)).setText(versionText);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //检查更新功能
        updatePresenter = new AppUpdatePresenter(this, this);
        // The name-change entry is made visible only when the user identity is 3. Otherwise it
        // keeps its layout visibility.
        if (Token.getUserIdentity() == 3) {
            findViewById(R.id.btn_page_name_change).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the panel's background hides it, just like the cancel button does.
            case R.id.selectPicSourcePanel:
                picSourcePanel.setVisibility(View.GONE);

                break;
            case R.id.but_addcamera:
                picSourcePanel.setVisibility(View.GONE);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A new target path is created for each capture and kept in the field. Request
                // 1012 uploads that file rather than reading data from the result intent.
                cameraImagePath = ImageUploader.createImagePath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
                intent.putExtra("android.intent.extra.videoQuality", 1);
                startActivityForResult(intent, 1012);
                break;
            case R.id.but_addpic:
                //访问图册
                Intent intentSelectImage = new Intent(this, SelectImageActivity.class);
                // Limits the picker to one image. Its result comes back under request code 1011 as
                // an "images" string array.
                intentSelectImage.putExtra("count", 1);
                startActivityForResult(intentSelectImage, 1011);
                picSourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_cancel:
                picSourcePanel.setVisibility(View.GONE);

                break;
            case R.id.btn_page_image:
                picSourcePanel.setVisibility(View.VISIBLE);
                showToast("400001");
                break;
            case R.id.btn_page_pwd:
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                showToast("400003");
                break;
            case R.id.btn_page_name_change:
                startActivity(new Intent(this, NameChanegActivity.class));
                break;
            case R.id.btn_page_newmes:
                startActivity(new Intent(this, NewMsgRemindActivity.class));
                showToast("400005");
                break;
            case R.id.btn_page_clean:

            {
                // Clears the image loader cache, local data and the bitmap cache directory. The
                // cleared notice is shown and then hidden 3000 ms later by a Handler created on
                // the click's thread.
                ImageLoader2.clearCache();
                LocalDataCleaner.clean();
                clearCacheView.setVisibility(View.VISIBLE);
                //三秒后隐藏view
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearCacheView.setVisibility(View.GONE);
                    }
                }, 3000);
                BitmapFileWriter.deleteFile(new File(BitmapFileWriter.getCacheDirPath()));
            }

            break;
            case R.id.rel_feedback:
                //用户反馈
                startActivity(new Intent(this, SuggestFinalActivity.class));
                break;
            case R.id.rel_edition:

                // The row is disabled before the check so repeated taps cannot start another
                // check. Both buttons of showUpdateDialog and the presenter's setUpdateEnabled
                // calls can enable it again.
                rlEdition.setEnabled(false);
                updatePresenter.checkUpdate();
                break;
            case R.id.rel_info:
                //关于界面
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_unlogin:

                logoutAndClearData();
                break;

            default:
                break;
        }
    }


    /**
     * 选择相册,拍照回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //跳转上传头像组件
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            // The gallery result's "images" array is uploaded. On success, the response's "path"
            // value is what saveUserHead stores; on failure, only a message is shown.
            String[] images = data.getExtras().getStringArray("images");
            ImageUploader.upload(new FastHttpResponseHandler() {
                @Override
                public void onResponse(Response response) {
                    if (response.isSucceed()) {
                        showLoading("正在修改图片");
                        saveUserHead(response.getString("path"));
                    } else {
                        showMessage("上传图片失败");
                    }
                }
            }, images);
        }
        if (requestCode == 1012 && resultCode == RESULT_OK) {

            // The camera branch uploads the file at cameraImagePath. It dismisses any loading
            // indicator before handling the response.
            ImageUploader.upload(new FastHttpResponseHandler() {
                @Override
                public void onResponse(Response response) {
                    dismissLoading();
                    if (response.isSucceed()) {
                        showLoading("正在修改图片");
                        saveUserHead(response.getString("path"));
                    } else {
                        showMessage("上传图片失败");
                    }

                }

            }, cameraImagePath);

        }
    }

    //保存用户头像
    private void saveUserHead(String imgUrl) {
        // Builds the request from ResBox's base parameters plus the user id, the uploaded path and
        // the token JSON. dismissLoading runs first in the response, so the indicator shown before
        // this call closes on both success and failure.
        RequestParams params = ResBox.createRequest();
        params.put("userId", Token.getUserId());
        params.put("userHeadResKey", imgUrl);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getInstance().saveUserHeadImg(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
                dismissLoading();
                if (response.isSucceed()) {
                    // Clears the image cache before reloading, because the reload uses the same
                    // resourceUserHead(userId) call as initViews and must not reuse a cached copy.
                    ImageLoader2.clearCache();
                    EventMessage eventMessage = new EventMessage(12002);
                    // Posts EventMessage 12002 on the default EventBus so that subscribers
                    // elsewhere can react to the new avatar.
                    EventBus.getDefault().post(eventMessage);
                    avatarLoader.loadImage(userHeadView, ResBox.getInstance().resourceUserHead(Token.getUserId()));
                    showToast("400002");
                } else {
                    showMessage("修改图片失败");
                }

            }
        });
    }

    //删除devicetoken
    @Override
    public void deleteDeviceToken() {
        // Posts the user id and session token to the delete-device-token endpoint. The response is
        // ignored.
        RequestParams params = new RequestParams();
        params.put("userID", Token.getUserId());
        params.put("sessionToken", Token.getTokenKey());
        BusinessClient.post(ResBox.getInstance().deleteDeviceTokenInfo(), params, new FastHttpResponseHandler() {
            @Override
            public void onResponse(Response response) {
            }
        });
    }

    //弹出更新窗口
    @Override
    public void showUpdateDialog(final AppVersion version) {
        // The dialog shows the version name and the feature text on two lines. It is not
        // cancelable, so the user must pick a button, and both buttons re-enable the version row
        // and rebind its click listener.
        String message = "新版本名称: " + version.getVersionName() + "\n";
        message = message + "新版本特性: " + version.getNewFeature();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("有新的版本,是否更新?");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        setUpdateEnabled(true);
                        bindClickListener(R.id.rel_edition, UserSettingActivity.this);
                        dialog.dismiss();
                        // The download dialog is opened only after this confirmation dialog is
                        // dismissed.
                        startUpdate(version);
                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                setUpdateEnabled(true);
                dialog.cancel();
                bindClickListener(R.id.rel_edition, UserSettingActivity.this);
            }
        });
        builder.show();
    }

    public void startUpdate(AppVersion version) {

        // The progress bar and text are kept in fields for setUpdateProgress and
        // dismissUpdateDialog. Those fields start null, so both methods need this method to have
        // run first.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_app, null, false);
        updateProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressText = (TextView) view.findViewById(R.id.text_progress);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("正在更新");
        builder.setView(view);
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Cancelling closes the dialog and tells the presenter to stop the update.
                updatePresenter.cancelUpdate();
            }
        });
        updateDialog = builder.create();
        updateDialog.show();
        // The download starts only after the dialog is showing, so progress callbacks already have
        // views to update.
        updatePresenter.startDownload(version);
    }

    @Override
    public void setUpdateProgress(int progress) {

        // The value is shown as given: for example, 42 sets the bar to 42 and the text to "42%".
        updateProgressBar.setProgress(progress);
        if (progressText != null) {
            progressText.setText(progress + "%");
        }
    }

    @Override
    public void setUpdateEnabled(boolean enabled) {

        rlEdition.setEnabled(enabled);
    }

    @Override
    public void dismissUpdateDialog() {
        // Resets the progress display to 0 and closes the dialog that startUpdate created.
        updateProgressBar.setProgress(0);
        progressText.setText("0");
        updateDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With showBack set, a back press finishes the page.
        if (showBack && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Without showBack, two back presses within 2000 ms finish the page. For example, a
            // first press at time t with lastBackPressTime 0 shows the toast and stores t. A press
            // at t+1500 then finishes the page, while one at t+2500 shows the toast again. In both
            // branches the back key is consumed by returning true.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                StringUtils.showToast(this, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts EventMessage 12037 every time the activity is destroyed, including after either
        // finish() in onKeyDown.
        EventMessage eventMessage = new EventMessage(12037);
        EventBus.getDefault().post(eventMessage);
    }
}
