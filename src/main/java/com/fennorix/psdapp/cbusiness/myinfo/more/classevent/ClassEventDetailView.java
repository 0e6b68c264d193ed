/*
 * Display contract for one event's details: ClassEventDetailsPresenter reads the event id from it
 * and fills it with the publisher name, content and image URLs.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.classevent;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface ClassEventDetailView extends IBaseView {
    void showPublisher(String toBeModeruteName);

    void showContent(String briefOfEvent);

    void showImages(List<String> asList);

    String getEventId();
}
