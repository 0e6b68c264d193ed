/*
 * Interface extending IBaseView. It declares no members of its own.
 */
package com.fennorix.psdapp.busFront.chat;

import com.fennorix.android.mvp.IBaseView;

public interface PresonalValuationData<T> extends IBaseView {
}
