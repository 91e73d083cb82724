/*
 * Hosts the two main tabs. A non-swipeable SViewPager holds the MyBusiness and Found fragments,
 * and an Indicator draws the tabs from the nested adapter's name and icon arrays. The adapter
 * serves both page and tab by the same index, so fragments, tabNames and tabIcons must keep the
 * same order and length. onCreate also publishes the activity through the static instance field.
 */
package com.ixvirex.zhonglvzhongchou.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ui.fragment.Found;
import com.ixvirex.zhonglvzhongchou.ui.fragment.MyBusiness;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.Indicator;
import com.ixvirex.zhonglvzhongchou.util.indictor.indicitor.IndicatorViewPager;
import com.ixvirex.zhonglvzhongchou.util.indictor.viewpager.SViewPager;

/**
 * 主界面：底部两个标签，我的业务和发现
 */
public class MainActivity extends FragmentActivity {
	// 当前主界面，退出登录时由其它界面关闭
	public static MainActivity instance;

	@ViewInject(R.id.main_tabmain_indicator)
	private Indicator indicator;
	@ViewInject(R.id.main_tabmain_viewPager)
	private SViewPager viewPager;

	/**
	 * Created once with the activity and handed out by index, so page 0 is MyBusiness and page 1
	 * is Found.
	 */
	private Fragment[] fragments = { new MyBusiness(), new Found() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		instance = this;

		// With only two pages, a limit of 2 keeps both fragments alive while the other is shown.
		viewPager.setOffscreenPageLimit(2);
		// 页面里还有可滑动的ViewPager，主页只靠标签切换
		viewPager.setCanScroll(false);
		new IndicatorViewPager(indicator, viewPager).setAdapter(new MyAdapter(getSupportFragmentManager()));
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		private int[] tabNames = { R.string.title_activity_my_business, R.string.title_activity_found };
		private int[] tabIcons = { R.drawable.maintab_1_selector, R.drawable.maintab_2_selector };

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
				convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.tab_main, container, false);
			}
			// The cast requires the root of tab_main to be a TextView.
			TextView textView = (TextView) convertView;
			textView.setText(tabNames[position]);
			// Puts the icon above the text; the four arguments are left, top, right and bottom.
			textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			return fragments[position];
		}
	}
}
