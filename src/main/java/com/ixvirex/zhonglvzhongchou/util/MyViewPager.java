/*
 * A ViewPager with a map from position to page view; each time a page is recorded, pages no longer
 * attached to a parent are dropped first.
 */
package com.ixvirex.zhonglvzhongchou.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 轮播图的 ViewPager，记下每个位置对应的页面 View。
 */
public class MyViewPager extends ViewPager {
	private Map<Integer, View> objs = new HashMap<Integer, View>();

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setObjectForPosition(View view, int position) {
		// 已移出的页面不再保留
		Iterator<View> it = objs.values().iterator();
		while (it.hasNext()) {
			// A null parent means the page is no longer in the pager; a newer view for the same
			// position simply replaces the old entry.
			if (it.next().getParent() == null) {
				it.remove();
			}
		}
		objs.put(position, view);
	}
}
