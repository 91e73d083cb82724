/*
 * Builds a tabbed screen: three child fragments are shown in a swipeable pager, and a tab strip
 * above is tied to that pager through IndicatorViewPager. The child fragments are created once
 * into the list field and reused each time the view is rebuilt. The adapter takes pages from that
 * list by position and tab labels from its own array, so the two must keep the same count and
 * order. Each tap on the settings image opens a SideDialog.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ui.fragment.found.Found_agreement;
import com.ixvirex.zhonglvzhongchou.ui.fragment.found.Found_call;
import com.ixvirex.zhonglvzhongchou.ui.fragment.found.Found_consult;
import com.ixvirex.zhonglvzhongchou.util.SideDialog;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.Indicator;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.IndicatorViewPager;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.sidebar.ColorBar;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.sidebar.ScrollBar;
import com.ixvirex.zhonglvzhongchou.util.indictor.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

public class Found extends Fragment {
	/**
	 * Order here sets page order: getFragmentForPage indexes this list by position, so entry 0, 1
	 * and 2 must line up with tabNames in MyAdapter.
	 */
	private List<Fragment> list = new ArrayList<Fragment>();
	@ViewInject(R.id.found_tab_indicator)
	private Indicator indicator;
	@ViewInject(R.id.found_tab_viewPager)
	private SViewPager viewPager;
	@ViewInject(R.id.found_imgv_setting)
	private ImageView imgv_setting;

	private IndicatorViewPager indicatorViewPager;
	private SideDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_activity_found, null);
		ViewUtils.inject(this, v);

		imgv_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap creates a new dialog, and the field holds only the latest one.
				dialog = new SideDialog(getActivity());
				dialog.showMyDialog();

			}
		});

		if (list.isEmpty()) {// 子页面只建一次，界面重建时沿用
			initFragment();
		}
		// Draws a bar colored gray_98, with size argument 3, along the bottom of the tab strip to
		// mark the selected tab.
		indicator.setScrollBar(new ColorBar(getActivity(), getResources().getColor(R.color.gray_98), 3,
				ScrollBar.Gravity.BOTTOM));
		// With three pages, a limit of 3 on each side keeps every page alive once it has been
		// created.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCanScroll(true);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

		// The child fragment manager is used because the pages live inside this fragment rather
		// than in the activity.
		indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

		return v;
	}

	private void initFragment() {
		Found_consult consult = new Found_consult();
		Found_call call = new Found_call();
		Found_agreement agreement = new Found_agreement();

		list.add(consult);
		list.add(call);
		list.add(agreement);

	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		/**
		 * getCount returns this array's length. A label added here without a matching fragment in
		 * initFragment makes list.get throw IndexOutOfBoundsException.
		 */
		private String tabNames[] = { "图文咨询", "快捷通话", "合同业务" };
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			this.inflater = LayoutInflater.from(Found.this.getActivity());
		}

		@Override
		public int getCount() {
			return tabNames.length;
		}

		@Override
		public View getViewForTab(int position, View convertview,
				ViewGroup container) {
			// A recycled tab view is reused as given. The root of tab_top_agreement must be a
			// TextView, or the cast below throws ClassCastException.
			if (convertview == null) {
				convertview = inflater.inflate(
						R.layout.tab_top_agreement, container, false);

			}
			TextView textView = (TextView) convertview;
			textView.setText(tabNames[position]);
			return convertview;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			return list.get(position);
		}
	}

}
