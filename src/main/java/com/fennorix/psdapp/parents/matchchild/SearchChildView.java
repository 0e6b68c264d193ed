/*
 * View callbacks the child-search presenter uses to show found children, the list, or the empty
 * state.
 */
package com.fennorix.psdapp.parents.matchchild;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface SearchChildView extends IBaseView{
    public void showChildren(List<Child> children);

    public void showList();

    public void showEmpty();
}
