/*
 * View contract for a video list: it supplies search text and receives JxVideo results.
 */
package com.fennorix.psdapp.bus.weiVideo;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.entity.JxVideo;

import java.util.List;

public interface IVideoView extends IBaseView {
    void fillData(List<JxVideo> list);
    String getSearchKey();
}
