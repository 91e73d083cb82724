/*
 * Draws a vertical wheel of adapter strings around a selected centre row, and turns drags and
 * flings into item changes. Gestures and the Scroller both feed pixel deltas into scrollItems.
 * scrollItems moves offset, steps currentItem when offset passes half a row, and fires the change
 * listeners. computeScroll drives flings frame by frame, and when the Scroller stops, justify
 * animates offset back to 0 through the same path.
 */
package com.ixvirex.zhonglvzhongchou.util.address;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮视图：竖直排列 WheelAdapter 的各项，中间一项为选中项；可拖动、快速滑动，停下时对齐到整项。
 */
public class WheelView extends View {
	// 可见的项数
	private static final int VISIBLE_ITEMS = 5;
	private WheelAdapter adapter;
	private int currentItem;
	private String label;
	// 拖动中各项的上下偏移（像素），停下时回到 0
	private int offset;
	/**
	 * Scroller y seen on the previous frame; reset to 0 whenever a fling or a justify starts,
	 * because both begin at y 0.
	 */
	private int lastScrollY;
	private int itemHeight;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint();
	private Scroller scroller;
	private GestureDetector detector;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Row height of 40dp, e.g. 120 px at density 3; all offset thresholds are relative to it.
		itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		linePaint.setColor(0xFFCCCCCC);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, so it is negated: dragging down
				// gives a positive dy and moves toward earlier items.
				scrollItems((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// Only the vertical velocity matters; the wide limits leave stopping to the
				// Scroller's own slowing and to scrollItems clamping at the ends.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -100000, 100000);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Resets the selection without notifying listeners, so swapping an adapter does not touch
		// a linked wheel.
		currentItem = 0;
		offset = 0;
		scroller.forceFinished(true);
		invalidate();
	}

	/** 选中项右侧显示的单位。 */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 超出范围的 index 不处理。 */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		scroller.forceFinished(true);
		offset = 0;
		setItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void setItem(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
		}
	}

	private void scrollItems(int dy) {
		int count = getItemsCount();
		int index = currentItem;
		offset += dy;
		// 偏移超过半项就换到相邻一项
		while (offset > itemHeight / 2 && index > 0) {
			index--;
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2 && index < count - 1) {
			index++;
			offset += itemHeight;
		}
		// 到了两头不再滚动
		if (index == 0 && offset > 0 || index == count - 1 && offset < 0) {
			offset = 0;
			scroller.forceFinished(true);
		}
		setItem(index);
		invalidate();
	}

	/** 回到整项位置。 */
	private void justify() {
		lastScrollY = 0;
		if (offset != 0) {
			// Scrolls by -offset over 200 ms; computeScroll feeds the steps to scrollItems until
			// offset reaches 0, and the justify call at the end then finds offset 0 and stops.
			scroller.startScroll(0, 0, 0, -offset, 200);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// scrollItems calls invalidate, which keeps computeScroll running each frame until the
			// Scroller finishes.
			scrollItems(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				justify();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An ACTION_UP the detector does not consume, as at the end of a plain drag or a tap,
		// snaps to a whole row; with no items, touches are swallowed with no effect.
		if (getItemsCount() > 0 && !detector.onTouchEvent(event)
				&& event.getActionMasked() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is always five rows, whatever the parent offers.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				itemHeight * VISIBLE_ITEMS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int center = getHeight() / 2;
		// 选中项上下各一条线
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
		// Puts the text's vertical middle on the centre line; ascent is negative, so (ascent +
		// descent) / 2 is the text middle's offset from the baseline.
		float baseline = center - (textPaint.ascent() + textPaint.descent()) / 2;
		// Draws one extra row above and below the five visible ones, so rows sliding in with
		// offset are already painted.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < getItemsCount()) {
				textPaint.setColor(i == 0 ? 0xFF000000 : 0xFF999999);
				canvas.drawText(adapter.getItem(index), getWidth() / 2f,
						baseline + i * itemHeight + offset, textPaint);
			}
		}
		if (label != null) {
			textPaint.setColor(0xFF000000);
			// With centred alignment, this x places the label's right edge at the view's right
			// edge.
			canvas.drawText(label, getWidth() - textPaint.measureText(label) / 2, baseline, textPaint);
		}
	}
}
