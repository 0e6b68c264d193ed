/*
 * Records microphone audio to a new AMR-NB file in dir, named by a random UUID, through one shared
 * instance. startRecording configures and starts a fresh MediaRecorder, sets prepared and notifies
 * the listener, and getVoiceLevel reads the amplitude only while prepared is true. stopRecording
 * and cancelRecording both go through release, which clears prepared and frees the recorder;
 * cancel also deletes the file.
 */
package com.fennorix.psdapp.cbusiness.common.view.record;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音: 每次录音在 dir 下新建一个 amr 文件, 开始后通知 RecordStateListener
 */
public class RecordAudio {

	private static RecordAudio instance;

	private String dir;
	private MediaRecorder mediaRecorder;
	private String filePath;
	/**
	 * True only between a successful start and the next release; it guards getVoiceLevel.
	 */
	private boolean prepared;
	private RecordStateListener stateListener;

	private RecordAudio(String dir) {
		this.dir = dir;
	}

	/**
	 * 共用一个录音实例; 目录以第一次调用时为准
	 */
	public static synchronized RecordAudio getInstance(String dir, Context context) {
		if (instance == null) {
			instance = new RecordAudio(dir);
		}
		return instance;
	}

	public void setRecordStateListener(RecordStateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * 开始录音; 录音机启动失败时不通知监听器
	 */
	public void startRecording() {
		try {
			prepared = false;
			File file = new File(dir, UUID.randomUUID().toString() + ".amr");
			filePath = file.getAbsolutePath();
			mediaRecorder = new MediaRecorder();
			// Source, output format, encoder and output file are set in this order before prepare,
			// as MediaRecorder requires.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(filePath);
			mediaRecorder.prepare();
			mediaRecorder.start();
			prepared = true;
			if (stateListener != null) {
				stateListener.onRecordStart();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure frees the recorder; filePath still names the file of the failed attempt.
			release();
		}
	}

	/**
	 * 当前音量, 1 到 maxLevel
	 */
	public int getVoiceLevel(int maxLevel) {
		if (prepared) {
			try {
				// getMaxAmplitude gives 0 to 32767, so with maxLevel 7 an amplitude of 16384 gives
				// 7*16384/32768+1 = 4, silence gives 1 and the loudest sound gives 7.
				return maxLevel * mediaRecorder.getMaxAmplitude() / 32768 + 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 1;
	}

	/**
	 * 结束录音, 保留文件
	 */
	public void stopRecording() {
		release();
	}

	/**
	 * 取消录音, 删除文件
	 */
	public void cancelRecording() {
		release();
		if (filePath != null) {
			new File(filePath).delete();
			// Cleared so getFilePath returns null after a cancel.
			filePath = null;
		}
	}

	public String getFilePath() {
		return filePath;
	}

	private synchronized void release() {
		// Cleared first so getVoiceLevel stops reading a recorder that is being freed.
		prepared = false;
		if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();
			} catch (Exception e) {
				// stop 在没有录到声音时会抛出异常
			}
			// Runs even when stop threw, so the recorder is always freed and nulled.
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	public interface RecordStateListener {
		void onRecordStart();
	}
}
