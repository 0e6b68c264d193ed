/*
 * Connects the practice subject detail activity to its layout: it assigns the title bar, the two
 * version labels, the change-version label, the level grid and the empty view, and routes taps on
 * the change-version row to the activity's onClick(). bind must run before the activity reads
 * these fields, and unbind sets them back to null.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.MEmptyView;

public class PracticeSubjectDetailActivity$$ViewBinder<T extends com.fennorix.psdapp.ui.activity.pk.PracticeSubjectDetailActivity>
        implements ButterKnife.ViewBinder<T>
{

    public PracticeSubjectDetailActivity$$ViewBinder()
    {
    }

    public void bind(ButterKnife.Finder finder, final T target, Object obj)
    {
        // findRequiredView throws when the id is absent from the inflated layout, and castView
        // checks the view's type. The quoted string names the field in that error, so a layout
        // mismatch fails here at bind time rather than as a null field later.
        target.mTlTitle = (ActivityTitleLayout)finder.castView((View)finder.findRequiredView(obj, R.id.tl_title, "field 'mTlTitle'"), R.id.tl_title, "field 'mTlTitle'");
        target.mTvMaterVersion = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.tv_mater_version, "field 'mTvMaterVersion'"), R.id.tv_mater_version, "field 'mTvMaterVersion'");
        target.mTvVolumeVersion = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.tv_volume_version, "field 'mTvVolumeVersion'"), R.id.tv_volume_version, "field 'mTvVolumeVersion'");
        target.mTvChangeVersion = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.tv_change_version, "field 'mTvChangeVersion'"), R.id.tv_change_version, "field 'mTvChangeVersion'");
        target.mGvPracticeLevel = (GridView)finder.castView((View)finder.findRequiredView(obj, R.id.gv_practice_level, "field 'mGvPracticeLevel'"), R.id.gv_practice_level, "field 'mGvPracticeLevel'");
        target.mEmptySubjectDetail = (MEmptyView)finder.castView((View)finder.findRequiredView(obj, R.id.mv_practice_subject_detail, "field 'mEmptySubjectDetail'"), R.id.mv_practice_subject_detail, "field 'mEmptySubjectDetail'");
        ((View)finder.findRequiredView(obj, R.id.rl_change_version, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View p0)
            {
                // target is declared final in bind so this anonymous listener can reach the
                // activity.
                target.onClick();
            }

        });
    }

    /**
     * Only the six view fields are reset; the click listener stays attached to the row view.
     */
    public void unbind(T target)
    {
        target.mTlTitle = null;
        target.mTvMaterVersion = null;
        target.mTvVolumeVersion = null;
        target.mTvChangeVersion = null;
        target.mGvPracticeLevel = null;
        target.mEmptySubjectDetail = null;
    }
}
