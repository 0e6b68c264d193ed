/*
 * Copies the three views this activity uses from the inflated layout into its fields, and later
 * drops them. bind looks each view up by id through the finder, which fails if the view is absent,
 * then casts it to the field's type. unbind nulls the same three fields so the activity no longer
 * points at those views.
 */
package com.fennorix.psdapp.student.homework;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;

public class StudentUnFinishedHomeworkListActivity$$ViewBinder<T extends StudentUnFinishedHomeworkListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is only used in the error text when the id is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.lv_stu_homework, "field 'mLvStuHomework'");
        target.mLvStuHomework = finder.<RefreshListViewL>castView(view, R.id.lv_stu_homework, "field 'mLvStuHomework'");
        view = finder.findRequiredView(source, R.id.page_state_view, "field 'mStateView'");
        target.mStateView = finder.<PageStateView>castView(view, R.id.page_state_view, "field 'mStateView'");
        view = finder.findRequiredView(source, R.id.back_btn, "field 'mBtnBack'");
        target.mBtnBack = finder.<ImageView>castView(view, R.id.back_btn, "field 'mBtnBack'");
    }

    @Override public void unbind(T target) {
        target.mLvStuHomework = null;
        target.mStateView = null;
        target.mBtnBack = null;
    }
}
