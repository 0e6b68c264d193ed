/*
 * Callback fired when the user picks one video homework entry.
 */
package com.fennorix.psdapp.student.homework.videohomework;

import com.fennorix.psdapp.teacher.homework.videohomework.VideoHomeworkFine;

public interface VideoHomeworkInterface {
    void onVideoHomeworkChosen(VideoHomeworkFine videoHomeworkFine);
}
