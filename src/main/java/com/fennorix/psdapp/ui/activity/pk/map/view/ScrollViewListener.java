/*
 * Callback that ObservableScrollView invokes after each scroll change, passing itself with the new
 * and old scroll coordinates.
 */
package com.fennorix.psdapp.ui.activity.pk.map.view;

public interface ScrollViewListener {


    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);


}
