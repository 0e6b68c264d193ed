/*
 * Runs an in-app camera that previews on a SurfaceView, supports pinch zoom, and on shutter saves
 * one JPEG and returns its path in the "path" extra; BufferCameraActivity launches it and forwards
 * that result. The surface callback and orientation listener are attached in onResume, and the
 * listener is disabled in onPause, so both follow the visible lifetime. The Camera itself is
 * opened in surfaceCreated and released in surfaceDestroyed. The portrait flag only chooses
 * whether the saved image is rotated 90 degrees, since there is a single shoot button and no
 * layout switching.
 */
package com.fennorix.psdapp.cbusiness.camera;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.fennorix.android.util.ABImageProcess;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.third.zxing.camera.CameraManager;
import com.fennorix.psdapp.common.util.AddImageUtils;

import java.util.List;

public class CameraBanhaiActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private ImageButton shootButton;
    private int zoomLevel;
    private float lastScale;
    private OrientationEventListener orientationListener;
    private String imagePath="";
    private int cameraType=1;
    private ScaleGestureDetector scaleDetector = null;
    /**
     * Starts false, so a shot taken before the first orientation event is saved without rotation.
     */
    private Boolean portrait = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Reassigned on each resume because surfaceDestroyed nulls the field. Removing the
        // callback before adding it keeps this activity registered once, however many times it
        // resumes.
        surfaceHolder = surfaceView.getHolder();// 取得holder
        surfaceHolder.removeCallback(this);
        surfaceHolder.addCallback(this); // holder加入回调接口
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        startOrientationListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (orientationListener != null) {
            // Pairs with enabling in onResume, where a new listener is built on each resume.
            orientationListener.disable();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window feature and flags are set before super.onCreate and setContentView, since
        // requestWindowFeature must come before content is added. The screen stays on while this
        // camera shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        CameraManager.init(getApplicationContext());
        // A null from CameraManager.get() is treated as missing permission: a toast is shown and
        // the activity closes without a layout.
        if (CameraManager.get() == null) {
            showToast2("未获得相机权限,请您先打开设置，开启示例应用的手机权限");
            finish();
        } else {

            setContentView(R.layout.activity_camera);
            zoomLevel = 0;
            scaleDetector = new ScaleGestureDetector(this, new ScaleGestureListener());
            surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
            shootButton = (ImageButton) findViewById(R.id.imgbtn_shoot);
            setClickListenerById(R.id.btn_cancel_camera,this);
            shootButton.setOnClickListener(this);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scaleDetector.onTouchEvent(event);
    }

    // 自行实现的方法

    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each callback moves zoom one step, down when the scale fell and up otherwise,
            // clamped to 0..maxZoom. Example: with maxZoom 30 and zoomLevel 30, another step up
            // gives 31, which is clamped back to 30.
            float scale = detector.getScaleFactor() / 3;
            int maxZoom = camera.getParameters().getMaxZoom();
            int zoomInterval = 1;
            if (scale < lastScale) {
                zoomInterval = -1;
            }
            zoomLevel = zoomLevel + zoomInterval;
            if (zoomLevel >= maxZoom) {
                zoomLevel = maxZoom;
            }
            if (zoomLevel <= 0) {
                zoomLevel = 0;
            }
            lastScale = scale;
            setZoom(zoomLevel);
            // Returning false keeps the detector accumulating, so each factor is measured from the
            // start of the gesture.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    // 自行实现的方法
    private void setZoom(int value) {
        Camera.Parameters params = camera.getParameters();
        params.setZoom(value);
        camera.setParameters(params);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            try {
                camera = Camera.open();
                // The preview is bound to the surfaceHolder field set in onResume rather than to
                // the holder argument.
                camera.setPreviewDisplay(surfaceHolder);// 设置用于显示拍照影像的SurfaceHolder对象
                Camera.Parameters parameters = camera.getParameters(); // 获取各项参数
                List<String> list = parameters.getSupportedFocusModes();
                if (list.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                   }
                // Picks the widest supported size and keeps the first of equal widths; an empty
                // list makes get(0) throw into the catch below.
                int maxWidth = 0, curWidth, index = 0;
                parameters.setJpegQuality(100);                                                // 图片质量
                List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();            //返回支持的图片大小列表
                for (int i = 0; i < sizeList.size(); ++i) {
                    if (maxWidth < (curWidth = sizeList.get(i).width)) {
                        maxWidth = curWidth;
                        index = i;
                    }
                }
                Camera.Size curSize = sizeList.get(index);
                parameters.setPictureSize(curSize.width, curSize.height); // 图片大小

                camera.cancelAutoFocus();
                camera.setParameters(parameters);
                camera.startPreview();

                setCameraDisplayOrientation();
            } catch (Exception e) {
                showToast2("未获得相机权限,请您先打开设置，开启示例应用的手机权限");
                finish();
                e.printStackTrace();
            }

        }
    }
    /**
     * Rotates the preview to match the sensor angle and display rotation. For example, a back
     * sensor at 90 with the display at ROTATION_90 gives (90-90+360)%360 = 0.
     */
    public void setCameraDisplayOrientation() {
        if (camera == null) {
            return;
        }

        int displayDegrees = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            // Without a back-facing camera, cameraInfo keeps the data of the last camera checked.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
        }
        WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                displayDegrees = 0;
                break;
            case Surface.ROTATION_90:
                displayDegrees = 90;
                break;
            case Surface.ROTATION_180:
                displayDegrees = 180;
                break;
            case Surface.ROTATION_270:
                displayDegrees = 270;
                break;
        }
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayDegrees = (cameraInfo.orientation + displayDegrees) % 360;
            displayDegrees = (360 - displayDegrees) % 360;
        } else {
            displayDegrees = (cameraInfo.orientation - displayDegrees + 360) % 360;
        }
        camera.setDisplayOrientation(displayDegrees);
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing the camera and clearing the field lets the next surfaceCreated open it again;
        // surfaceHolder is nulled here and refilled in onResume.
        try {
            if (null != camera) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            surfaceHolder = null;
        } catch (Exception e) {
        }
    }

    /**
     * 重力感应部分
     */
    private void startOrientationListener() {
        // android 手机各种朝向适应代码
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {

                // Portrait covers 0 to 45, 315 and above, and 135 to 225; 46 to 134 and 226 to 314
                // are landscape. An unknown orientation (-1) leaves the flag unchanged.
                if ((orientation >= 0) && (orientation <= 45) || (orientation >= 315) || ((orientation >= 135) && (orientation <= 225))) {
                    portrait = true;
                } else if (((orientation > 45) && (orientation < 135)) || ((orientation > 225) && (orientation < 315))) {
                    portrait = false;
                }
            }
        };
        orientationListener.enable();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_camera:
                finish();
                break;
            case R.id.imgbtn_shoot:
                // The button is disabled before the capture so that a second tap cannot call
                // takePicture while one is in progress.
                shootButton.setEnabled(false);
                if (camera != null) {
                    camera.takePicture(null, null, pictureCallback);

                }
                break;
            default:
                break;
        }
    }


    /**
     * Saves through ABImageProcess, with a 90-degree rotation in portrait and without one
     * otherwise. It then returns the path as "path" and finishes, and the caller gets the path
     * through BufferCameraActivity.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            try {
                String path = AddImageUtils.newJpgPath();
                if (portrait) {
                    ABImageProcess.compressRotateAndSave(data, path, 712, 960, 120,90);
                } else {
                    ABImageProcess.compressAndSave(data, path, 712, 960, 120);
                }

                Intent intent = new Intent();
                intent.putExtra("path", path);
                setResult(RESULT_OK, intent);
                // The preview stops after takePicture, so it is restarted before the activity
                // finishes.
                camera.stopPreview();
                camera.startPreview();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


}
