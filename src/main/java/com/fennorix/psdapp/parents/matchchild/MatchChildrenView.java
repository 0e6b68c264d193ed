/*
 * Callback the child-matching presenter calls once the server accepts a match.
 */
package com.fennorix.psdapp.parents.matchchild;

import com.fennorix.android.mvp.IBaseView;

public interface MatchChildrenView extends IBaseView{

    void onMatchSuccess();
}
