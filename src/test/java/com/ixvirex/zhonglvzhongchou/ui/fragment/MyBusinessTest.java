/*
 * Drives the main screen's my-business tab under Robolectric against the test server. It covers
 * the self-paging banner and its four dots, the tiles and buttons that launch other screens, the
 * gold lawyer list filled from the server, and the banner stopping once the activity is destroyed.
 * Each test logs in before building MainActivity. Banner timing is checked by advancing the main
 * looper's clock by set amounts instead of waiting in real time.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ServerTest;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.MyBusinessAgreement;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.MyBusinessCall;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.MyBusinessCase;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.MyBusinessQAndA;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer.GoldLawyerDetailsActivity;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer.SearchLawyer;
import com.ixvirex.zhonglvzhongchou.util.SideDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 主界面的“我的业务”标签 */
public class MyBusinessTest extends ServerTest {

	/**
	 * Logs in first so the tab opens in its logged-in state; setup() drives create, start and
	 * resume before returning.
	 */
	private MainActivity start() {
		loggedIn();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** 四个点中白色的那个（1 到 4） */
	private int whiteDot(MainActivity a) {
		// Reads which drawable resource each dot was created from and packs the 1-based position
		// of every white dot into decimal digits. A healthy indicator gives a single digit, so a
		// missing white dot (0) or two white dots both fail the equality checks.
		int[] dots = { R.id.mybusiness_vp_dot1, R.id.mybusiness_vp_dot2, R.id.mybusiness_vp_dot3, R.id.mybusiness_vp_dot4 };
		int white = 0;
		for (int i = 0; i < 4; i++) {
			ImageView dot = a.findViewById(dots[i]);
			if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.dot_white_shape) {
				// Appending a digit: with the first and third dots white, the value goes 0*10+1=1,
				// then 1*10+3=13.
				white = white * 10 + i + 1;
			}
		}
		return white;
	}

	@Test
	public void theBannerPagesByItselfEveryTwoSecondsWithItsDotsFollowing() {
		MainActivity a = start();
		ViewPager banner = a.findViewById(R.id.mybusiness_viewpager);
		int first = banner.getCurrentItem();
		assertEquals(1, whiteDot(a));
		// 主线程时钟：1 秒时未动，之后每 2 秒翻一页
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(first, banner.getCurrentItem());
		// The dot expected after each two-second step; the indicator wraps from the fourth dot
		// back to the first while getCurrentItem keeps rising, reaching first+4 on the last step.
		int[] dots = { 2, 3, 4, 1 };
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals(first + i + 1, banner.getCurrentItem());
			assertEquals(dots[i], whiteDot(a));
		}
	}

	@Test
	public void theTilesTheSearchBoxAndMoreLawyersOpenTheirScreensTheSettingTheMenuAndTheScanSaysSoon() {
		MainActivity a = start();
		// ids and screens are parallel arrays: clicking ids[i] must start screens[i], and both the
		// search box and the more-lawyers button lead to SearchLawyer.
		int[] ids = { R.id.mybusiness_ll_agreement, R.id.mybusiness_ll_qanda, R.id.mybusiness_ll_case,
				R.id.mybusiness_ll_call, R.id.mybusiness_tv_search_lawyer, R.id.mybusiness_bt_more_lawyer };
		Class<?>[] screens = { MyBusinessAgreement.class, MyBusinessQAndA.class, MyBusinessCase.class,
				MyBusinessCall.class, SearchLawyer.class, SearchLawyer.class };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// launch caused by its own click.
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		a.findViewById(R.id.mybusiness_sweep).performClick();
		// The scan button is judged by its toast text alone.
		assertEquals(str(R.string.function_ing), toast());
		a.findViewById(R.id.mybusiness_setting).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		// The setting button must open a SideDialog that is already showing.
		assertTrue(menu instanceof SideDialog && menu.isShowing());
	}

	@Test
	public void goldLawyersComeFromTheServerAndARowOpensThatLawyer() {
		// 测试另放一位金牌律师：擅长劳动争议（3）、婚姻家庭（1）
		JsonObject l = server.table("lawyers").get(0).getAsJsonObject().deepCopy();
		// Copying the first lawyer row keeps every other field valid, so only id, name and skills
		// differ; the skill ids "3,1" must come out in that order, joined by the Chinese
		// enumeration comma.
		l.addProperty("id", 3);
		l.addProperty("nick_name", "周律师");
		l.addProperty("good_at_id", "3,1");
		server.table("lawyers").add(l);
		MainActivity a = start();
		ListView gold = a.findViewById(R.id.mybusiness_gold_lawyer_lv);
		// The list is filled asynchronously from the server; the wait ends once an adapter has
		// been set.
		waitFor(() -> gold.getAdapter() != null);
		// The added lawyer is expected as the third row, at position 2.
		assertEquals(3, gold.getAdapter().getCount());
		View row = gold.getAdapter().getView(2, null, gold);
		assertEquals("周律师", text(row.findViewById(R.id.mybusiness_lv_lawyer_name)));
		assertEquals("劳动争议、婚姻家庭", text(row.findViewById(R.id.mybusiness_lv_lawyer_goodat)));
		gold.performItemClick(null, 2, 0);
		// The details screen is built from the exact intent MainActivity queued, so it shows the
		// lawyer chosen by position 2.
		GoldLawyerDetailsActivity d = Robolectric.buildActivity(GoldLawyerDetailsActivity.class,
				started(a, GoldLawyerDetailsActivity.class)).setup().get();
		assertEquals("周律师", text(d.findViewById(R.id.gold_lawyer_details_tv_lawyername)));
		assertEquals("劳动争议、婚姻家庭", text(d.findViewById(R.id.gold_lawyer_details_tv_goodat)));
	}

	@Test
	public void theBannerStopsPagingOnceTheScreenIsClosed() {
		loggedIn();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager banner = c.get().findViewById(R.id.mybusiness_viewpager);
		// Pending loads finish before the destroy, so any later page change could only come from
		// the banner's own timer.
		waitFor(FoundTest::settled);
		c.pause().stop().destroy();
		int at = banner.getCurrentItem();
		// Four seconds covers two paging intervals; after destroy, nothing scheduled may move the
		// pager.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(at, banner.getCurrentItem());
	}
}
