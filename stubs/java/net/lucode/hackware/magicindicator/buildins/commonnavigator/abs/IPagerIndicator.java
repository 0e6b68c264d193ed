// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator, not served on Maven Central):
// the mark under the selected title; it is given the title views to measure.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /**
     * The library hands PositionData, not views.
     */
    void onPositionDataProvide(List<View> titleViews);

    void onPageSelected(int position);
}
