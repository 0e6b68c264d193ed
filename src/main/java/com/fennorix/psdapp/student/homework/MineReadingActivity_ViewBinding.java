/*
 * Connects MineReadingActivity's view fields to the inflated layout. The constructor looks up each
 * id in source and assigns the view to the matching field of target, and unbind later clears those
 * fields. Utils.findRequiredViewAsType throws an IllegalStateException naming the field from the
 * quoted description when a view is missing or of another type, so layout ids and field types must
 * match.
 */
package com.fennorix.psdapp.student.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.view.PlayerView;

public class MineReadingActivity_ViewBinding implements Unbinder {
    private MineReadingActivity target;

    @UiThread
    public MineReadingActivity_ViewBinding(MineReadingActivity target, View source) {
        this.target = target;

        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'mIvBack'", ImageView.class);
        target.mIvSpeech = Utils.findRequiredViewAsType(source, R.id.iv_reading_speech, "field 'mIvSpeech'", ImageView.class);
        target.mIvLocal = Utils.findRequiredViewAsType(source, R.id.iv_mime_reading_play, "field 'mIvLocal'", ImageView.class);
        target.mLlLocal = Utils.findRequiredViewAsType(source, R.id.ll_mime_reading_play, "field 'mLlLocal'", LinearLayout.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_mime_reading_time, "field 'mTvTime'", TextView.class);
        target.mWvReading = Utils.findRequiredViewAsType(source, R.id.wv_reading, "field 'mWvReading'", WebView.class);
        target.mPlayer = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayer'", PlayerView.class);
        target.mPageState = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mPageState'", PageStateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineReadingActivity target = this.target;
        // A second unbind throws because target is cleared on the first call; the local copy keeps
        // the activity reachable while its fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mIvSpeech = null;
        target.mIvLocal = null;
        target.mLlLocal = null;
        target.mTvTime = null;
        target.mWvReading = null;
        target.mPlayer = null;
        target.mPageState = null;
    }
}
