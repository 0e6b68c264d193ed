/*
 * Records microphone audio into an AAC file in an MPEG-4 container through a single shared
 * instance. Callers set the output directory and file name, then call toggleRecord to start;
 * prepareRecord builds or reuses the MediaRecorder, points it at a fresh file and posts a
 * one-second check through RecorderHandler. Recording ends through toggleRecord, stopAndSave or
 * stopAndDiscard, and each of these stops the recorder and calls release, so the next start builds
 * a new MediaRecorder. Failures are logged and reported through RecorderCallBack.onError, and a
 * successful stopAndSave reports the file path through onSaved.
 */
package com.fennorix.psdapp.common.player.recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 录音机
 */
public class Recorder implements Handler.Callback {
    /**
     * Created lazily in getInstance; the private constructor makes that the only way to obtain a
     * Recorder.
     */
    private static Recorder instance;
    /**
     * Null whenever no recording is prepared, because release sets it to null; prepareRecord
     * creates it again with the audio settings.
     */
    private MediaRecorder mediaRecorder;
    private boolean recording = false;
    /**
     * Set on each prepareRecord from outputDir and fileName and kept after release, so
     * getOutputPath still returns the last file after recording stops.
     */
    private File outputFile;
    private String outputDir;
    private String fileName;
    private RecorderCallBack callBack;
    /**
     * Created with the looper of the thread that builds the singleton, so the one-second check in
     * handleMessage runs on that thread.
     */
    private RecorderHandler handler = new RecorderHandler(this);

    private Recorder() {
    }

    /**
     * 获取录音对象
     */
    public static Recorder getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (Recorder.class) {
                if (instance == null) {
                    instance = new Recorder();
                }
            }
        }
        return instance;
    }

    /**
     * 开始录音或停止录音，并缓存成音频文件
     */
    public void toggleRecord() {
        // Stopping here does not call onSaved, because only stopAndSave reports the finished path;
        // when stop throws, the partial file is deleted and onError fires before release.
        if (recording) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.debug("AudioRecord", "RuntimeException: stop mediaRecorder");
                outputFile.delete();
                notifyError();
            }
            release();
            recording = false;
        } else {
            // On failure prepareRecord has already reported the error and released the recorder,
            // so nothing more is done when it returns false.
            if (prepareRecord()) {
                try {
                    mediaRecorder.start();
                    recording = true;
                } catch (RuntimeException e) {
                    release();
                    notifyError();
                    Log.debug("AudioRecord", "RuntimeException: start record");
                }

            }
        }
    }

    /**
     * 设置录音文件名
     */
    public void setRecordName(String recordName) {
        // For example, recordName "12" gives the file a12.m4a in the directory returned by
        // ABFileUtil.getEmpAudioYpDir().
        this.setOutputDir(ABFileUtil.getEmpAudioYpDir());
        this.setFileName("a" + recordName + ".m4a");
    }

    /**
     * 停止录音并保存文件
     */
    public void stopAndSave() {
        // recording is cleared before stop so the flag is already false if stop throws; release in
        // finally runs on both paths.
        if (recording) {
            recording = false;
            try {
                mediaRecorder.stop();
                if (callBack != null) {
                    callBack.onSaved(getOutputPath());
                }
            } catch (RuntimeException e) {
                Log.debug("AudioRecord", "RutimeException: stopRecordSave");
                outputFile.delete();
                notifyError();
            } finally {
                release();
            }
        }
    }

    /**
     * 停止录音并且删除文件
     */
    public void stopAndDiscard() {
        if (recording) {
            recording = false;
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.debug("AudioRecord", "RuntimeException stop Record UnSave");
                notifyError();
            } finally {
                // The file is removed whether or not stop succeeded, because this path never keeps
                // the recording.
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                release();
            }
        }
    }

    /**
     * 准备录音
     */
    private boolean prepareRecord() {
        try {
            // The format settings are applied only to a newly created recorder, and because
            // release nulls it after every stop, each recording gets a fresh one; bit rate is in
            // bits per second and sampling rate in hertz.
            if (mediaRecorder == null) {
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setAudioEncodingBitRate(12000);
                mediaRecorder.setAudioChannels(1);
                mediaRecorder.setAudioSamplingRate(16000);
            }
            // If fileName is null, the File constructor throws NullPointerException, which the
            // catch below turns into onError and a false return; any file already at this path is
            // deleted so the new recording starts empty.
            outputFile = new File(outputDir, fileName);
            if (outputFile.exists()) {
                outputFile.delete();
            }
            mediaRecorder.setOutputFile(outputFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug("AudioRecord", "prepareRecord Exception");
            notifyError();
            release();
            return false;
        }
        try {
            mediaRecorder.prepare();
            // Posted once per successful prepare so that handleMessage checks the file one second
            // later.
            handler.sendEmptyMessageDelayed(1, 1000);
        } catch (IllegalStateException e) {
            Log.debug("AudioRecord", "IllegalStateException preparing MediaRecorder" + e.getMessage());
            release();
            notifyError();
            return false;
        } catch (IOException e) {
            Log.debug("AudioRecord", "IOException preparing MediaRecorder" + e.getMessage());
            release();
            notifyError();
            return false;
        }
        return true;
    }

    /**
     * 释放资源
     */
    public void release() {
        // reset returns the recorder to its idle state before release, and the field is nulled so
        // that prepareRecord builds a new one next time.
        recording = false;
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOutputPath() {
        // Returns an empty string before the first prepareRecord.
        return outputFile != null ? outputFile.getPath() : "";
    }

    public void setCallBack(RecorderCallBack callBack) {
        this.callBack = callBack;
    }

    public void notifyError() {
        if (callBack != null) {
            callBack.onError();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 开始录音一秒后文件仍为空，则停止录音
        if (msg.what == 1 && (outputFile == null || outputFile.length() <= 0)) {
            stopAndSave();
        }
        // Returning false marks the message as not consumed, though RecorderHandler ignores the
        // result.
        return false;
    }

    /**
     * 处理录音器的成功或者失败的回调
     */
    public interface RecorderCallBack {
        void onError();

        void onSaved(String path);
    }

    /**
     * Holds the Recorder only through a WeakReference and forwards each message to
     * Recorder.handleMessage, skipping messages once the Recorder has been collected.
     */
    public static class RecorderHandler extends Handler {
        private final WeakReference<Recorder> recorderRef;

        public RecorderHandler(Recorder recorder) {
            this.recorderRef = new WeakReference<>(recorder);
        }

        @Override
        public void handleMessage(Message msg) {
            if (recorderRef != null && recorderRef.get() != null) {
                recorderRef.get().handleMessage(msg);
            }
        }
    }
}
