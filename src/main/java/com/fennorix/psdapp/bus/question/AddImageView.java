/*
 * Defines the contract for screens that add picked images, return the uploaded image keys for
 * submission, and show upload progress as current out of total.
 */
package com.fennorix.psdapp.bus.question;

import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.android.mvp.IBaseView;

public interface AddImageView extends IBaseView {

    public void addImage(ImageInfo info);
    /**
     * 获取提交时图片的key
     * @return
     */
    String getImageKeys();

    /**
     * 刷新图片上传的进度
     * @param current
     * @param total
     */
    @Override
    void onProgress(int current, int total);

}
