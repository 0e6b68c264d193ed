/*
 * Lets a GridView be measured to the full height of all its rows, so a scrolling parent can hold
 * it. Each height constraint is replaced with a very large AT_MOST bound before the normal
 * GridView measurement runs.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MeasureSpec keeps the mode in its top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size it can carry. Under AT_MOST the GridView takes the total height of its rows, not
		// the height the parent offered.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
