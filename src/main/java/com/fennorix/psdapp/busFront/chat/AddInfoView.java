/*
 * Callbacks a presenter uses to read the typed content, title and image keys, set a ready flag,
 * report upload progress, add images and signal completion.
 */
package com.fennorix.psdapp.busFront.chat;

import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.android.mvp.IBaseView;

public interface AddInfoView extends IBaseView
{
    String getContent();

    String getInfoTitle();

    String getImageKeys();

    void setIsOk(boolean isOk);

    void submitOver();

    void onProgress(int current, int total);

    void addImage(ImageInfo imageInfo);
}
