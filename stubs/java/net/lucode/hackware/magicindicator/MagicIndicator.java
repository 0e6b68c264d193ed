// Stand-in for MagicIndicator's MagicIndicator (net.lucode.hackware.magicindicator, not served on Maven Central):
// the frame that holds a navigator and hands it the pager's page changes.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class MagicIndicator extends FrameLayout {
    private IPagerNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(IPagerNavigator navigator) {
        // The old navigator is dropped without onDetachFromMagicIndicator, which MagicIndicator
        // calls on it.
        this.navigator = navigator;
        removeAllViews();
        addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        navigator.onAttachToMagicIndicator();
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
