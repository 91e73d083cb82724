/*
 * Hosts three agreement lists as tabs over a swipeable pager. initFragment fills list with one
 * fragment per tab before the adapter is attached. MyAdapter maps each tab position to the same
 * index in list and in tabNames, so the two must keep the same order and length. The return icon
 * closes the screen. The search icon only swaps the search label for the edit field, and there is
 * no filtering in this class.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.agreement.Agreement_finish;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.agreement.Agreement_ing;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.agreement.Agreement_unfinish;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.Indicator;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.IndicatorViewPager;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.sidebar.ColorBar;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.sidebar.ScrollBar;
import com.ixvirex.zhonglvzhongchou.util.indictor.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyBusinessAgreement extends FragmentActivity {

	@ViewInject(R.id.agreement_imgv_return)
	private ImageView imgv_return;

	@ViewInject(R.id.agreement_imgv_search)
	private ImageView imgv_search;

	@ViewInject(R.id.search_edt)
	private EditText edt_search;

	@ViewInject(R.id.search_tv)
	private TextView tv_search;

	@ViewInject(R.id.mybusiness_agreement_tab_indicator)
	private Indicator indicator;

	@ViewInject(R.id.mybusiness_agreement_tab_viewPager)
	private SViewPager viewPager;

	private IndicatorViewPager indicatorViewPager;

	/**
	 * Page fragments in the order initFragment adds them. getFragmentForPage indexes this list
	 * directly, so a position past its size would throw.
	 */
	private List<Fragment> list = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_business_agreement);
		ViewUtils.inject(this);

		// Must run before setAdapter below, because the adapter reads list as soon as it is
		// attached.
		initFragment();

		imgv_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imgv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_search.setVisibility(View.GONE);
				edt_search.setVisibility(View.VISIBLE);
			}
		});

		// Underlines the selected tab with a black bar of size 3 along its bottom edge.
		indicator.setScrollBar(new ColorBar(this, Color.BLACK, 3,ScrollBar.Gravity.BOTTOM));

		// With three pages in total, a limit of 3 keeps every page alive however far the user
		// swipes.
		viewPager.setOffscreenPageLimit(3);// 设置预加载的页数，避免重复创建fragment
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

		viewPager.setCanScroll(true);

	}

	private void initFragment() {
		Agreement_ing fragment_ing = new Agreement_ing();
		Agreement_unfinish fragment_unfinish = new Agreement_unfinish();
		Agreement_finish fragment_finish = new Agreement_finish();

		list.add(fragment_ing);
		list.add(fragment_unfinish);
		list.add(fragment_finish);

	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		/**
		 * getCount returns this length, so the pager always shows exactly three pages, matching
		 * the three fragments in list.
		 */
		private String[] tabNames = { "进行中", "未结案", "已完成" };
		/**
		 * Tab views are inflated with the application context rather than the activity.
		 */
		private LayoutInflater inflater = LayoutInflater.from(MyBusinessAgreement.this.getApplicationContext());

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return tabNames.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,ViewGroup container) {
			// A new tab view is inflated only when no recycled one is offered. Either way the view
			// is cast to TextView, so the root of tab_top_agreement must be a TextView.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tab_top_agreement, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabNames[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Returns the same instance on every call, so each tab keeps one fragment for the life
			// of the activity.
			return list.get(position);
		}

	}

}
