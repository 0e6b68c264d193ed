/*
 * Records microphone audio into an AAC .m4a file through a lazily created singleton that wraps
 * MediaRecorder. Callers set the destination with setRecordName or setOutputDir and setFileName,
 * then call toggleRecording to start and stop. stopAndSave and stopAndDiscard end a recording and
 * either report the file path or delete the file. prepareRecorder configures the recorder and
 * schedules a one-second check through RecorderHandler, which stops the recording if the file is
 * still empty. Each failure path releases the MediaRecorder and reports through
 * RecorderCallBack.onRecordError, and each stop ends in release, so the next start always builds a
 * fresh recorder.
 */
package com.fennorix.psdapp.common.recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fennorix.android.util.ABFileUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 录制音频文件
 */
public class Recorder implements Handler.Callback {
    /**
     * Null between release and the next prepareRecorder; prepareRecorder builds and configures a
     * new one only when this is null.
     */
    private MediaRecorder mediaRecorder;
    /**
     * Becomes true only after start succeeds, and is cleared by release and by both stop methods,
     * so the stop methods do nothing when no recording is running.
     */
    private boolean recording=false;

    private String fileName;
    private String outputDir;
    /**
     * Rebuilt on each prepareRecorder from outputDir and fileName; getOutputPath and the
     * one-second empty-file check both read it.
     */
    private File outputFile;

    private static Recorder instance=null;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first calls
     * getInstance, so the delayed check runs on that thread.
     */
    private RecorderHandler handler=new RecorderHandler(this);
    private RecorderCallBack callBack;

    private Recorder(){}

    /**
     * The first call creates the instance and later calls return the same object, so its recorder,
     * output file and callback are shared by all callers.
     */
    public static Recorder getInstance(){
        if(instance==null){
            synchronized (Recorder.class){
                if(instance==null){
                    instance=new Recorder();
                }
            }
        }
        return instance;
    }

    //根据当前的状态进行开始录音和停止录音的管理
    public void toggleRecording() {
        // On the stop path a failed stop deletes the partial file and reports the error, but
        // release still runs afterwards.
        if (recording) {
            try {
                // MediaRecorder.stop throws RuntimeException when no valid audio was captured, for
                // example when it is called right after start.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.d("AudioRecord","RuntimeException: stop mediaRecorder");
                outputFile.delete();
                notifyError();
            }
            release();

            recording = false;
        } else {
            //准备录音
            if (prepareRecorder()) {
                //开始录音
                try {
                    // Reached only when prepareRecorder returned true; on false, prepareRecorder
                    // has already released the recorder and notified the callback.
                    mediaRecorder.start();
                    recording = true;
                } catch (RuntimeException e) {
                    release();
                    notifyError();

                    Log.d("AudioRecord","RuntimeException: start record");
                }
            }
        }
    }
    //主动停止录音，保存音频
    public void stopAndSave(){
        // The flag is cleared before stopping, so a second call, such as the one from the
        // empty-file check, finds nothing to stop.
        if(recording){
            recording=false;
            try {
                mediaRecorder.stop();
                if(callBack!=null){
                    // The saved callback fires only when stop succeeded, and passes the current
                    // outputFile path.
                    callBack.onRecordSaved(this.getOutputPath());
                }
            } catch (RuntimeException e) {
                // A failed stop is logged, its partial file deleted, and reported through the error
                // callback.
                Log.d("AudioRecord","RutimeException: stopRecordSave");
                outputFile.delete();
                notifyError();
            }finally {
                release();
            }
        }
    }
    //主动停止录音，不保存音频
    public void stopAndDiscard(){
        // Ends the recording without reporting a path; a failed stop still reaches the error
        // callback.
        if(recording){
            recording=false;
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.d("AudioRecord","RuntimeException stop Record UnSave");
                notifyError();
            }finally {
                // The file is deleted whether or not stop succeeded.
                if(outputFile.exists()){
                    outputFile.delete();
                }
                release();
            }
        }
    }

    /**
     * Stores the file in the directory from ABFileUtil.getEmpAudioYpDir; for example, recordName
     * "12" gives the file name "a12.m4a".
     */
    public void setRecordName(String recordName){
        setOutputDir(ABFileUtil.getEmpAudioYpDir());
        setFileName("a"+recordName+".m4a");
    }

    /**
     * Runs in the order MediaRecorder requires: audio source, output format, encoder and its
     * settings, output file, then prepare. Any failure releases the recorder, notifies the error
     * callback and returns false.
     */
    private boolean prepareRecorder(){
        try {
            // The settings are applied only to a newly built recorder: 12000 bits per second, one
            // channel, 16000 Hz sampling.
            if(mediaRecorder==null){
                mediaRecorder=new MediaRecorder();
                //音频的录入源
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                //录制的音频文件的输出格式
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                // 音频的编码格式
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                // 音频编码比特率
                mediaRecorder.setAudioEncodingBitRate(12000);
                // 录制音频通道数
                mediaRecorder.setAudioChannels(1);
                // 录制音频采样率(单位是HZ)
                mediaRecorder.setAudioSamplingRate(16000);
            }

            // Deletes any earlier file with the same name, so a repeated record name replaces the
            // old audio.
            outputFile=new File(outputDir,fileName);
            if(outputFile.exists()){
                outputFile.delete();
            }
            mediaRecorder.setOutputFile(outputFile.getPath());
        } catch (Exception e){
            e.printStackTrace();
            Log.d("AudioRecord","prepareRecord Exception");
            notifyError();
            release();
            return false;
        }

        try {
            // 准备录制
            mediaRecorder.prepare();
            // Queues message 1 for one second after prepare; handleMessage then stops the
            // recording if nothing has been written to the file.
            handler.sendEmptyMessageDelayed(1, 1000);
        } catch (IllegalStateException e) {
            Log.d("AudioRecord", "IllegalStateException preparing MediaRecorder" + e.getMessage());
            release();
            notifyError();
            return false;
        } catch (IOException e) {
            Log.d("AudioRecord", "IOException preparing MediaRecorder" + e.getMessage());
            release();
            notifyError();
            return false;
        }
        return true;
    }

    /**
     * Public and also called by the stop methods. reset returns the recorder to its idle state
     * before release frees it, and nulling the field forces prepareRecorder to build a new one.
     */
    public void release() {
        // 重置状态
        recording = false;
        // 释放
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public boolean isRecording(){
        return recording;
    }

    public void setOutputDir(String outputDir){
        this.outputDir=outputDir;
    }

    public void setFileName(String fileName){
        this.fileName=fileName;
    }

    /**
     * Returns an empty string until the first prepareRecorder has set outputFile.
     */
    public String getOutputPath(){
        return outputFile!=null?outputFile.getPath():"";
    }

    public void setCallBack(RecorderCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * @Description: 通知上层出现报错情况
     */
    public void notifyError(){
        if(callBack!=null){
            callBack.onRecordError();
        }
    }

    // 开始录制一秒后仍未写入数据则停止录音
    @Override
    public boolean handleMessage(Message msg) {
        // A file that is still missing or zero bytes long one second after prepare means no audio
        // arrived, so the recording is stopped through stopAndSave. That call does nothing if the
        // recording was already stopped. The return value is ignored by RecorderHandler.
        if(msg.what==1){
            if((outputFile==null)||(outputFile.length()<=0)){
                stopAndSave();
            }
        }
        return false;
    }

    /**
     * Holds the Recorder through a WeakReference and forwards each message to its handleMessage
     * only while the referent is still reachable.
     */
    public static class RecorderHandler extends Handler{
        private final WeakReference<Recorder> recorderRef;
        public RecorderHandler(Recorder recorder){
            recorderRef=new WeakReference<Recorder>(recorder);
        }

        @Override
        public void handleMessage(Message msg) {
            if(recorderRef!=null&&recorderRef.get()!=null){
                recorderRef.get().handleMessage(msg);
            }
        }
    }

    /**
     * Receives the saved file path after a successful stopAndSave, or an error notice from any
     * failed prepare, start or stop.
     */
    public interface RecorderCallBack{
        public void onRecordSaved(String outputPath);
        public void onRecordError();
    }
}
