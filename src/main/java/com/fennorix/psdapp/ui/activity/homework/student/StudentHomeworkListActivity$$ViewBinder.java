/*
 * Binds the five required views of the homework list screen into the activity's fields: the
 * subject filter panel, the filter icon, the refreshable list, the page state view and the back
 * button. Each view is found by its id and cast to the field's type. unbind nulls the same five
 * fields so the activity stops holding the views.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;
import com.fennorix.psdapp.ui.view.homework.student.HomeworkListSubjectView;

public class StudentHomeworkListActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.homework.student.StudentHomeworkListActivity>
		implements
		ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder,
			final T target, Object source) {
		// findRequiredView fails with the quoted field description when the id is not in the
		// layout, and castView fails the same way when the view's type does not match the field.
		target.mHomeworkListSubjectView =
				(HomeworkListSubjectView)finder.castView((View)finder
						.findRequiredView(source,
								R.id.sb_subject_filter,
								"field 'mHomeworkListSubjectView'"),
						R.id.sb_subject_filter,
						"field 'mHomeworkListSubjectView'");
		target.mIvFilter =
				(ImageView)finder.castView((View)finder
						.findRequiredView(source,
								R.id.iv_filter,
								"field 'mIvFilter'"),
						R.id.iv_filter,
						"field 'mIvFilter'");
		target.mLvStuHomework =
				(RefreshListViewL)finder.castView((View)finder
						.findRequiredView(source,
								R.id.lv_stu_homework,
								"field 'mLvStuHomework'"),
						R.id.lv_stu_homework,
						"field 'mLvStuHomework'");
		target.mStateView =
				(PageStateView)finder.castView((View)finder
						.findRequiredView(source,
								R.id.page_state_view,
								"field 'mStateView'"),
						R.id.page_state_view,
						"field 'mStateView'");
		target.mBtnBack =
				(ImageView)finder.castView((View)finder
						.findRequiredView(source,
								R.id.btn_back,
								"field 'mBtnBack'"),
						R.id.btn_back,
						"field 'mBtnBack'");
	}

	@Override
	public  void unbind(T target) {
		target.mHomeworkListSubjectView = null;
		target.mIvFilter = null;
		target.mLvStuHomework = null;
		target.mStateView = null;
		target.mBtnBack = null;
	}
}
