/*
 * Computes a height from every row view the adapter builds and writes it into the list's layout
 * params.
 */
package com.fennorix.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView 工具类
 */
public class ListViewUtil {

	/**
	 * 按全部行的高度设置 ListView 的高度, 让它在 ScrollView 中完整显示。没有适配器时不做处理。
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes an UNSPECIFIED spec on both axes, so each row reports its
			// natural height. For example, three 40px rows with a 2px divider give 120 + 2*2 =
			// 124.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
