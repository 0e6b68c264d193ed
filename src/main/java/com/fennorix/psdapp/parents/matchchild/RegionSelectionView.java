/*
 * Callback that delivers a loaded list of regions to the screen showing them.
 */
package com.fennorix.psdapp.parents.matchchild;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

public interface RegionSelectionView extends IBaseView {

    void showRegions(List<Region> regions);
}
