/*
 * Base for question fragments, each of which must save the user's answer and stop its media.
 */
package com.fennorix.psdapp.student.newhomework.fragment;

import android.support.v4.app.Fragment;

/**
 * 基础题目Fragment
 */
public abstract class BaseTopicFragment extends Fragment {
    public abstract void saveUserAnswer();
    public abstract void stopMedia();
}
