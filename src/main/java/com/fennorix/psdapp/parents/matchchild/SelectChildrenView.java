/*
 * Callbacks SelectChildrenPresenter uses to fill the list, report a saved match, prompt when no
 * child is linked, show a load error, or open class joining.
 */
package com.fennorix.psdapp.parents.matchchild;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;

import java.util.List;

public interface SelectChildrenView extends IBaseView {

    public void showChildren(List<FunctionItem> list);

    public void onMatchSuccess();

    public void showNoChildDialog();

    public void showLoadError();

    public void gotoJoinClass();
}
