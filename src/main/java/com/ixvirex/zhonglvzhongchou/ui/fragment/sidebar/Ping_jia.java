/*
 * Shows two pages of ratings, finished and unfinished, in a ViewPager with a RadioGroup tab bar
 * and a sliding underline. Tabs and pages drive each other. Checking a radio button moves the
 * pager, and selecting a page animates the underline and checks the matching button.
 * current_position records where the underline sits, so each animation starts from there.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.pingjia.Finish_pingjia;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.pingjia.Unfinish_pingjia;
import com.ixvirex.zhonglvzhongchou.util.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 对方评价界面
 */
public class Ping_jia extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	/**
	 * Page order is fixed by initFragment: index 0 is Finish_pingjia and index 1 is
	 * Unfinish_pingjia.
	 */
	private List<Fragment> list = new ArrayList<Fragment>();
	@ViewInject(R.id.ping_jia_rg)
	private RadioGroup ping_jia_rg;
	@ViewInject(R.id.ping_jia_rb_unfinish)
	private RadioButton ping_jia_rb_unfinish;
	@ViewInject(R.id.ping_jia_rb_finish)
	private RadioButton ping_jia_rb_finish;
	@ViewInject(R.id.ping_jia_line)
	private LinearLayout ping_jia_ll;
	@ViewInject(R.id.ping_jia_viewpager)
	private ViewPager ping_jia_vp;
	@ViewInject(R.id.ping_jia_imgv_return)
	private ImageView imgv_return;
	private ViewPagerAdapter adapter;

	private int nav_width;
	/**
	 * Half the screen width, which is one tab's width; it serves as both the underline width and
	 * the step per page in move2Nav.
	 */
	private int line_width;
	// 当前界面索引
	private int current_position = 0;
	// 目的界面索引
	private int des_position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ping_jia);
		ViewUtils.inject(this);
		imgv_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Ping_jia.this.finish();
			}
		});
		// Order matters: the fragment list must be filled before initView hands it to the adapter.
		initFragment();
		initView();
		initNav();
	}

	private void initFragment() {
		// 已评价
		list.add(new Finish_pingjia());
		// 未评价
		list.add(new Unfinish_pingjia());
	}

	private void initView() {
		adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
		ping_jia_vp.setAdapter(adapter);
		ping_jia_vp.setOnPageChangeListener(this);
		ping_jia_vp.setOffscreenPageLimit(0);

		ping_jia_rg.setOnCheckedChangeListener(this);
	}

	private void initNav() {
		Display display = getWindowManager().getDefaultDisplay();
		int window_width = display.getWidth();
		// With two tabs each one takes half the width, e.g. a 1080-pixel screen gives a 540-pixel
		// underline.
		line_width = window_width / 2;
		LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) ping_jia_ll
				.getLayoutParams();
		lay.width = line_width;
		ping_jia_ll.setLayoutParams(lay);
	}

	private void move2Nav(int currentPosition, int desPosition) {
		// Offsets are the page index times the tab width, e.g. moving from page 0 to page 1 on a
		// 1080-pixel screen slides from 0 to 540.
		int form_x = currentPosition * line_width;
		int to_x = desPosition * line_width;
		TranslateAnimation animaiton = new TranslateAnimation(form_x, to_x, 0,
				0);
		// fillAfter keeps the underline drawn at the end position, because the animation does not
		// move the view's layout; the next animation starts again from the offset of
		// current_position.
		animaiton.setFillAfter(true);
		animaiton.setDuration(200);
		ping_jia_ll.startAnimation(animaiton);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		des_position = arg0;
		move2Nav(current_position, des_position);
		// Updated only after the animation is started, so move2Nav receives both the old and the
		// new index.
		current_position = des_position;
		View view = ping_jia_rg.getChildAt(arg0);
		((RadioButton) view).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Maps the finish button to page 0 and the unfinish button to page 1, matching the list
		// order built in initFragment.
		switch (arg1) {
		case R.id.ping_jia_rb_finish:
			ping_jia_vp.setCurrentItem(0);
			break;
		case R.id.ping_jia_rb_unfinish:
			ping_jia_vp.setCurrentItem(1);
			break;
		}
	}

}
