/*
 * Runs a camera barcode scanner and acts on the decoded text. onCreate initialises CameraManager,
 * and if that fails it shows a camera-permission toast and finishes. onResume either opens the
 * camera at once or waits for surfaceCreated, and it also prepares the beep. The
 * CaptureActivityHandler returned by getHandler passes decoded results to handleDecode, which
 * beeps and vibrates. Then, depending on the "qrc" extra, it either forwards the text to
 * QRCodeResultActivity or posts it together with the JSON from the "resource" extra. onPause stops
 * the handler and closes the driver so the next onResume can open the camera again.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.qrcode1;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.third.zxing.camera.CameraManager;
import com.fennorix.psdapp.common.third.zxing.decoding.CaptureActivityHandler;
import com.fennorix.psdapp.common.third.zxing.decoding.InactivityTimer;
import com.fennorix.psdapp.common.third.zxing.view.ViewfinderView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Vector;

public class QRCodeActivity extends BaseActivity implements SurfaceHolder.Callback {

	private CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * Tracks whether the preview surface exists. surfaceCreated sets it and surfaceDestroyed
	 * clears it, and onResume reads it to decide whether the camera can open immediately.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * Read from the "qrc" extra and defaults to 0. Any value other than 0 or 1 makes handleDecode
	 * do nothing after the beep.
	 */
	private int mode;//0.扫描后跳转，1.扫描后直接提交
	/**
	 * Raw JSON from the "resource" extra. It is parsed into a QRCcodeResource only when mode 1
	 * submits a code.
	 */
	private String resourceJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When camera initialisation throws, the return keeps the layout, the timer and the views
		// from being set up.
		try {
			CameraManager.init(getApplication());
		} catch (Exception e) {
			showToast2("您的相机权限未打开，请先开启相机权限");
			finish();
			return;
		}
		setContentView(R.layout.activity_qrcode);
		inactivityTimer = new InactivityTimer(this);

		initViews();
	}
	private void initViews() {
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;

		mode = getIntent().getIntExtra("qrc", 0);
		resourceJson = getIntent().getStringExtra("resource");

	}


	@Override
	protected void onResume() {
		super.onResume();
		//ZXing start
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// After a pause the surface can still exist, and surfaceCreated will not fire again, so
		// the camera is opened here directly. Otherwise this activity registers as the callback
		// and the camera opens in surfaceCreated.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// These nulls are what initCamera passes to CaptureActivityHandler.
		decodeFormats = null;
		characterSet = null;
		//音效是否可用
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is suppressed in silent or vibrate-only ringer modes, but vibration still
		// happens because vibrate is always set to true.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// 声音初始化
		initBeepSound();
        // 默认是支持振动
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The handler is dropped so that initCamera builds a new one on the next resume.
			// Closing the driver releases the camera while paused.
			if (captureHandler != null) {
				captureHandler.quitSynchronously();
				captureHandler = null;
			}
			CameraManager.get().closeDriver();
		} catch (Exception e) {
			showToast2("您的相机权限未打开，请先开启相机权限");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			inactivityTimer.shutdown();
		} catch (Exception e) {
			showToast2("您的相机权限未打开，请先开启相机权限");
			finish();
		}
	}


	/**
	 * Handler scan result
	 *
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		// 播放提示音
		playBeepAndVibrate();
		String resultString = result.getText();
		// Empty decoded text shows a failure toast and leaves the scanner open.
		if (resultString.equals("")) {
			Toast.makeText(QRCodeActivity.this, "扫描失败!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Mode 0 hands the text to QRCodeResultActivity and closes the scanner. Mode 1 submits the
		// text and closes only when the request completes.
		if (mode == 0){
			Intent resultIntent = new Intent(this, QRCodeResultActivity.class);
			resultIntent.putExtra("result", resultString);
			startActivity(resultIntent);
			finish();
		}else if (mode == 1){
			submitQrCode(resultString);
		}

	}

	/**
	 * 直接提交二维码扫描结果
	 * @param resultString
	 */
	private void submitQrCode(String resultString) {
		Gson gson = new Gson();
		Type type = new TypeToken<QRCcodeResource>() {}.getType();
		QRCcodeResource resource  = gson.fromJson(resourceJson,type);
		// Gson yields null for null or empty JSON. In that case the scanner closes without sending
		// anything.
		if (resource == null){
			finish();
			return;
		}
		OKRequestParams params = ResBox.commonMapRequestParams();
		params.put("code",resultString);
		params.put("url",resource.getUrl());
		params.put("materialId",resource.getMaterialId());
		// The resource's numeric type is sent in string form, next to the scanned code, the URL
		// and the material id.
		params.put("type", Util.toString(Integer.valueOf(resource.getType())));
		showLoadingDialog("");
		// Both callbacks dismiss the loading dialog and finish, so the scanner closes whether the
		// save succeeds or fails. A failure also toasts the server message.
		OkHttp3Utils.post(ResBox.getInstance().saveUserProjectionScreen(), params, new OkHttpDefaultHttpResponseHander() {
			@Override
			public void onRequestSuccess(HttpResponse hResponse) {
				dismissLoadingDialog();
				finish();
			}

			@Override
			public void onRequestFail(HttpResponse hResponse) {
				dismissLoadingDialog();
				showToast2(hResponse.getResMsg());
				finish();
			}
		});
	}


	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// The driver is opened before the availability check because the check inspects the
			// camera that CameraManager now holds.
			CameraManager.get().openDriver(surfaceHolder);
			if(!ABAppUtil.isCameraAvailable(CameraManager.get().getCamera())){
                showToast2("您的相机权限未打开，请先开启相机权限");
                finish();
                return;
            }

			// onPause nulls the handler, so each resume creates exactly one
			// CaptureActivityHandler.
			if (captureHandler == null) {
				captureHandler = new CaptureActivityHandler(this, decodeFormats,
						characterSet);
			}
		} catch (Exception e) {
			showToast2("您的相机权限未打开，请先开启相机权限");
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice if the surface is reported as created again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null while the activity is paused or before the camera has opened.
	 */
	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * 扫描的声音提示
	 */
	private void initBeepSound() {
		// The player is created once and then kept across resumes. If preparing the raw beep
		// fails, mediaPlayer is set back to null and playBeepAndVibrate plays no sound.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;

	/**
	 * 提示声
	 */
	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}

	}
	
	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
}
