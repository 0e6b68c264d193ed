// Stand-in for MagicIndicator's ViewPagerHelper (net.lucode.hackware.magicindicator, not served on Maven Central):
// passes a ViewPager's page changes to a MagicIndicator.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // The library also forwards scrolls; this stub drops them.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }
}
