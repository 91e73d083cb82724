/*
 * Declares the slider an indicator draws inside the selected tab's bounds, placed at the top or
 * bottom edge.
 */
package com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.sidebar;

import android.graphics.Canvas;

/**
 * 指示器中标出选中标签的滑块。
 */
public interface ScrollBar {
	enum Gravity {
		TOP, BOTTOM
	}

	/** 在选中标签所占的区域内画出滑块。 */
	void draw(Canvas canvas, int left, int top, int right, int bottom);
}
