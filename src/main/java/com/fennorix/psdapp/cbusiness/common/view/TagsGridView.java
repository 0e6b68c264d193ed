/*
 * Lets a GridView be measured to the full height of all its rows, so a scrolling parent can hold
 * it. The height constraint is replaced with a very large AT_MOST bound before the normal GridView
 * measurement.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TagsGridView extends GridView {

	public TagsGridView(Context context) {
	  // Each shorter constructor chains down to the three-argument one, using null attributes and
	  // style 0.
	  this(context, null);
	}

	public TagsGridView(Context context, AttributeSet attrs) {
	  this(context, attrs, 0);
	}

	public TagsGridView(Context context, AttributeSet attrs, int defStyle) {
	  super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	  // The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 is the largest size it
	  // can carry. The grid takes the total height of its rows rather than the parent's height.
	  int zoomHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	  super.onMeasure(widthMeasureSpec, zoomHeightMeasureSpec);
	}

}
