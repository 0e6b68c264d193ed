/*
 * Assigns the version list and its empty view from the version picker's layout, and nulls both
 * again in unbind.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

public class PracticeVersionSelectActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.pk.PracticeVersionSelectActivity>
        implements ButterKnife.ViewBinder<T>
{

    public PracticeVersionSelectActivity$$ViewBinder()
    {
    }

    public void bind(ButterKnife.Finder finder, T target, Object obj)
    {
        // findRequiredView throws if the id is missing, and castView checks that the view is a
        // RefreshListViewL.
        target.mLvPracticeVersion = (RefreshListViewL)finder.castView((View)finder.findRequiredView(obj, R.id.lv_practice_version, "field 'mLvPracticeVersion'"), R.id.lv_practice_version, "field 'mLvPracticeVersion'");
        target.mEmptyVersion = (MEmptyView)finder.castView((View)finder.findRequiredView(obj, R.id.mv_empty_version, "field 'mEmptyVersion'"), R.id.mv_empty_version, "field 'mEmptyVersion'");
    }

    public void unbind(T target)
    {
        target.mLvPracticeVersion = null;
        target.mEmptyVersion = null;
    }
}
