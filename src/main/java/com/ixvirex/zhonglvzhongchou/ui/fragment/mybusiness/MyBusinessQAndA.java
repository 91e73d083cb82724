/*
 * Shows the user's questions in two swipeable pages, unsolved and solved, under an Indicator with
 * a black ColorBar at the bottom. A nested adapter serves each page and its tab text by the same
 * index, so fragments and tabNames must keep matching order and length. The return icon simply
 * finishes the activity.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.qanda.QAndA_finish;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.qanda.QAndA_unfinish;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.Indicator;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.IndicatorViewPager;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.sidebar.ColorBar;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.sidebar.ScrollBar;
import com.ixvirex.zhonglvzhongchou.util.indictor.viewpager.SViewPager;

/**
 * 我的问答：未解决和已解决两页
 */
public class MyBusinessQAndA extends FragmentActivity {

	@ViewInject(R.id.QAndA_imgv_return)
	private ImageView imgv_return;

	@ViewInject(R.id.mybusiness_qanda_tab_indicator)
	private Indicator indicator;

	@ViewInject(R.id.mybusiness_qanda_tab_viewPager)
	private SViewPager viewPager;

	/**
	 * Created with the activity. Index 0 is the unsolved page and index 1 the solved page,
	 * matching tabNames.
	 */
	private Fragment[] fragments = { new QAndA_unfinish(), new QAndA_finish() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_business_qanda);
		// Must run before the listener and pager setup below, which use the injected fields.
		ViewUtils.inject(this);

		imgv_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		indicator.setScrollBar(new ColorBar(this, Color.BLACK, 3, ScrollBar.Gravity.BOTTOM));
		// Two pages and a limit of 2 keep both fragments alive while switching.
		viewPager.setOffscreenPageLimit(2);
		new IndicatorViewPager(indicator, viewPager).setAdapter(new MyAdapter(getSupportFragmentManager()));
		// Swiping between the two pages is allowed, as on the agreement page.
		viewPager.setCanScroll(true);
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		private int[] tabNames = { R.string.QAndA_rb_unsolve, R.string.QAndA_rb_solve };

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
				// Uses the same tab layout as the agreement page; the cast below requires its root
				// to be a TextView.
				convertView = LayoutInflater.from(MyBusinessQAndA.this).inflate(R.layout.tab_top_agreement, container, false);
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
