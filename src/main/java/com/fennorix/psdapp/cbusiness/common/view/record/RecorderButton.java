/*
 * A hold-to-talk button that records voice through RecordAudio and shows a RecordDialog. A long
 * click starts the recorder, which calls onRecordStart. The handler then sets recording, starts a
 * timer thread and shows the dialog. The timer adds 0.1 s every 100 ms, refreshes the volume
 * image, and stops and reports the file at 60 s. Touch moves switch between the on and cancel
 * states. On release or cancel the file is kept and reported, or discarded, depending on the state
 * and length, and reset() returns everything to waiting.
 */
package com.fennorix.psdapp.cbusiness.common.view.record;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fennorix.psdapp.common.constant.Constant;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

/**
 * 录音按钮
 */
public class RecorderButton extends Button implements RecordAudio.RecordStateListener{

	// 按钮状态
	private static final int RECORD_WAIT = 1;
	private static final int RECORD_ON = 2;
	private static final int RECORD_CANCEL = 3;

	// Handler 消息
	private static final int MSG_START_RECORDER = 256;
	private static final int MSG_UPDATE_VOICE = 257;
	private static final int MSG_DISMISS = 258;

	// 录音时长限制（秒）
	private static final float MIN_RECORD_SECONDS = 0.6f;
	private static final float MAX_RECORD_SECONDS = 60.0f;

	private Context context;
	private AudioFinshListener finishListener; //录音完成监听接口
	private RecordAudio recorder;
	private RecordDialog dialog;

	private int state = RECORD_WAIT;				//当前录音状态
	/**
	 * Example: with a height of 100, y = -60 counts as a cancel slide and y = -40 does not. y =
	 * 160 also cancels.
	 */
	private int slop = 50;								//向上滑动距离超过50视为上滑取消录音
	private boolean permissionGranted = false;			//录音权限

	public RecorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		final String dir = Constant.ROOT_PATH + "/recorder";
		//初始化录音目录
		try {
			File f = new File(dir);
			if (!f.exists()) {
				f.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The recorder writes into the recorder folder under Constant.ROOT_PATH, which is created
		// above if it is missing.
		recorder = RecordAudio.getInstance(dir,context);
		recorder.setRecordStateListener(this);
		dialog = new RecordDialog(context);
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long click unconsumed. The start of recording comes
				// back through onRecordStart.
				recorder.startRecording();
				return false;
			}
		});
	}
	/**
	 * 设置录音结束监听器
	 * @param finishListener
	 */
	public void setAudioFinshListener(AudioFinshListener finishListener) {
		this.finishListener = finishListener;
	}
	/**
	 * 录音开始事件
	 */
	@Override
	public void onRecordStart() {
		// Posted to the handler so that the dialog and the timer start on the handler's thread.
		handler.sendEmptyMessage(MSG_START_RECORDER);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		try {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Until permission is granted, a touch only asks for it, so the button enters the
				// on state only on a later touch.
				if(permissionGranted){
					setRecordState(RECORD_ON);
				}else {
					AndPermission.with(context).permission("android.permission.RECORD_AUDIO","android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE").onGranted(new Action() {
						@Override
						public void onAction(List<String> permissions) {
							permissionGranted = true;
						}
					}).onDenied(new Action() {
						@Override
						public void onAction(List<String> permissions) {
							permissionGranted = false;
							reset();
							Toast.makeText(context,"录音失败,请检查手机录音权限",Toast.LENGTH_LONG).show();
						}
					}).start();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves are ignored until MSG_START_RECORDER has set recording.
				if (recording) {
					if (isOutOfBounds(x, y)) {
						setRecordState(RECORD_CANCEL);
					} else {
						setRecordState(RECORD_ON);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// A recording already saved at the time limit only closes the dialog. Otherwise, no
				// recording, or a length outside 0.6 to 60 seconds, discards the file. A
				// delayed MSG_DISMISS also closes the dialog.
				if (!recording && recordSeconds >= MAX_RECORD_SECONDS) {
					dialog.dismiss();
				} else if (!recording || recordSeconds < MIN_RECORD_SECONDS || recordSeconds > MAX_RECORD_SECONDS) {
					if (recordSeconds < MIN_RECORD_SECONDS) {
						dialog.showMessage("录音时间过短");
					}else if (recordSeconds > 6.0f) {
						dialog.showMessage("录音时间不能超过60秒");
						if(finishListener != null){ 
							finishListener.onRecordFinished(recordSeconds, recorder.getFilePath());
						}
					} 
					recorder.cancelRecording();
					handler.sendEmptyMessageDelayed(MSG_DISMISS, 1300);
				} else if (state == RECORD_ON) {
					recorder.stopRecording();
					dialog.dismiss();
					if(finishListener != null){ 
						finishListener.onRecordFinished(recordSeconds, recorder.getFilePath());
					}
				} else if (state == RECORD_CANCEL) {
					dialog.dismiss();
					recorder.cancelRecording();
				}
				reset();
				break;
			case MotionEvent.ACTION_CANCEL:
				// Mirrors the release branch, but an over-length recording is not reported to the
				// listener here.
				if (!recording && recordSeconds >= MAX_RECORD_SECONDS) {
					dialog.dismiss();
				} else if (!recording || recordSeconds < MIN_RECORD_SECONDS || recordSeconds > MAX_RECORD_SECONDS) {
					if (recordSeconds < MIN_RECORD_SECONDS) {
						dialog.showMessage("录音时间过短");
					}else if (recordSeconds > 6.0f) {
						dialog.showMessage("录音时间不能超过60秒");
					} 
					recorder.cancelRecording();
					handler.sendEmptyMessageDelayed(MSG_DISMISS, 1300);
				} else if (state == RECORD_ON) {
					recorder.stopRecording();
					dialog.dismiss();
					if(finishListener != null){ 
						finishListener.onRecordFinished(recordSeconds, recorder.getFilePath());
					}
				} else if (state == RECORD_CANCEL) {
					recorder.cancelRecording();
				}
				reset();
				break;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onTouchEvent(event);
	}
	
	private void reset() {
		// Clearing recording ends the timer loop. Zeroing the seconds makes the next recording
		// count from 0.
		recording = false;
		dialog.dismiss();
		recordSeconds = 0;
		setRecordState(RECORD_WAIT);
	}
	/**
	 * 是否滑动超出范围
	 * @param x 
	 * @param y
	 * @return true 超出 false 未超出
	 */
	private boolean isOutOfBounds(int x, int y) {
		// x is checked only against the button's width, while y gets slop pixels of leeway above
		// and below the button.
		return x < 0 || x > getWidth() || y < -slop || y > getHeight() + slop;
	}
	
	private void setRecordState(int state) {
		// The text and dialog change only when the state actually changes, so repeated moves in
		// the same zone do nothing.
		if (this.state != state) {
			this.state = state;
			switch (state) {
			case RECORD_WAIT:
				setText("按住说话");
				break;
			case RECORD_ON:
				setText("松开结束");
				dialog.showRecordingHint();
				break;
			case RECORD_CANCEL:
				setText("取消发送");
				dialog.showCancelHint();
				break;
			}
		}
	}

	private float recordSeconds;
	private boolean recording;
	/**
	 * The handler is created without a Looper argument, so it runs on the thread that built the
	 * button.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_RECORDER:
				recording = true;
				// A new timer thread starts for each recording and ends when recording becomes
				// false.
				new Thread(timerTask).start();
				dialog.show();
				break;
			case MSG_UPDATE_VOICE:
				// The recorder is asked for a level on a scale of 7, which picks the matching
				// volume drawable.
				dialog.setVolume(recorder.getVoiceLevel(7));
				break;
			case MSG_DISMISS:
				dialog.dismiss();
				break;
			}
		}
	};
	/**
	 * 录制计时
	 */
	private Runnable timerTask = new Runnable() {
		@Override
		public void run() {
			while (recording) {
				try {
					Thread.sleep(100);
					// Example: after 6 ticks, about 600 ms, recordSeconds is near 0.6 and passes
					// the short-recording check.
					recordSeconds += 0.1f;
					if(recordSeconds >= MAX_RECORD_SECONDS){		//录制时间达到上限，自动保存
						// At the limit the recording is stopped and reported on the handler's
						// thread, which also closes the dialog. Clearing the flag ends the loop.
						recorder.stopRecording();
						recording = false;
						// The length and path are copied now, because a later reset() zeroes
						// recordSeconds before the posted runnable runs.
						final float seconds = recordSeconds;
						final String filePath = recorder.getFilePath();
						handler.post(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								if(finishListener != null){ 
									finishListener.onRecordFinished(seconds, filePath);
								}
							}
						});
					}else{
						handler.sendEmptyMessage(MSG_UPDATE_VOICE);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * 语音录制完成监听
	 */
	public interface AudioFinshListener {
		 void onRecordFinished(float seconds, String filePath);
	}

}
