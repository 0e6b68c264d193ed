/*
 * Receives banner image URLs and the autoplay switch from AdvertPresenter.
 */
package com.fennorix.psdapp.cbusiness.news;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface AdvertView extends IBaseView {
    public void showBanners(List<String> urls);
    public void setAutoPlay(boolean autoPlay);
}
