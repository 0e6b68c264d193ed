/*
 * Declares the screen contract for a reading question: the presenter shows the question and its
 * info, hands over an audio resource to play, and reports when recording and playback start and
 * stop.
 */
package com.fennorix.psdapp.student.homework.viewinterface;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.ReadingQuestion;
import com.fennorix.psdapp.student.homework.presenter.SHAudioResource;

public interface MineReadingView extends IBaseView {
    // 试题信息展示
    void showReadingQuestion(ReadingQuestion question, Question questionInfo);

    // 展示信息， 播放声音
    void playAudio(SHAudioResource resource);

    // 录制回调
    void onRecordStart();

    void onRecordStop();

    // 播放回调
    void onPlayStart();

    void onPlayStop();

}
