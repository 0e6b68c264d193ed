/*
 * Uploads a list of images one at a time and reports progress, the comma-joined returned keys, or
 * an error to a listener. startUpload resets the position, then uploadCurrentImage walks the
 * shared list. Entries that are not type 1, or are already uploaded, are skipped; the rest are
 * compressed in a background task and posted with the user id and token through the shared client.
 * A non-empty path in the reply becomes the entry's key before uploadNextOrFinish moves on, and
 * after the last entry onUploadSuccess receives getUploadedKeys. setImageInfoList must be called
 * before startUpload.
 */
package com.fennorix.psdapp.common.util;

import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.util.ABImageProcess;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpLoadFileUtilNew {

    private static String logTag = "UpLoadFileUtil";

    /**
     * One client shared by every instance; its timeout is 10000 ms for ordinary calls and is
     * raised to 30000 ms while a file posts.
     */
    private static AsyncHttpClient httpClient;

    static {
        httpClient = new AsyncHttpClient();
        httpClient.setTimeout(10000);
    }

    private UpLoadImageFileListener listener;
    private List<ImageInfo> imageInfoList;
    /**
     * Index of the entry being handled; it advances only after an entry is skipped or its upload
     * returns a non-empty path.
     */
    private int currentIndex = 0;

    public void setImageInfoList(List<ImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }

    public UpLoadFileUtilNew(UpLoadImageFileListener listener) {
        this.listener = listener;
    }

    public void startUpload() {
        // Restarting at 0 still skips entries already flagged as uploaded, so a repeat call only
        // sends the entries that failed or never ran.
        currentIndex = 0;
        if (Util.isEmpty(imageInfoList)) {
            listener.onUploadError("没有要上传的图片");
        } else {
            uploadCurrentImage();
        }
    }

    private void uploadCurrentImage() {
        // Only type 1 entries not yet uploaded are sent; any other entry just advances the index.
        if (imageInfoList.get(currentIndex).getType() == 1 && !imageInfoList.get(currentIndex).isUpLoad()) {
            RequestParams params = ResBox.commonRequestParams();
            params.put("userId", Token.getUserId());
            params.put("token", Token.getTokenJson());
            uploadFile(ResBox.getInstance().uploadPictoService(),params, imageInfoList.get(currentIndex).getUrl(), new FastHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // When the list starts with a type 1 entry the reported number is
                    // currentIndex+1; otherwise it is currentIndex. For example, [type 2, type 1]
                    // reports 1 for index 1, the same number a list starting with type 1 reports
                    // for index 0.
                    if (imageInfoList.get(0).getType()==1){
                        listener.onUploadProgress(currentIndex+1);
                    }else {
                        listener.onUploadProgress(currentIndex);
                    }
                }

                @Override
                public void onResponse(Response response) {
                    // A failure stops the chain here: currentIndex stays on the failed entry and
                    // no later entries are attempted.
                    if (!response.isSucceed()) {
                        notifyUploadFailed();
                    } else {
                        String path = response.getString("path");
                        if (StringUtil.isNotEmpty(path)) {
                            imageInfoList.get(currentIndex).setKey(path);
                            imageInfoList.get(currentIndex).setIsUpLoad(true);
                            currentIndex++;
                            uploadNextOrFinish();
                        } else {
                            notifyUploadFailed();
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    notifyUploadFailed();
                }
            });
        }else {
            currentIndex++;
            uploadNextOrFinish();
        }


    }


    private void notifyUploadFailed() {
        listener.onUploadError("图片上传失败");
    }


    private void uploadNextOrFinish() {
        // Recurses through uploadCurrentImage until the index passes the end, then reports success
        // once with all keys.
        if (currentIndex <= imageInfoList.size() - 1) {
            uploadCurrentImage();
        } else if (currentIndex > imageInfoList.size() - 1) {
            listener.onUploadSuccess(getUploadedKeys());
        }
    }

    /**
     * Joins the keys of type 1 entries with commas and leaves out other types, e.g. keys a and b
     * give "a,b".
     */
    public String getUploadedKeys(){
        StringBuffer keysBuffer = new StringBuffer();
        for (int i = 0; i < imageInfoList.size(); i++) {
            if(imageInfoList.get(i).getType() ==1){
                keysBuffer.append(imageInfoList.get(i).getKey() + ",");
            }
        }
        // 去掉末尾多余的逗号
        if (keysBuffer.length() > 0) {
            keysBuffer.deleteCharAt(keysBuffer.length()-1);
        }
        return keysBuffer.toString();
    }


    public static interface UpLoadImageFileListener {
        void onUploadProgress(int index);
        void onUploadSuccess(String keys);
        void onUploadError(String errorMessage);
    }



    private void uploadFile(final String requestUrl, final RequestParams params, final String filePath,
                            final FastHttpResponseHandler handler) {
        // With an empty path only a warning is logged and handler is never invoked, so the
        // listener gets no progress, success or error call for this entry.
        if (StringUtil.isEmpty(filePath)) {
            Log.warn(logTag, "没有要上传的文件");
        } else {
            final List<File> tempFiles = new ArrayList<File>();
            // try re-size the image
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... unuse) {
                    try {
                        File destFile = new File(AddImageUtils.newJpgFilePath());
                        ABImageProcess.compressImage(destFile, filePath, 712.0F, 960.0F, 80);
                        params.put("profile_picture", destFile);
                        tempFiles.add(destFile);
                    } catch (Exception e) {
                        Log.errorWithThrowable(logTag, "没有找到文件", e);
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void arg0) {
                    // Runs on the main thread. The longer timeout covers the file post, and both
                    // the response and failure callbacks set it back to 10000.
                    httpClient.setTimeout(30000);
                    httpClient.post(requestUrl, params, new FastHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            handler.onStart();
                        }

                        @Override
                        public void onResponse(Response response) {
                            httpClient.setTimeout(10000);
                            // The temporary JPG is deleted on response, failure and cancel, before
                            // the caller's handler runs.
                            deleteFiles(tempFiles);
                            handler.onResponse(response);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            httpClient.setTimeout(10000);
                            deleteFiles(tempFiles);
                            handler.onFailure(statusCode, headers, responseBody, error);
                            // Cancels every request pending on the shared client, not just this
                            // one.
                            httpClient.cancelAllRequests(true);
                        }

                        @Override
                        public void onCancel() {
                            deleteFiles(tempFiles);
                            httpClient.cancelAllRequests(true);
                        }
                    });
                }

                @Override
                protected void onPreExecute() {

                }
            };
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * A null list is ignored; if one delete throws, the remaining files are still tried.
     */
    public static void deleteFiles(List<File> tempFiles) {
        if (tempFiles != null) {
            for (File file : tempFiles) {
                try {
                    file.delete();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
