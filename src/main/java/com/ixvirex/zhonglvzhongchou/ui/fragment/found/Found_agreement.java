/*
 * Builds the contract-business page of the Found section. A swipeable SViewPager shows the write
 * and modify agreement fragments, with an Indicator underlined by a black ColorBar at the bottom.
 * The nested adapter gives the page and the tab text by the same index, so fragments and tabNames
 * must keep matching order and length.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.found;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ui.fragment.found.agreement.ModifyAgreement;
import com.ixvirex.zhonglvzhongchou.ui.fragment.found.agreement.WriteAgreemnt;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.Indicator;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.IndicatorViewPager;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.sidebar.ColorBar;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.sidebar.ScrollBar;
import com.ixvirex.zhonglvzhongchou.util.indictor.viewpager.SViewPager;

/**
 * 发现--合同业务：写协议和改协议两页
 */
public class Found_agreement extends Fragment {
	@ViewInject(R.id.found_agreement_tab_indicator)
	private Indicator indicator;
	@ViewInject(R.id.found_agreement_tab_viewPager)
	private SViewPager viewPager;

	/**
	 * Created with the fragment, so the same two page instances are reused for as long as this
	 * fragment lives.
	 */
	private Fragment[] fragments = { new WriteAgreemnt(), new ModifyAgreement() };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent. Injection then binds the annotated fields from this view, so it
		// must run before they are used.
		View v = inflater.inflate(R.layout.found_agreement, null);
		ViewUtils.inject(this, v);

		indicator.setScrollBar(new ColorBar(getActivity(), Color.BLACK, 3, ScrollBar.Gravity.BOTTOM));
		viewPager.setOffscreenPageLimit(2);
		// Swiping is allowed here, unlike on the main pager.
		viewPager.setCanScroll(true);
		// 嵌在发现页的ViewPager里，用子Fragment管理器
		new IndicatorViewPager(indicator, viewPager).setAdapter(new MyAdapter(getChildFragmentManager()));
		return v;
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		/**
		 * Index 0 labels the write page and index 1 the modify page, matching the fragments array.
		 */
		private int[] tabNames = { R.string.found_agreement_write, R.string.found_agreement_modify };

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				// Reuses tab_top_agreement for each tab; the cast below requires its root to be a
				// TextView.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tab_top_agreement, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabNames[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			return fragments[position];
		}
	}
}
