/*
 * Runs a full-screen in-app camera that previews on a SurfaceView and lets the user pinch to zoom.
 * On shutter it saves one compressed JPEG, returns its path in the "path" extra and finishes. The
 * Camera is opened in surfaceCreated and released in surfaceDestroyed, so its lifetime follows the
 * surface. An OrientationEventListener keeps the portrait flag current. That flag switches between
 * the vertical and horizontal button sets, and it decides whether the saved image is rotated 90
 * degrees.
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
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.ABImageProcess;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.third.zxing.camera.CameraManager;
import com.fennorix.psdapp.common.util.AddImageUtils;

import java.util.List;

public class CamearHomeWorkActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private ImageButton shootButton, shootButtonH;
    private ImageView cancelButton, cancelButtonH, homeworkTextView, homeworkTextViewH;
    /**
     * Current zoom step, kept between 0 and the camera's max zoom by onScale; it starts at 0 and
     * is never read back from the camera.
     */
    private int zoomLevel;
    /**
     * Holds the previous onScale value of getScaleFactor()/3. Only its comparison with the next
     * value matters, which chooses whether zoom steps up or down.
     */
    private float lastScale;
    private OrientationEventListener orientationListener;
    /**
     * True while the device is held upright or upside down, as set by the orientation listener. It
     * starts true and stays unchanged while the listener reports an unknown orientation.
     */
    private Boolean portrait = true;

    private ScaleGestureDetector scaleDetector = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CameraManager.init runs before get(). A null from get() is treated as missing camera
        // permission: a toast is shown and the activity closes without a layout.
        CameraManager.init(getApplicationContext());
        if (CameraManager.get() == null) {
            showToast2("未获得相机权限,请您先打开设置，开启示例应用的手机权限");
            finish();
        } else {

            setContentView(R.layout.activity_camear_home_work);
            zoomLevel = 0;
            scaleDetector = new ScaleGestureDetector(this, new ScaleGestureListener());
            surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
            shootButton = (ImageButton) findViewById(R.id.imgbtn_shoot);
            shootButtonH = (ImageButton) findViewById(R.id.imgbtn_shoot_h);
            cancelButton = (ImageView) findViewById(R.id.btn_cancel_camera);
            cancelButtonH = (ImageView) findViewById(R.id.btn_cancel_camera_h);
            homeworkTextView = (ImageView) findViewById(R.id.img_homework_camear_txt);
            homeworkTextViewH = (ImageView) findViewById(R.id.img_homework_camear_txt_h);
            cancelButton.setOnClickListener(this);
            cancelButtonH.setOnClickListener(this);
            shootButtonH.setOnClickListener(this);
            shootButton.setOnClickListener(this);
            // Called once here so the right button set shows before the first orientation event
            // arrives.
            refreshButtons();
            surfaceHolder = surfaceView.getHolder();// 取得holder
            surfaceHolder.addCallback(this); // holder加入回调接口
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // The listener is disabled only in onDestroy, so it keeps running while the activity
            // is paused.
            startOrientationListener();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the activity goes to the pinch detector, and the detector's return value
        // becomes this method's result.
        return scaleDetector.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDestroy();
    }

    // 自行实现的方法

    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each callback moves zoom by exactly one step, whatever the size of the pinch: down
            // when the new value is below the previous one, otherwise up. Example: lastScale 0.34
            // and a factor of 0.9 give 0.3, so zoomLevel 5 becomes 4. The first callback compares
            // against 0 and so always zooms in.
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
            // Returning false leaves the event unhandled, so the detector keeps accumulating and
            // getScaleFactor is measured from where the gesture began rather than from the
            // previous callback.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true is what lets the detector go on to deliver onScale calls for this
            // gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    // 自行实现的方法
    private void setZoom(int value) {
        // Parameters are read, changed and written back, so the focus, quality and size settings
        // made in surfaceCreated are kept.
        Camera.Parameters params = camera.getParameters();
        params.setZoom(value);
        camera.setParameters(params);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The null check keeps a camera that is already open from being opened again when the
        // surface is recreated.
        if (camera == null) {
            try {
                camera = Camera.open();
                // If ABAppUtil.isCameraAvailable rejects the opened camera, the activity closes
                // without starting a preview.
                if (!ABAppUtil.isCameraAvailable(camera)) {
                    showToast2("未获得相机权限,请您先打开设置，开启示例应用的手机权限");
                    finish();
                } else {
                    camera.setPreviewDisplay(holder);// 设置用于显示拍照影像的SurfaceHolder对象
                    Camera.Parameters parameters = camera.getParameters(); // 获取各项参数
                    List<String> list = parameters.getSupportedFocusModes();
                    if (list.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    }
                    // Picks the widest supported picture size, and the strict comparison keeps the
                    // first of equal widths. Example: widths 1920, 4000, 3264 give index 1. An
                    // empty list leaves index 0, and get(0) then throws into the catch below.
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
                    // Orientation is applied to the camera just opened, after the preview has
                    // started.
                    setCameraDisplayOrientation();
                }
            } catch (Exception e) {
                showToast2("未获得相机权限,请您先打开设置，开启示例应用的手机权限");
                finish();
                e.printStackTrace();
            }
        }
    }

    /**
     * Computes the clockwise preview rotation from the sensor's mounting angle and the current
     * display rotation, then applies it to the open camera.
     */
    public void setCameraDisplayOrientation() {
        if (camera == null) {
            return;
        }

        int displayDegrees = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Camera.open() opens the first back-facing camera, so that camera's info is read, and
        // the facing it reports picks the formula below.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            // With no back-facing camera the loop ends without a break, and cameraInfo holds the
            // last camera's data.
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
        // The front camera's preview is mirrored, so the sum of the two angles is negated; for a
        // back camera the display rotation is subtracted. Example: a back sensor at 90 gives 90 at
        // ROTATION_0, 0 at ROTATION_90 and (90-270+360)%360 = 180 at ROTATION_270. A front sensor
        // at 270 at ROTATION_0 gives (360-270)%360 = 90.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayDegrees = (cameraInfo.orientation + displayDegrees) % 360;
            displayDegrees = (360 - displayDegrees) % 360;
        } else {
            displayDegrees = (cameraInfo.orientation - displayDegrees + 360) % 360;
        }
        camera.setDisplayOrientation(displayDegrees);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stopping and releasing the camera and nulling the field lets a later surfaceCreated open
        // it afresh. Any exception during release is ignored.
        try {
            if (null != camera) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            surfaceView = null;
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_camera:
            case R.id.btn_cancel_camera_h:
                finish();
                break;
            case R.id.imgbtn_shoot:
            case R.id.imgbtn_shoot_h:
                // Both shutter buttons are disabled until the picture callback runs, so a second
                // tap cannot start another capture in the meantime.
                shootButton.setEnabled(false);
                shootButtonH.setEnabled(false);
                if (camera != null) {
                    camera.takePicture(null, null, pictureCallback);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Receives the JPEG bytes from takePicture and writes them to a new path through
     * ABImageProcess with the fixed arguments shown. It adds a 90-degree rotation when portrait is
     * true. The path goes back in the "path" extra, which AddImageActivity reads for request 2.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            try {
                String path = AddImageUtils.newJpgPath();
                if (portrait != true) {
                    ABImageProcess.compressAndSave(data, path, 712, 960, 120);
                } else {
                    ABImageProcess.compressRotateAndSave(data, path, 712, 960, 120,90);
                }

                Intent intent = new Intent();
                intent.putExtra("path", path);
                setResult(RESULT_OK, intent);
                // The preview stops after takePicture, so it is restarted here before the activity
                // finishes.
                camera.stopPreview();
                camera.startPreview();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block re-enables both buttons whether saving succeeded or threw, so
                // after a failure the user can shoot again.
                shootButton.setEnabled(true);
                shootButtonH.setEnabled(true);
            }

        }
    };

    /**
     * Shows exactly one view from each pair: the unsuffixed set in portrait and the H set
     * otherwise.
     */
    private void refreshButtons() {
        if (portrait) {
            shootButton.setVisibility(View.VISIBLE);
            shootButtonH.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButtonH.setVisibility(View.GONE);
            homeworkTextView.setVisibility(View.VISIBLE);
            homeworkTextViewH.setVisibility(View.GONE);
        } else {
            shootButton.setVisibility(View.GONE);
            shootButtonH.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            cancelButtonH.setVisibility(View.VISIBLE);
            homeworkTextView.setVisibility(View.GONE);
            homeworkTextViewH.setVisibility(View.VISIBLE);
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

                // && binds tighter than ||, so portrait covers 0 to 45, 315 and above, and 135 to
                // 225 (upside down); 46 to 134 and 226 to 314 are landscape. Example: 200 gives
                // portrait and 100 gives landscape. ORIENTATION_UNKNOWN (-1) matches neither
                // branch and leaves the flag as it was.
                if ((orientation >= 0) && (orientation <= 45) || (orientation >= 315) || ((orientation >= 135) && (orientation <= 225))) {
                    portrait = true;
                } else if (((orientation > 45) && (orientation < 135)) || ((orientation > 225) && (orientation < 315))) {
                    portrait = false;
                }
                // The buttons are refreshed on every orientation event, even when the flag did not
                // change.
                refreshButtons();
            }
        };
        orientationListener.enable();
    }

}
