/*
 * Butter Knife view binder for MineReadingActivity. bind finds each of the eight annotated views
 * by resource id in the source, casts it to the field's type, and stores it on the target
 * activity. unbind clears the same fields.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.view.common.PlayerView;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;

public class MineReadingActivity$$ViewBinder<T extends MineReadingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails if a view is missing from the layout, and the quoted field name is
     * used in its error message. castView fails if the view has an unexpected type, so every id in
     * activity_mine_reading must exist with the matching widget class.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_btn, "field 'mIvBack'");
        target.mIvBack = (ImageView) finder.castView(view, R.id.back_btn, "field 'mIvBack'");
        view = finder.findRequiredView(source, R.id.iv_reading_speech, "field 'mIvSpeech'");
        target.mIvSpeech = (ImageView) finder.castView(view, R.id.iv_reading_speech, "field 'mIvSpeech'");
        view = finder.findRequiredView(source, R.id.iv_mime_reading_play, "field 'mIvLocal'");
        target.mIvLocal = (ImageView) finder.castView(view, R.id.iv_mime_reading_play, "field 'mIvLocal'");
        view = finder.findRequiredView(source, R.id.ll_mime_reading_play, "field 'mLlLocal'");
        target.mLlLocal = (LinearLayout) finder.castView(view, R.id.ll_mime_reading_play, "field 'mLlLocal'");
        view = finder.findRequiredView(source, R.id.tv_mime_reading_time, "field 'mTvTime'");
        target.mTvTime = (TextView) finder.castView(view, R.id.tv_mime_reading_time, "field 'mTvTime'");
        view = finder.findRequiredView(source, R.id.wv_reading, "field 'mWvReading'");
        target.mWvReading = (WebView) finder.castView(view, R.id.wv_reading, "field 'mWvReading'");
        view = finder.findRequiredView(source, R.id.player_view, "field 'mPlayer'");
        target.mPlayer = (PlayerView) finder.castView(view, R.id.player_view, "field 'mPlayer'");
        view = finder.findRequiredView(source, R.id.page_state_view, "field 'mPageState'");
        target.mPageState = (PageStateView) finder.castView(view, R.id.page_state_view, "field 'mPageState'");
    }

    /**
     * Clears every bound field so the activity no longer holds references to its views after
     * unbinding. Any field added to bind needs a matching line here.
     */
    @Override public void unbind(T target) {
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
