/*
 * Presents a picker that returns image paths to its caller. The images can come from the camera,
 * from SelectImageActivity for stored images, or from PaintBoardActivity; the camera is either the
 * system capture intent or CamearHomeWorkActivity, as the cameraType extra picks. Camera and
 * storage sources start only after AndPermission grants the listed permissions. Every source is
 * started for a result, and onActivityResult repackages what comes back as an "images" string
 * array, sets it as this activity's result and finishes, so one pick closes the picker.
 */
package com.fennorix.psdapp.cbusiness.camera;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.PaintBoardActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

public class AddImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The system camera is told to write its photo to this path. The path is chosen just before
     * the capture intent starts and read back in onActivityResult, so it is kept across instance
     * state.
     */
    private String capturedPath;
    /**
     * Read from the "count" extra, with 9 when the caller omits it, and passed unchanged to
     * SelectImageActivity.
     */
    private int count;//选择的图片数量
    private int cameraType = 1;//相机类型 1为系统相机 2为作业相机

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(AddImageActivity.this);
        setContentView(R.layout.activity_photo);
        findViewById(R.id.but_addcamera).setOnClickListener(this);
        findViewById(R.id.but_addpic).setOnClickListener(this);
        findViewById(R.id.but_cancel).setOnClickListener(this);
        findViewById(R.id.selectPicSourcePanel).setOnClickListener(this);
        findViewById(R.id.but_addpaintboard).setOnClickListener(this);
        count = getIntent().getIntExtra("count",9);
        // Any value other than 1 or 2 makes the camera button do nothing once permission is
        // granted.
        cameraType = getIntent().getIntExtra("camearType",1);//相机类型 1为系统相机 2为作业相机
        // If the activity is recreated while the camera is open, the path saved in
        // onSaveInstanceState is restored here, so the result for request 2 can still find the
        // photo.
        if (savedInstanceState != null) {
            capturedPath = savedInstanceState.getString("capturedPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturedPath", capturedPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_addcamera: {//拍照
                // The camera is launched only inside onGranted; on denial a toast is shown and
                // nothing starts.
                AndPermission.with(AddImageActivity.this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA).onGranted(new Action() {
                    @Override
                    public void onAction(List<String> list) {
                        if (cameraType == 1) {
                            Intent target = new Intent("android.media.action.IMAGE_CAPTURE");
                            // A fresh path is made for each capture. The system camera writes to
                            // it through EXTRA_OUTPUT and returns no path of its own, so this
                            // field is the only record of where the file is.
                            capturedPath = AddImageUtils.newJpgPath();
                            target.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturedPath)));
                            target.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            startActivityForResult(target, 2);
                        } else if (cameraType == 2) {
                            Intent intent = new Intent(AddImageActivity.this, CamearHomeWorkActivity.class);
                            // The in-app camera picks its own file and hands the path back in the
                            // "path" extra, which onActivityResult reads.
                            startActivityForResult(intent, 2);

                        }
                    }
                }).onDenied(new Action() {
                    @Override
                    public void onAction(List<String> list) {
                        showToast2("没有拍照权限，请检查手机权限");
                    }
                }).start();

                break;
            }
            case R.id.but_addpic: {
                AndPermission.with(AddImageActivity.this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(new Action() {
                    @Override
                    public void onAction(List<String> list) {
                        Intent intent = new Intent(AddImageActivity.this, SelectImageActivity.class);
                        intent.putExtra("count",count);
                        startActivityForResult(intent, 1);
                    }
                }).onDenied(new Action() {
                    @Override
                    public void onAction(List<String> list) {
                        showToast2("没有读写文件权限，请检查手机权限");
                    }
                }).start();
                break;
            }
            case R.id.selectPicSourcePanel:
            // Tapping the surrounding panel closes the picker the same way as cancel, with no
            // result set.
            case R.id.but_cancel: {
                this.finish();
                break;
            }
            case R.id.but_addpaintboard: {//添加画板
                Intent intent = new Intent(this, PaintBoardActivity.class);
                startActivityForResult(intent, 3);
                break;
            }
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String[] path=data.getExtras().getStringArray("images");
            Bundle b = new Bundle();
            b.putStringArray("images", path);
            Intent intent = new Intent();
            intent.putExtras(b);
            setResult(RESULT_OK, intent);
        }
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            String[] path=data.getExtras().getStringArray("images");
            Bundle b = new Bundle();
            b.putStringArray("images", path);
            Intent intent = new Intent();
            intent.putExtras(b);
            setResult(RESULT_OK, intent);
        }
        // For the system camera the returned data is not read and capturedPath is used as is; for
        // the in-app camera it is first replaced by the returned "path" extra.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (cameraType != 1) {
                capturedPath = data.getStringExtra("path");
            }
            String[] path = new String[1];
            path[0] = capturedPath;
            // When StringUtil.isEmpty reports the path empty, a zero-length array replaces the
            // one-element array, so the caller gets no images rather than a blank entry.
            if (StringUtil.isEmpty(capturedPath)) {
                path = new String[0];
            }
            // The path goes to AddImageUtils.addTempImage even when it was found empty.
            AddImageUtils.addTempImage(capturedPath);
            Bundle b = new Bundle();
            b.putStringArray("images", path);
            Intent intent = new Intent();
            intent.putExtras(b);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
