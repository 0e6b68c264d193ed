/*
 * Turns the server's voice-comment list for one homework answer into Speech items with playable
 * addresses, then hands them to the view along with the caller's position. AudioPresenter must set
 * presenter and position before the request is posted.
 */
package com.fennorix.psdapp.cbusiness.audio;

import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

class SpeechListResponseHandler extends OkHttpDefaultHttpResponseHander {

    AudioPresenter presenter;
    List<Speech> speeches;
    int position;

    @Override
    public void onRequestSuccess(HttpResponse response) {

        speeches = response.getAsList("list",
                Speech.class);
        // A missing list becomes an empty one, so on success the view never gets null.
        if (speeches == null) {
            speeches = new ArrayList<Speech>();
        }
        for (Speech speech : speeches) {
            // furl is the play base address from ResBox followed by the item's relative audioUrl;
            // Speech.setPlayUrl later prefers url over it.
            speech.setFurl(ResBox.getInstance().playMp3() + speech.getAudioUrl());
        }
        presenter.view.showSpeeches(speeches, position);
    }

    @Override
    public void onRequestFail(HttpResponse response) {
        super.onRequestFail(response);
        // speeches is null here unless an earlier success on this same handler set it; both
        // branches refresh the view, and only the second adds a toast.
        if (response.isRequestFail()) {
            presenter.view.showSpeeches(speeches, position);
        } else {
            presenter.view.showToast("加载语音列表失败");
            presenter.view.showSpeeches(speeches, position);
        }
    }
}
