/*
 * Shows the personal settings screen: the user's avatar, links to the password, message, feedback
 * and about screens, cache clearing, the version check and logout. Changing the avatar goes from a
 * picker panel to the camera or a gallery activity, then to onActivityResult, which uploads the
 * image. modifyHeadImage then posts the returned path to the user info service and reloads the
 * avatar. Version checks and downloads run in UserSettingPresenter, which calls back into
 * showVersion, showCacheSize, setPushSwitch and showError through UserSettingView. cameraImagePath
 * is saved across recreation so a camera result still finds its file.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.setting;

import android.Manifest;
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

import butterknife.BindView;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.busFront.profile.SuggestFinalActivity;
import com.fennorix.psdapp.cbusiness.camera.SelectImageActivity;
import com.fennorix.psdapp.cbusiness.common.AppVersion;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.registeraccount.UpdatePasswordActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

/**
 *
 * 用户设置
 *
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener,UserSettingView {
    /**
     * UserSettingActivity_ViewBinding fills this in by the same id. The row is disabled while a
     * version check runs and enabled again through setPushSwitch.
     */
    @BindView(R.id.rel_edition)
    RelativeLayout rlEdition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        // The path is restored before initViews, so a camera result delivered to a recreated
        // activity uploads the file the camera actually wrote.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("cameraImagePath", "");
        }
        initViews();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
    }

    private ProgressBar progressBar;
    private TextView progressText;
    private LoaderImage imageLoader = null;
    /**
     * Path of the jpg the camera is asked to write. It stays empty until the camera is launched.
     */
    private String cameraImagePath = "";
    private RelativeLayout picSourcePanel;
    private RoundImageView userHeadImage;
    private TextView titleText;
    private TextView clearCacheText;
    /**
     * Time of the last back press that showed the exit prompt; onKeyDown compares it against a
     * 2000 ms window.
     */
    private long lastBackPressTime = 0;
    private AlertDialog updateDialog;
    private UserSettingPresenter presenter;
    private boolean showBack;

    private void initViews() {
        // The isShowBack extra decides both whether the back button shows and how the back key
        // behaves in onKeyDown.
        showBack = getIntent().getBooleanExtra("isShowBack", false);
        if(showBack){
            setVisibilityById(R.id.btn_back,View.VISIBLE);
        }else{
            setVisibilityById(R.id.btn_back, View.GONE);
        }
        setClickListenerById(R.id.btn_page_image, this);
        setClickListenerById(R.id.btn_page_pwd, this);
        setClickListenerById(R.id.btn_page_newmes, this);
        setClickListenerById(R.id.btn_page_clean, this);
        setClickListenerById(R.id.rel_feedback,this);
        setClickListenerById(R.id.rel_edition,this);
        setClickListenerById(R.id.rel_info,this);
        setClickListenerById(R.id.tv_unlogin,this);
        picSourcePanel = (RelativeLayout) findViewById(R.id.selectPicSourcePanel);
        userHeadImage = (RoundImageView) findViewById(R.id.ui_user_forum);
        titleText = (TextView) findViewById(R.id.tv_com_title);
        clearCacheText= (TextView) findViewById(R.id.tv_clearCache);
        titleText.setText("个人设置");
        imageLoader = new LoaderImage(this, LoaderImage.defaultOptions);
        imageLoader.displayImageDefault(userHeadImage,
                ResBox.getInstance().resourceUserHead(Token.getUserId()));
        picSourcePanel.setOnClickListener(this);
        setClickListenerById(R.id.but_addcamera, this);
        setClickListenerById(R.id.but_addpic, this);
        setClickListenerById(R.id.but_cancel, this);
        // The label joins the package versionName with the Token app id and version code. Any
        // failure in the lookup is only printed and leaves the label unchanged.
        try {
            String version = "版本："
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName
                    + " - " + Token.getAppId() + Token.getVersionCode();
            ((TextView) findViewById(R.id.tv_version)).setText(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The presenter holds this activity as both its context and its view, so its network and
        // download callbacks land in the UserSettingView methods below.
        presenter = new UserSettingPresenter(this,this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.but_addcamera:
                // The camera needs both storage and camera permission. Only when both are granted
                // does it hide the panel, create a new jpg path and ask the camera to save there,
                // using request code 1012 to match onActivityResult.
                AndPermission
                        .with(this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                picSourcePanel.setVisibility(View.GONE);
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraImagePath = AddImageUtils.newJpgPath();
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(cameraImagePath)));
                                intent.putExtra(
                                        MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                startActivityForResult(intent, 1012);
                            }
                        }).onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showToast2("没有拍照权限，请检查手机权限");

                    }
                }).start();


                break;
            case R.id.but_addpic:
                // Gallery picking asks for the storage permissions and opens SelectImageActivity
                // limited to one image, with request code 1011. The panel hides only after
                // permission is granted.
                AndPermission
                        .with(this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent intent = new Intent(UserSettingActivity.this,
                                        SelectImageActivity.class);
                                intent.putExtra("count", 1);
                                startActivityForResult(intent, 1011);

                                picSourcePanel.setVisibility(View.GONE);
                            }
                        }).onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showToast2("没有读写文件权限，请检查手机权限");
                    }
                }).start();

                break;
            // Tapping the panel background or cancel only hides the panel.
            case R.id.selectPicSourcePanel:
                picSourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_cancel:
                picSourcePanel.setVisibility(View.GONE);
                break;
            case R.id.btn_page_image:
                picSourcePanel.setVisibility(View.VISIBLE);
                // recordFunctionStat gets a fixed id for each action, passed unchanged.
                recordFunctionStat("400001");
                break;
            case R.id.btn_page_pwd:
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                recordFunctionStat("400003");
                break;
            case R.id.btn_page_newmes:
                startActivity(new Intent(this, NewMsgRemindActivity.class));
                recordFunctionStat("400005");
                break;
            case R.id.btn_page_clean:
                //清除缓存
                LoaderImage.clearCache();
                StudentHomeWorkDataBase.clearTopics();
                clearCacheText.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearCacheText.setVisibility(View.GONE);
                    }
                }, 3000);
                //清除音频缓存
                if (!StringUtil.isEmpty(ABFileUtil.getEmpAudioCacheDir())){
                    ABFileUtil.deleteRecursively(new File(ABFileUtil.getEmpAudioCacheDir()));
                }
                break;
            case R.id.rel_feedback:
                startActivity(new Intent(this,SuggestFinalActivity.class));
                break;
            case R.id.rel_edition:
                // The row is disabled before the check so that repeated taps do not start more
                // requests. The presenter or the update dialog enables it again through
                // setPushSwitch.
                rlEdition.setEnabled(false);
                presenter.checkUpdate();
                break;
            case R.id.rel_info:
                startActivity(new Intent(this,AboutActivity.class));
                break;
            case R.id.tv_unlogin:
                logout();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A gallery result carries the chosen paths in the "images" string array. Both branches
        // upload first, and only a successful upload passes the returned "path" on to
        // modifyHeadImage.
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            String[] images = extras.getStringArray("images");

            AddImageUtils.uploadImages(new FastHttpResponseHandler() {

                @Override
                public void onResponse(Response r) {
                    if (r.isSucceed()) {
                        showLoadingDialog( "正在修改图片");
                        modifyHeadImage(r.getString("path"));
                    } else {
                        showToast2("上传图片失败");
                    }

                }
            }, images);

        }
        // Uploads the photo at cameraImagePath, which onCreate restores if the activity was
        // recreated while the camera was open.
        if (requestCode == 1012 && resultCode == RESULT_OK) {
            AddImageUtils.uploadImages(new FastHttpResponseHandler() {

                @Override
                public void onResponse(Response r) {
                    dismissLoadingDialog();
                    if (r.isSucceed()) {
                        showLoadingDialog( "正在修改图片");
                        modifyHeadImage(r.getString("path"));
                    } else {
                        showToast2("上传图片失败");
                    }
                }
            }, cameraImagePath);

        }

    }

    /**
     * Sends the uploaded path as headImgUrl. On success it clears the image cache so the avatar
     * for this user id is fetched again instead of read from cache, posts EduEvent 12002 on
     * EventBus, reloads the avatar and records the stat. On failure it closes the dialog and shows
     * a toast.
     */
    private void modifyHeadImage(final String path) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("headImgUrl", path);
        OkHttp3Utils.post(ResBox.getInstance().modifyUserInfo(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hr) {
                dismissLoadingDialog();
                // 清除头像缓存
                LoaderImage.clearCache();
                EduEvent eduEvent = new EduEvent(12002);
                EventBus.getDefault().post(eduEvent);
                imageLoader.displayImageDefault(userHeadImage,
                        ResBox.getInstance().resourceUserHead(Token.getUserId()));
                recordFunctionStat("400002");
            }

            @Override
            public void onRequestFail(HttpResponse hr) {
                super.onRequestFail(hr);
                dismissLoadingDialog();
                showToast2("修改图片失败");
            }
        });
    }

    @Override
    public void showVersion(final AppVersion version) {
        StringBuilder sf = new StringBuilder();
        sf.append("新版本名称: " + version.getVersionName() + "\n");
        sf.append("新版本特性: " + version.getNewFeature());

        AlertDialog.Builder builder = new AlertDialog.Builder(UserSettingActivity.this);
        builder.setTitle("有新的版本,是否更新?");
        builder.setMessage(sf.toString())
                .setCancelable(false)
                .setPositiveButton("更新",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                setPushSwitch(true);
                                setClickListenerById(R.id.rel_edition, UserSettingActivity.this);
                                dialog.dismiss();
                                startDownload(version);
                            }
                        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        setPushSwitch(true);
                        dialog.cancel();
                        setClickListenerById(R.id.rel_edition, UserSettingActivity.this);
                    }
                });
        builder.show();
    }

    /**
     * Fills progressBar and progressText before the download starts, because the presenter's
     * progress callbacks write to them through showCacheSize and showError. Cancel closes the
     * dialog and pauses the task through the presenter.
     */
    public void startDownload(AppVersion version) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_app, null, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressText = (TextView) view.findViewById(R.id.text_progress);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("正在更新");
        builder.setView(view);
        builder.setCancelable(false);
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        presenter.cancelDownload();
                    }
                });
        updateDialog = builder.create();
        updateDialog.show();
        presenter.downloadApk(version);
    }

    @Override
    public void showCacheSize(int soFar) {
        progressBar.setProgress(soFar);
        if (progressText!=null){
            progressText.setText(soFar +"%");
        }
    }

    @Override
    public void setPushSwitch(boolean enable) {
        rlEdition.setEnabled(enable);
    }

    @Override
    public void showError() {
        progressBar.setProgress(0);
        progressText.setText("0");
        updateDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With isShowBack set, the back key simply finishes the activity. Otherwise the user must
        // press back twice within 2000 ms: a press at 0 ms shows the prompt, and a press at 1500
        // ms finishes. A press at 2500 ms instead shows the prompt again and restarts the window.
        // Other keys go to super.
        if (showBack && keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                    com.fennorix.android.util.Util.toastMessage(this, "再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    this.finish();
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts EduEvent 12037 on EventBus each time this activity is destroyed.
        EduEvent eduEvent = new EduEvent(12037);
        EventBus.getDefault().post(eduEvent);
    }
}
