/*
 * Binds and releases the three views that LearnedCourseListActivity declares with @Bind. bind
 * finds each required view by resource id in the given source and casts it to the field's type.
 * unbind sets the same fields back to null. The ids and field names here must match the activity's
 * annotations, or the required lookup fails and reports the quoted field description.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;

public class LearnedCourseListActivity$$ViewBinder<T extends LearnedCourseListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_course, "field 'mRlCourse'");
        target.mRlCourse = (RefreshListViewL) finder.castView(view, R.id.rl_course, "field 'mRlCourse'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyDataView'");
        target.emptyDataView = (EmptyDataView) finder.castView(view, R.id.empty_view, "field 'emptyDataView'");
        view = finder.findRequiredView(source, R.id.ll_video, "field 'llVideo'");
        target.llVideo = (LinearLayout) finder.castView(view, R.id.ll_video, "field 'llVideo'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field drops the activity's references to its views once the layout
        // is released.
        target.mRlCourse = null;
        target.emptyDataView = null;
        target.llVideo = null;
    }
}
