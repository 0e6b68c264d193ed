/*
 * Fills the activity's three view fields from the layout by id and clears them on unbind.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.student.homework.view.PlayerView;

public class ReadingPreviewActivity$$ViewBinder<T extends ReadingPreviewActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each view is required: findRequiredView looks it up, castView converts it to the field's
		// type, and the quoted field name is used in the error raised when the view is absent.
		view = finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'");
		target.mStateView = finder.castView(view, R.id.page_state_view, "field 'mStateView'");
		view = finder.findRequiredView(source, R.id.player_view, "field 'mPlayerView'");
		target.mPlayerView = finder.castView(view, R.id.player_view, "field 'mPlayerView'");
		view = finder.findRequiredView(source, R.id.wv_reading, "field 'mWvReading'");
		target.mWvReading = finder.castView(view, R.id.wv_reading, "field 'mWvReading'");
	}

	@Override
	public void unbind(T target) {
		// After unbind the fields are null, so the activity must not touch the views again.
		target.mStateView = null;
		target.mPlayerView = null;
		target.mWvReading = null;
	}
}
