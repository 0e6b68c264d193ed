/*
 * View contract for displaying a list of JxVideo entries.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.video;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface IVideoView extends IBaseView {
    void showVideoList(List<JxVideo> videos);
}
