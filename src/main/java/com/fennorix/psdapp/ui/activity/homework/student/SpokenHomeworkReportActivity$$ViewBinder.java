/*
 * Looks up the required list view with id lv_spoken_list in the source, casts it to
 * RefreshListViewL and stores it in the activity's mRlSpokenList; unbind sets that field back to
 * null so the activity stops holding the view.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

public class SpokenHomeworkReportActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.homework.student.SpokenHomeworkReportActivity>
		implements
		ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder,
			final T target, Object source) {
		target.mRlSpokenList =
				(RefreshListViewL)finder.castView((View)finder
						.findRequiredView(source,
								R.id.lv_spoken_list,
								"field 'mRlSpokenList'"),
						R.id.lv_spoken_list,
						"field 'mRlSpokenList'");
	}

	@Override
	public  void unbind(T target) {
		target.mRlSpokenList = null;
	}
}
