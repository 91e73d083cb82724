/*
 * ViewPager whose paging can be switched off at runtime through setResponseEvent.
 */
package com.ixvirex.zhonglvzhongchou.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChiledViewPager extends ViewPager
{
  
	 // 为false时吞掉触摸事件，不再翻页
	 private boolean isResponseEvent=true;
		/**
		 * The two-argument constructor is the one used when the pager is inflated from XML.
		 */
		public ChiledViewPager(Context context, AttributeSet attrs) {
			super(context, attrs);
		}


		public ChiledViewPager(Context context) {
			super(context);

		}

		public boolean isResponseEvent() {
			return isResponseEvent;
		}

		public void setResponseEvent(boolean isResponseEvent) {
			this.isResponseEvent = isResponseEvent;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// 不响应时也不拦截子视图的拖动
			if (isResponseEvent == false) {
				return false;
			}
			return super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (isResponseEvent == false) {
				// Consuming the event here keeps ViewPager's own drag handling from running, so
				// the current page stays put.
				return true;  
			}
			return super.onTouchEvent(ev);
		}

}
