/*
 * Keeps a tab row and a ViewPager in step both ways: a page change calls Indicator.select, and a
 * tab click moves the pager. setAdapter builds the tabs by asking the adapter for one view per
 * page, then attaches the same adapter to the pager.
 */
package com.ixvirex.zhonglvzhongchou.util.indictor.indicitor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 把标签栏和 ViewPager 连起来：点标签翻到对应页，翻页时选中对应标签。
 */
public class IndicatorViewPager {
	private Indicator indicator;
	private ViewPager viewPager;

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		this.indicator = indicator;
		this.viewPager = viewPager;
		// setOnPageChangeListener holds a single listener, so another listener set on this pager
		// later would stop the tab updates.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				IndicatorViewPager.this.indicator.select(position);
			}
		});
	}

	public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
		indicator.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// A null convertView is passed, so the adapter must build a fresh view for every tab.
			View tab = adapter.getViewForTab(i, null, indicator);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			// 各标签等宽
			indicator.addView(tab, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		viewPager.setAdapter(adapter);
		// The page shown when the adapter is attached raises no onPageSelected, so its tab is
		// selected here directly.
		indicator.select(viewPager.getCurrentItem());
	}

	/**
	 * 每一页是一个 Fragment，每页配一个标签 View。
	 */
	public static abstract class IndicatorFragmentPagerAdapter extends FragmentPagerAdapter {

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract Fragment getFragmentForPage(int position);

		@Override
		public Fragment getItem(int position) {
			return getFragmentForPage(position);
		}
	}
}
