/*
 * Single callback through which ClassEventPresenter delivers a page of events, or null when the
 * request fails.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.classevent;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface ClassEventView extends IBaseView {
    void showEvents(List<ClassEvent> classEvents);
}
