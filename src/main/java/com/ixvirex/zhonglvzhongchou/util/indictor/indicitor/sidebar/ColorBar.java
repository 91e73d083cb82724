/*
 * Fills a solid-coloured strip of the given height along the top or bottom edge of the rectangle
 * it is handed.
 */
package com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 纯色滑块：在选中标签的顶边或底边画一条 height 像素高的色条。
 */
public class ColorBar implements ScrollBar {
	private Paint paint = new Paint();
	private int height;
	private Gravity gravity;

	public ColorBar(Context context, int color, int height, Gravity gravity) {
		paint.setColor(color);
		this.height = height;
		this.gravity = gravity;
	}

	@Override
	public void draw(Canvas canvas, int left, int top, int right, int bottom) {
		if (gravity == Gravity.TOP) {
			canvas.drawRect(left, top, right, top + height, paint);
		} else {
			canvas.drawRect(left, bottom - height, right, bottom, paint);
		}
	}
}
