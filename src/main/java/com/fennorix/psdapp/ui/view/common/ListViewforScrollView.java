/*
 * A ListView that measures itself tall enough to show every row, so it can sit inside a scrolling
 * parent without scrolling on its own.
 */
package com.fennorix.psdapp.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewforScrollView extends ListView{
	public ListViewforScrollView(Context context) {
		super(context);
	}

	public ListViewforScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewforScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限制，使所有条目都能在ScrollView中展开
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The size is shifted right by two because a MeasureSpec keeps its mode in the top two
		// bits, which leaves 30 bits for the size.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
