/*
 * Runs a camera barcode-scan screen and hands each decoded text to QRCodeActivity's result screen.
 * onCreate sets up the shared CameraManager and an InactivityTimer. The camera is opened only once
 * the preview surface exists: onResume opens it directly if the surface is already there,
 * otherwise surfaceCreated does it later. onPause stops the CaptureActivityHandler and closes the
 * camera driver. handleDecode beeps and vibrates, starts QRCodeResultActivity with the text, and
 * always finishes this screen; any camera error shows a toast and closes it too.
 */
package com.fennorix.psdapp.ui.activity.more.qrcode1;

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

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.third.zxing.camera.CameraManager;
import com.fennorix.psdapp.common.third.zxing.decoding.CaptureActivityHandler;
import com.fennorix.psdapp.common.third.zxing.decoding.InactivityTimer;
import com.fennorix.psdapp.common.third.zxing.view.ViewfinderView;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;

import java.io.IOException;
import java.util.Vector;

public class QRCodeActivity extends BaseActivity implements SurfaceHolder.Callback {
	
	private CaptureActivityHandler captureHandler;	
	/**
	 * Set true in surfaceCreated and false in surfaceDestroyed; onResume reads it to choose
	 * between opening the camera now and waiting for the callback.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null on every resume and passed unchanged to each new CaptureActivityHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
    private ViewfinderView viewfinderView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If init throws, the screen finishes before any layout is set, and the return skips the
		// rest of onCreate.
		try
        {
            CameraManager.init(getApplication());
        }catch(Exception e) {
        	showToast("您的相机权限未打开，请先开启相机权限");
            this.finish();
            return;
        }
		
		setContentView(R.layout.activity_qrcode);
				
		inactivityTimer = new InactivityTimer(this);
		initViews();		
	}

	private void initViews(){
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surface that outlived the pause gets no new surfaceCreated call, so the camera has to
		// be opened here.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Older Android versions need this type on a camera preview surface; newer versions
			// ignore it.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent or vibrate ringer modes turn off only the beep; vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
		try{
			// The handler is cleared so the next initCamera builds a fresh one against the
			// reopened driver.
			if (captureHandler != null) {
				captureHandler.quitSynchronously();
				captureHandler = null;
			}
			CameraManager.get().closeDriver();  
		}catch(Exception e) {
			showToast("您的相机权限未打开，请先开启相机权限");
            this.finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			inactivityTimer.shutdown();
		}catch(Exception e) {
			showToast("您的相机权限未打开，请先开启相机权限");
            this.finish();
		}
	}
	
	/**
	 * 处理扫描结果
	 * 
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = result.getText();

		// An empty text shows a failure toast instead of the result screen, but both paths finish
		// this screen, so another scan needs a new launch.
		if (resultString.equals("")) {
			Toast.makeText(QRCodeActivity.this, "扫描失败!", Toast.LENGTH_SHORT).show();
		} else {

			Intent resultIntent = new Intent(this,QRCodeResultActivity.class);
			resultIntent.putExtra("result", resultString);
			startActivity(resultIntent);

		}
		finish();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
			// An existing handler is kept, so repeated surface callbacks within one resume never
			// create a second one.
			if (captureHandler == null) {
				captureHandler = new CaptureActivityHandler(QRCodeActivity.this, decodeFormats,
						characterSet);
			}
		} catch (Exception ioe) {
			showToast("您的相机权限未打开，请先开启相机权限");
            this.finish();
		} 
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated callback from opening the driver twice.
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

    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }
	
	/**
	 * Rewinds after each beep so that the next start plays from the beginning.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};


	private void initBeepSound() {
		// The player is built at most once, and only while beeping is allowed. If the ringer later
		// leaves normal mode, the player is kept, but playBeep being false blocks playback.
		if (playBeep && mediaPlayer == null) {
			// Play the beep on the music stream.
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
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// Dropping the player makes playBeepSoundAndVibrate skip the sound, and the next
				// onResume tries again because mediaPlayer is null.
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}



}
