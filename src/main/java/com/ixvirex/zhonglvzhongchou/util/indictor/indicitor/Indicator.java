/*
 * Lays tabs out in a row and paints the ScrollBar over the selected tab after the children are
 * drawn. select stores the index and sets each child's selected state, and dispatchDraw reads that
 * index to place the bar.
 */
package com.ixvirex.zhonglvzhongchou.util.indictor.indicitor;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.sidebar.ScrollBar;

/**
 * 横向排列的标签栏，选中的标签下画出滑块。标签由 IndicatorViewPager 放入。
 */
public class Indicator extends LinearLayout {
	private ScrollBar scrollBar;
	private int selected;

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollBar(ScrollBar scrollBar) {
		this.scrollBar = scrollBar;
		invalidate();
	}

	/** 选中第 position 个标签。 */
	void select(int position) {
		selected = position;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = getChildAt(selected);
		// getChildAt returns null for an index with no child, for example before tabs are added,
		// so no bar is drawn then.
		if (scrollBar != null && tab != null) {
			scrollBar.draw(canvas, tab.getLeft(), 0, tab.getRight(), getHeight());
		}
	}
}
