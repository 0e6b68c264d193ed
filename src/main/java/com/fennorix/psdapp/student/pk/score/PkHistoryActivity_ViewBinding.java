/*
 * Binds PkHistoryActivity's list, state view and back button into its fields when constructed, and
 * clears those fields on unbind.
 */
package com.fennorix.psdapp.student.pk.score;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

/**
 * PK记录页面绑定
 */
public class PkHistoryActivity_ViewBinding implements Unbinder{
    private PkHistoryActivity target;

    @UiThread
    public PkHistoryActivity_ViewBinding(PkHistoryActivity target, View source){
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field if the ID is absent from
        // source or the view has a different type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.refreshListView_pk_history,"field 'mListView'", ListView.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'mStateView'", PageStateView.class);
        target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PkHistoryActivity target = this.target;
        // unbind may run only once: target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to the views after unbinding.
        target.mListView = null;
        target.mStateView = null;
        target.mBtnBack = null;
    }
}
