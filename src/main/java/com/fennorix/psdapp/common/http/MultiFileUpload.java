/*
 * Uploads a list of local audio files one after another, each request started from the success
 * callback of the one before, and reports the outcome to an optional listener. cUploadPosition
 * tracks the current entry and each entry's status records which ones are done, so
 * startUploadFiles can be called again after a failure and only unfinished entries are sent. The
 * first failure stops the chain; when no entry is left as NO_UPLOAD the listener is told of
 * success and the local files are deleted. A static helper sends a single file with a
 * caller-supplied handler and no state.
 */
package com.fennorix.psdapp.common.http;

import com.fennorix.android.util.Log;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiFileUpload {
    /**
     * Starts empty; setMultiFileList leaves the old list in place when handed an empty or null
     * one.
     */
    private List<MultiFileInfo> multiFileList = new ArrayList<>();

    /**
     * Moves forward only after an entry succeeds or is already marked uploaded; reset to 0 on each
     * start and after the batch finishes.
     */
    private int cUploadPosition = 0;

    public void setMultiFileList(List<MultiFileInfo> fileList){
        if(Util.isEmpty(fileList)){ noCanUploadFile(); }else{
            this.multiFileList = fileList;
        }
    }

    public void startUploadFiles(){
        if(Util.isEmpty(multiFileList)){ noCanUploadFile(); }else{
            // Restarting at 0 suits a retry: for three files where the second failed, the first is
            // skipped as SUCCESS_UPLOAD and sending resumes at the second.
            cUploadPosition = 0;
            uploadSingleFile();
        }
    }

    private void uploadSingleFile(){
        // Relies on cUploadPosition being within the list; startUploadFiles and uploadNextFile
        // check that before calling.
        final MultiFileInfo multiFileInfo = multiFileList.get(cUploadPosition);
        String fileUrl = multiFileInfo.getFileUploadUrl();
        if(!StringUtil.isEmpty(fileUrl)){
            int currentFileStatus = multiFileInfo.getCurrentFileStatus();
            if(currentFileStatus == MultiFileInfo.NO_UPLOAD){
                OKRequestParams okRequestParams = ResBox.commonMapRequestParams();
                okRequestParams.put("duration",Util.toString(multiFileInfo.getFileDuration()));
                try {
                    File file = new File(fileUrl);
                    boolean exists = file.exists();
                    // A missing file fails the batch without sending any request.
                    if(!exists){
                        singleFileUploadFail("语音不存在");
                    }else{
                        // The file goes in the multipart field "audio_file" under its own name;
                        // the next step runs only when this asynchronous callback arrives.
                        OkHttp3Utils.uploadFile(ResBox.getInstance().uploadMediaAudio(),
                                okRequestParams, "audio_file", file.getName(), file, new OkHttpDefaultHttpResponseHander() {
                                    @Override
                                    public void onRequestSuccess(HttpResponse httpResponse) {
                                        // The reply's data must be an object with a "list" array;
                                        // only its first element's id is kept.
                                        List<ServiceFileInfo> serviceFileList = httpResponse.getAsList("list", ServiceFileInfo.class);
                                        if (Util.isEmpty(serviceFileList)) {
                                            singleFileUploadFail("上传语音失败");
                                        } else {
                                            ServiceFileInfo serviceFileInfo = serviceFileList.get(0);
                                            multiFileInfo.setCurrentFileStatus(MultiFileInfo.SUCCESS_UPLOAD);
                                            multiFileInfo.setFileUploadSuccessId(serviceFileInfo.getId());
                                            // Status is set before advancing so uploadNextFile's
                                            // scan no longer counts this entry as pending.
                                            cUploadPosition++;
                                            uploadNextFile();
                                        }
                                    }
                                    @Override
                                    public void onRequestFail(HttpResponse httpResponse) {
                                        // Reports the failure to the listener, which ends the
                                        // chain; the parent has already posted any token or
                                        // no-class event before dispatch.
                                        singleFileUploadFail("上传语音失败");
                                    }
                        });
                    }
                } catch (Exception e) {
                    // Catches errors raised while building or starting the request, not errors
                    // from the reply, which arrive in the callback.
                    singleFileUploadFail("上传语音失败");
                }
            }else if(currentFileStatus == MultiFileInfo.SUCCESS_UPLOAD){
                // An entry already uploaded is passed over without a request.
                cUploadPosition++;
                uploadNextFile();
            }
        }else{
            // An entry with an empty path stops the batch just like a failed upload.
            singleFileUploadFail("文件为空，为能上传");
        }
    }

    /**
     * Scans the whole list for NO_UPLOAD, not just entries after the position. Example with two
     * entries: after the first succeeds the position is 1 and the second is pending, so it is
     * sent; after that succeeds none is pending and success is reported. If entries remain pending
     * but the position is past the end, nothing further is called.
     */
    private void uploadNextFile(){
        Log.error("aaa","当前上传的位置"+cUploadPosition);
        boolean hasNOUpload= false;
        for(MultiFileInfo multiFileInfo : multiFileList){
            int currentFileStatus = multiFileInfo.getCurrentFileStatus();
            if(currentFileStatus == MultiFileInfo.NO_UPLOAD){
                hasNOUpload = true;
                break;
            }
        }
        if(!hasNOUpload){
            cUploadPosition = 0;
            uploadAllFilesSuccess();
        }else{
            if(cUploadPosition < multiFileList.size()){
                uploadSingleFile();
            }
        }
    }

    /**
     * Optional; every notification is dropped while it is null.
     */
    private MultiFileUpLoadListener mMultiFileUploadListener;

    public void setmMultiFileUploadListener(MultiFileUpLoadListener multiFileUploadListener) {
        this.mMultiFileUploadListener = multiFileUploadListener;
    }

    public interface MultiFileUpLoadListener{
        void noCanUploadFile();
        /**
         * Gets the whole list, so the caller can see which entries reached SUCCESS_UPLOAD before
         * the failure.
         */
        void singleFileUploadFail(List<MultiFileInfo> multiFileLists, String message);
        void allFileUploadSuccess(List<MultiFileInfo> multiFileListsNew);
    }

    private void noCanUploadFile(){
       if(mMultiFileUploadListener != null){
            mMultiFileUploadListener.noCanUploadFile();
       }
    }

    private void singleFileUploadFail(String message){
        if(mMultiFileUploadListener != null){
            mMultiFileUploadListener.singleFileUploadFail(multiFileList,message);
        }
    }

    /**
     * The listener runs before deletion, so the local files still exist during its callback.
     */
    private void uploadAllFilesSuccess(){
        if(mMultiFileUploadListener != null){
            mMultiFileUploadListener.allFileUploadSuccess(multiFileList);
        }
        deleteAllUploadFiles();
    }

    /**
     * Deletion is best-effort: a file that cannot be removed is left and no error is reported.
     */
    private void deleteAllUploadFiles(){
        for(MultiFileInfo multiFileInfo : multiFileList){
            File file = new File(multiFileInfo.getFileUploadUrl());
            try {
                file.delete();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unlike the batch path, this neither checks that the file exists nor tracks status; with an
     * empty path, or if starting the request throws, the handler is never called.
     */
    public static void uploadSingleFile(String audioUrl, int duration, OkHttpDefaultHttpResponseHander okHttpDefaultHttpResponseHander){
        if(!StringUtil.isEmpty(audioUrl)){
            OKRequestParams okRequestParams = ResBox.commonMapRequestParams();
            okRequestParams.put("duration",Util.toString(duration));
            try {
                File file = new File(audioUrl);
                OkHttp3Utils.uploadFile(ResBox.getInstance().uploadMediaAudio(),
                        okRequestParams, "audio_file", file.getName(), file,okHttpDefaultHttpResponseHander);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the list itself, so callers see statuses and ids as uploads progress.
     */
    public List<MultiFileInfo> getMultiFileList() {
        return multiFileList;
    }

}
