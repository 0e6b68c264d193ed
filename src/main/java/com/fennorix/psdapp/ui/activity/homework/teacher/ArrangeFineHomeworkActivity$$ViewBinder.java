/*
 * Attaches the CheckBox with id ck_sign_nature to the activity's mCkSignNature field during bind,
 * which fails if that view is absent from the layout. Unbind clears the field again.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;

public class ArrangeFineHomeworkActivity$$ViewBinder<T extends ArrangeFineHomeworkActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ck_sign_nature, "field 'mCkSignNature'");
        target.mCkSignNature = finder.castView(view, R.id.ck_sign_nature, "field 'mCkSignNature'");
    }

    @Override
    public void unbind(T target) {
        target.mCkSignNature = null;
    }
}
