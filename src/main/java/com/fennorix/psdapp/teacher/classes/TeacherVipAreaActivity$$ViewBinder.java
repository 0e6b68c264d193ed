/*
 * Finds each required view of the VIP area screen by id and stores it, cast to the field's type,
 * in the matching field of the target activity; unbind sets the same five fields back to null.
 */
package com.fennorix.psdapp.teacher.classes;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class TeacherVipAreaActivity$$ViewBinder<T extends TeacherVipAreaActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from source, and the quoted field name labels
        // that failure; castView then casts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.lv_teacher_vip_area, "field 'mLvTeacherVipArea'");
        target.mLvTeacherVipArea = finder.castView(view, R.id.lv_teacher_vip_area, "field 'mLvTeacherVipArea'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
        view = finder.findRequiredView(source, R.id.tv_xuemi, "field 'tvContributioncXuemi'");
        target.tvContributioncXuemi = finder.castView(view, R.id.tv_xuemi, "field 'tvContributioncXuemi'");
        view = finder.findRequiredView(source, R.id.ll_con_xuemi, "field 'llContributincXuemi'");
        target.llContributincXuemi = finder.castView(view, R.id.ll_con_xuemi, "field 'llContributincXuemi'");
        view = finder.findRequiredView(source, R.id.iv_zzt_dialog, "field 'ivZZTDialog'");
        target.ivZZTDialog = finder.castView(view, R.id.iv_zzt_dialog, "field 'ivZZTDialog'");
    }

    /**
     * After this the activity must not touch these fields, since each one is null again.
     */
    @Override public void unbind(T target) {
        target.mLvTeacherVipArea = null;
        target.mEmptyView = null;
        target.tvContributioncXuemi = null;
        target.llContributincXuemi = null;
        target.ivZZTDialog = null;
    }
}
