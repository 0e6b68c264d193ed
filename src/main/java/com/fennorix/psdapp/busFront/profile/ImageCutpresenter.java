/*
 * Uploads an image file by path and reports the outcome to an AddImageView. On success the
 * returned storage key becomes an ImageInfo that is added to the view. A failed response or a
 * failed transfer shows a toast instead. Progress is forwarded while the upload runs.
 */
package com.fennorix.psdapp.busFront.profile;

import android.content.Context;
import android.util.Log;

import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.bus.question.AddImageView;
import com.fennorix.psdapp.common.http.FileResourceClient;

import cz.msebera.android.httpclient.Header;

public class ImageCutpresenter  extends BasePresenter {
    private AddImageView view = null;
    public ImageCutpresenter(Context context, AddImageView view) {
        super(context, view);
        this.view = view;
    }
    public void updateImageFromUri(final String path) {
        FileResourceClient.uploadToAppService(context, new FastHttpResponseHandler(view ) {
            @Override
            public void onResponse(Response response) {
                if (!response.isSucceed()) {
                    // The server answered but reported failure, so its message is appended to the
                    // toast.
                    ImageCutpresenter.this.view.showToastMessage("消息发送失败." + response.getResMsg());
                } else {
                    Log.d("aaaa","成功");
                    // The stored key is read from the "path" field of the response.
                    String imageKey = response.getString("path");
                    ImageInfo imageInfo = new ImageInfo();
                    // The current time in milliseconds serves as the id, so two images added in
                    // the same millisecond share one.
                    imageInfo.setId(System.currentTimeMillis());
                    imageInfo.setType(3);
                    imageInfo.setKey(imageKey);
                    ImageCutpresenter.this.view.addImage(imageInfo);
                }
            }
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                ImageCutpresenter.this.view.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                // Reporting 100 of 100 lets the progress display finish even though the transfer
                // failed.
                ImageCutpresenter.this.view.onProgress(100, 100);
                ImageCutpresenter.this.view.showToastMessage("图片发送失败");
            }
        }, path);
    }
}
