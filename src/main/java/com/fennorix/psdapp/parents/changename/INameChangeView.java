/*
 * Callbacks the name-change presenter uses to end loading and report success.
 */
package com.fennorix.psdapp.parents.changename;

import com.fennorix.android.mvp.IBaseView;

public abstract interface INameChangeView extends IBaseView {
    public abstract void onRequestFinished();
    public abstract void onNameChanged();
}
