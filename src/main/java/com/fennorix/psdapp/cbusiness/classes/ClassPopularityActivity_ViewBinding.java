/*
 * Binds the views of ClassPopularityActivity into its annotated fields and clears them again. The
 * constructor looks up each view by id under the given source view, and unbind sets the same
 * fields back to null.
 */
package com.fennorix.psdapp.cbusiness.classes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

public class ClassPopularityActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound. It is cleared on unbind so that a second unbind can be detected.
     */
    private ClassPopularityActivity target;

    @UiThread
    public ClassPopularityActivity_ViewBinding(ClassPopularityActivity target, View source) {
        this.target = target;
        // Each lookup throws if the view is missing from the layout or has a different type, and
        // the description names the field in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", ActivityTitleLayout.class);
        target.mLvClass = Utils.findRequiredViewAsType(source, R.id.lv_class_popular, "field 'mLvClass'", ListView.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
        target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_rank_container, "field 'mLlContainer'", LinearLayout.class);
        target.mLlFirst = Utils.findRequiredViewAsType(source, R.id.ll_rank_first, "field 'mLlFirst'", LinearLayout.class);
        target.mLlSecond = Utils.findRequiredViewAsType(source, R.id.ll_rank_second, "field 'mLlSecond'", LinearLayout.class);
        target.mLlThird = Utils.findRequiredViewAsType(source, R.id.ll_rank_third, "field 'mLlThird'", LinearLayout.class);
        target.mPopularFirst = Utils.findRequiredViewAsType(source, R.id.popular_first, "field 'mPopularFirst'", ClassPopularityTopView.class);
        target.mPopularSecond = Utils.findRequiredViewAsType(source, R.id.popular_second, "field 'mPopularSecond'", ClassPopularityTopView.class);
        target.mPopularThird = Utils.findRequiredViewAsType(source, R.id.popular_third, "field 'mPopularThird'", ClassPopularityTopView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassPopularityActivity target = this.target;
        // A second call to unbind fails here, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views, so any use of them
        // afterwards fails with a null pointer.
        target.mTitle = null;
        target.mLvClass = null;
        target.mStateView = null;
        target.mLlContainer = null;
        target.mLlFirst = null;
        target.mLlSecond = null;
        target.mLlThird = null;
        target.mPopularFirst = null;
        target.mPopularSecond = null;
        target.mPopularThird = null;
    }
}
