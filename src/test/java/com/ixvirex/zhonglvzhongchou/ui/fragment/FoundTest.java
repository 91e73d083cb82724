/*
 * Tests the Discover tab of MainActivity against the stub: its three tabbed pages, the consult,
 * call and two agreement lists built from every page the stub serves, pull-to-refresh, taking a
 * question or agreement, and behaviour when lists reload, fail or outlive the screen. Helper
 * methods are shared: found opens the tab, rows reads the data rows of an XListView through its
 * adapter, pullDown simulates a refresh gesture, and settled reports when every app worker thread
 * has ended and its answers are processed. Most tests first seed a logged-in lawyer with loggedIn.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ServerTest;
import com.ixvirex.zhonglvzhongchou.entity.FoundAgreementEntity;
import com.ixvirex.zhonglvzhongchou.ui.ChatActivity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.ui.fragment.found.agreement.ModifyAgreementDetails;
import com.ixvirex.zhonglvzhongchou.ui.fragment.found.agreement.WriteAgreementDetails;
import com.ixvirex.zhonglvzhongchou.ui.fragment.found.call.FoundCallDetails;
import com.ixvirex.zhonglvzhongchou.ui.fragment.found.consult.FoundConsultDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class FoundTest extends ServerTest {

	/** 主界面打开，切到发现页 */
	private MainActivity found() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_tabmain_indicator)).getChildAt(1).performClick();
		return main;
	}

	/** 应用的工作线程都已结束，它们的回答也都已处理 */
	public static boolean settled() {
		// Both conditions are needed: a thread still running may post an answer later, and a
		// finished thread may have left callbacks in the looper.
		return !working() && shadowOf(Looper.getMainLooper()).isIdle();
	}

	private static boolean working() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only threads whose class is under com.ixvirex count, so this sees the app's own
			// Thread subclasses and ignores library and runtime threads.
			if (t.isAlive() && t.getClass().getName().startsWith("com.ixvirex")) {
				return true;
			}
		}
		return false;
	}

	/** 列表各行中 id 为 field 的文字（跳过 XListView 的头） */
	public static List<String> rows(ListView lv, int field) {
		List<String> out = new ArrayList<String>();
		if (lv.getAdapter() != null) {
			// The adapter of a list with headers includes them. For 4 data rows plus XListView's
			// header and footer, the count is 6 and i runs over 1 to 4.
			for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
				// A null convertView makes the adapter inflate a fresh row, so rows can be read
				// even when not laid out on screen.
				View row = lv.getAdapter().getView(i, null, lv);
				out.add(((android.widget.TextView) row.findViewById(field)).getText().toString());
			}
		}
		return out;
	}

	private void pullDown(ListView lv) {
		long t = SystemClock.uptimeMillis();
		// One DOWN, a single 300-pixel MOVE and an UP. The header grows by the whole move, and on
		// release XListView starts a refresh when that exceeds its threshold.
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	@Test
	public void foundShowsThreeTabbedPagesAndTheSettingIconOpensTheSideMenu() {
		loggedIn();
		MainActivity main = found();
		assertEquals(1, ((ViewPager) main.findViewById(R.id.main_tabmain_viewPager)).getCurrentItem());
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.found_tab_indicator);
		ViewPager pager = (ViewPager) main.findViewById(R.id.found_tab_viewPager);
		assertEquals(3, tabs.getChildCount());
		assertEquals("图文咨询", text(tabs.getChildAt(0)));
		assertEquals("快捷通话", text(tabs.getChildAt(1)));
		assertEquals("合同业务", text(tabs.getChildAt(2)));
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());
		// Paging the pager directly must also move the tab selection, so the indicator follows
		// page changes and not only tab clicks.
		pager.setCurrentItem(1);
		assertTrue(tabs.getChildAt(1).isSelected());

		main.findViewById(R.id.found_imgv_setting).performClick();
		// The side menu is a dialog showing the nickname stored by loggedIn.
		Dialog side = ShadowDialog.getLatestDialog();
		assertTrue(side.isShowing());
		assertEquals("张律师", text(side.findViewById(R.id.sidebar_user_name)));
	}

	@Test
	public void openQuestionsComeFromEveryPageWithoutTakenOnesAndPullingRefreshes() {
		loggedIn();
		MainActivity main = found();
		ListView lv = (ListView) main.findViewById(R.id.found_consult_listview);
		// Four open questions are expected, collected across every page the stub serves.
		waitFor(() -> rows(lv, R.id.found_consult_item_tv_name).size() == 4);
		assertEquals(List.of("王先生", "赵女士", "周女士", "冯先生"), rows(lv, R.id.found_consult_item_tv_name));
		assertEquals("离婚时婚前买的房子怎么分？", rows(lv, R.id.found_consult_item_tv_description).get(1));

		// Marking question 2 as answered by lawyer 2 removes it from the open list, so the pull
		// must fetch again and drop that row.
		server.find("questions", "id", "2").addProperty("response_uid", "2");
		pullDown(lv);
		waitFor(() -> rows(lv, R.id.found_consult_item_tv_name).size() == 3);
		assertEquals(List.of("王先生", "周女士", "冯先生"), rows(lv, R.id.found_consult_item_tv_name));

		// Position 2 is the second data row, because the header occupies position 0. After the
		// refresh, that row is the third seeded question.
		lv.performItemClick(null, 2, 0);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(FoundConsultDetails.class.getName(), i.getComponent().getClassName());
		FoundConsultDetails d = Robolectric.buildActivity(FoundConsultDetails.class, i).setup().get();
		assertEquals("周女士", text(d.findViewById(R.id.found_consult_details_tv_name)));
		assertEquals("网购的商品有质量问题，商家不给退货怎么办？", text(d.findViewById(R.id.found_consult_details_tv_description)));
	}

	/** 从列表点开第 row 个问题 */
	private FoundConsultDetails question(int row) {
		MainActivity main = found();
		ListView lv = (ListView) main.findViewById(R.id.found_consult_listview);
		waitFor(() -> rows(lv, R.id.found_consult_item_tv_name).size() == 4);
		lv.performItemClick(null, row, 0);
		return Robolectric.buildActivity(FoundConsultDetails.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void takingAQuestionMarksItAndOpensTheChatWithTheAsker() {
		loggedIn();
		// question(1) opens the first data row, which is question 1 in the seed.
		FoundConsultDetails d = question(1);
		d.findViewById(R.id.found_consult_details_bt_response).performClick();
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		// Responding records the logged-in lawyer (id 1) as the responder, then replaces the
		// details screen with a chat to the asker.
		assertEquals("1", server.find("questions", "id", "1").get("response_uid").getAsString());
		assertTrue(d.isFinishing());
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("101", i.getStringExtra("id"));
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
		assertEquals("王先生", text(chat.findViewById(R.id.chat_custom_name)));
		// No log lines under the Chat tag means the chat screen opened without reporting an error.
		assertTrue(ShadowLog.getLogsForTag("Chat").isEmpty());
	}

	@Test
	public void aQuestionTakenMeanwhileIsRefusedAndAnUnreachableServerShowsTheNetworkError() {
		loggedIn();
		FoundConsultDetails d = question(1);
		// Another lawyer takes the question after the details were opened. The stub refuses and
		// keeps lawyer 2 as responder.
		server.find("questions", "id", "1").addProperty("response_uid", "2");
		d.findViewById(R.id.found_consult_details_bt_response).performClick();
		waitFor(() -> "该问题已被律师回答".equals(toast()));
		assertEquals("该问题已被律师回答", toast());
		assertEquals("2", server.find("questions", "id", "1").get("response_uid").getAsString());
		assertNull(shadowOf(d).getNextStartedActivity());

		server.stop();
		d.findViewById(R.id.found_consult_details_bt_response).performClick();
		waitFor(() -> str(R.string.network_error).equals(toast()));
		assertEquals(str(R.string.network_error), toast());
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void callRequestsShowEveryPageWithTheClientsNames() {
		loggedIn();
		MainActivity main = found();
		ListView lv = (ListView) main.findViewById(R.id.found_call_listview);
		waitFor(() -> rows(lv, R.id.found_call_item_tv_name).size() == 6);
		assertEquals(List.of("陈先生", "刘女士", "杨先生", "黄女士", "何先生", "林女士"), rows(lv, R.id.found_call_item_tv_name));

		// The call details screen is built with no intent here, so only its title, the first child
		// of the content root, is checked.
		Activity details = Robolectric.buildActivity(FoundCallDetails.class).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(str(R.string.title_activity_found_call_details), text(root.getChildAt(0)));
	}

	@Test
	public void agreementRequestsOfBothKindsOpenAndRespondingTakesThem() {
		loggedIn();
		MainActivity main = found();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.found_agreement_tab_indicator);
		assertEquals("写合同", text(tabs.getChildAt(0)));
		assertEquals("改合同", text(tabs.getChildAt(1)));
		ListView write = (ListView) main.findViewById(R.id.found_agreement_write_lv);
		ListView modify = (ListView) main.findViewById(R.id.found_agreement_modify_lv);
		waitFor(() -> rows(write, R.id.found_agreement_write_tv_name).size() == 3 && rows(modify, R.id.found_agreement_modify_tv_name).size() == 2);
		assertEquals(List.of("钱先生", "许女士", "曹先生"), rows(write, R.id.found_agreement_write_tv_name));
		assertEquals(List.of("[房地产]", "[互联网]", "[制造业]"), rows(write, R.id.found_agreement_write_tv_industry));
		assertEquals(List.of("苏女士", "蒋先生"), rows(modify, R.id.found_agreement_modify_tv_name));
		assertEquals(List.of("[互联网]", "[制造业]"), rows(modify, R.id.found_agreement_modify_tv_industry));

		// Position 2 of the modify list is its second data row, whose details carry the title
		// checked below.
		modify.performItemClick(null, 2, 0);
		Intent m = shadowOf(main).getNextStartedActivity();
		assertEquals(ModifyAgreementDetails.class.getName(), m.getComponent().getClassName());
		assertEquals("加工承揽合同", text(Robolectric.buildActivity(ModifyAgreementDetails.class, m).setup().get().findViewById(R.id.found_agreement_modify_details_tv_title)));
		write.performItemClick(null, 1, 0);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(WriteAgreementDetails.class.getName(), i.getComponent().getClassName());
		WriteAgreementDetails d = Robolectric.buildActivity(WriteAgreementDetails.class, i).setup().get();
		assertEquals("房屋买卖合同", text(d.findViewById(R.id.found_agreement_write_details_tv_title)));
		assertEquals("钱先生", text(d.findViewById(R.id.found_agreement_write_details_tv_jia)));
		assertEquals("2026-03-10--2026-03-01 09:00", text(d.findViewById(R.id.found_agreement_write_details_tv_status)));
		assertEquals("买二手房一套，请帮忙起草买卖合同。", text(d.findViewById(R.id.found_agreement_write_details_tv_description)));
		// Responding to a write request finishes the details screen and sets the agreement's
		// responder to 1 and its status to 1 in the stub.
		d.findViewById(R.id.found_agreement_write_details_bt_response).performClick();
		waitFor(d::isFinishing);
		assertEquals("成功", toast());
		assertEquals("1", server.find("agreements", "id", "1").get("response_uid").getAsString());
		assertEquals("1", server.find("agreements", "id", "1").get("status").getAsString());
	}

	@Test
	public void anUnknownTokenLeavesEveryListEmptyWithoutAMessage() {
		// Without loggedIn there is no valid token. Every list must keep a null adapter, and no
		// token-expired toast may appear.
		MainActivity main = found();
		waitFor(FoundTest::settled);
		for (int id : new int[] { R.id.found_consult_listview, R.id.found_call_listview, R.id.found_agreement_write_lv, R.id.found_agreement_modify_lv }) {
			assertNull(((ListView) main.findViewById(id)).getAdapter());
		}
		assertTrue(ShadowToast.getLatestToast() == null || !"令牌过期".equals(toast()));
	}

	@Test
	public void pullingWhileTheListsReloadStartsOnceMoreFromTheFirstPage() {
		loggedIn();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		waitFor(FoundTest::settled);
		// Pausing and resuming makes the lists reload, and pulls are sent at once while those
		// loads run. The final rows must each show exactly one copy of every page, not repeated or
		// mixed pages.
		c.pause().resume();
		int[][] lists = { { R.id.found_call_listview, R.id.found_call_item_tv_name }, { R.id.found_consult_listview, R.id.found_consult_item_tv_name },
				{ R.id.found_agreement_write_lv, R.id.found_agreement_write_tv_name }, { R.id.found_agreement_modify_lv, R.id.found_agreement_modify_tv_name } };
		for (int[] l : lists) {
			pullDown((ListView) main.findViewById(l[0]));
		}
		waitFor(FoundTest::settled);
		List<List<String>> shown = new ArrayList<List<String>>();
		for (int[] l : lists) {
			shown.add(rows((ListView) main.findViewById(l[0]), l[1]));
		}
		assertEquals(List.of(List.of("陈先生", "刘女士", "杨先生", "黄女士", "何先生", "林女士"), List.of("王先生", "赵女士", "周女士", "冯先生"),
				List.of("钱先生", "许女士", "曹先生"), List.of("苏女士", "蒋先生")), shown);
	}

	@Test
	public void aRowTappedWhileTheListReloadsOpensTheRequestItShows() throws Exception {
		loggedIn();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		ListView modify = (ListView) main.findViewById(R.id.found_agreement_modify_lv);
		waitFor(FoundTest::settled);
		// Taking agreement 6 before the reload changes the modify list's content, so rows from
		// before and after the reload differ.
		server.find("agreements", "id", "6").addProperty("response_uid", "2");
		c.pause().resume();
		// 回答都到了再处理一次：改合同列表（每页等 2 秒）处理完第 1 页，第 2 页还在下载
		while (working()) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Child 1 is the first data row on screen (child 0 is the header). Tapping it must open
		// the request that row displays, not one from a newer list still being built.
		View row = modify.getChildAt(1);
		modify.performItemClick(row, 1, 0);
		FoundAgreementEntity opened = (FoundAgreementEntity) shadowOf(main).getNextStartedActivity().getSerializableExtra("entity");
		assertEquals(text(row.findViewById(R.id.found_agreement_modify_tv_name)), opened.getAdd_nick_name());
	}

	@Test
	public void listsThatFailToLoadAfterTheScreenIsLeftDoNotCrashTheApp() {
		loggedIn();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// The stub stops before the screen is torn down, so every list request fails after the
		// activity is destroyed.
		server.stop();
		c.pause().stop().destroy();
		// 各列表的请求此后失败，回答到时界面已离开
		waitFor(FoundTest::settled);
		// Reaching a settled state without an exception shows the late failures were absorbed.
		assertTrue(settled());
	}
}
