/*
 * Checks the agreement, question and call lists reached from the my-business tiles. It covers the
 * tab titles, row contents read through FoundTest.rows, which row opens which screen, the
 * log-in-again dialog on an expired token, and that replies arriving after a screen is destroyed
 * raise no toast. tile() builds MainActivity, clicks a tile and builds the started activity from
 * that exact intent, so each list screen receives the extras the app would pass. Most tests wait
 * on FoundTest.settled before reading lists that load from the server.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness;

import static com.ixvirex.zhonglvzhongchou.ui.fragment.FoundTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ServerTest;
import com.ixvirex.zhonglvzhongchou.entity.FoundAgreementEntity;
import com.ixvirex.zhonglvzhongchou.ui.ChatActivity;
import com.ixvirex.zhonglvzhongchou.ui.LoginActivity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.ui.fragment.FoundTest;
import com.ixvirex.zhonglvzhongchou.ui.fragment.found.agreement.WriteAgreementDetails;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.agreement.Agreement_finish_details;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.agreement.Agreement_ing_details;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.agreement.Agreement_pingjia;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.agreement.Agreement_unfinish_details;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyBusinessListsTest extends ServerTest {

	/** 在主界面点首页的磁贴，打开它启动的界面 */
	private <T extends Activity> T tile(int id, Class<T> screen) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(id).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		// The click must start the expected screen before it is built from that intent.
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	private String started(Activity a) {
		// Removes the queued intent, so successive calls each see one new launch.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void myAgreementsShowEachStateOverEveryPageWithTheirCategories() {
		loggedIn();
		// 在发现页接下的合同进入进行中
		FoundAgreementEntity taken = new FoundAgreementEntity();
		// Agreement 2 is taken through the found-page write screen with the given finish time, so
		// it is among the in-progress rows checked below.
		taken.setId("2");
		taken.setFinish_time("1773309600");
		WriteAgreementDetails w = Robolectric.buildActivity(WriteAgreementDetails.class, new Intent().putExtra("entity", taken)).setup().get();
		w.findViewById(R.id.found_agreement_write_details_bt_response).performClick();
		// The response must have finished before the agreement screen loads, so the in-progress
		// tab already includes it.
		waitFor(w::isFinishing);

		MyBusinessAgreement a = tile(R.id.mybusiness_ll_agreement, MyBusinessAgreement.class);
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.mybusiness_agreement_tab_indicator);
		// Only tab children 0 and 2 are read.
		assertEquals("进行中", text(tabs.getChildAt(0)));
		assertEquals("已完成", text(tabs.getChildAt(2)));
		ListView ing = (ListView) a.findViewById(R.id.agreement_ing_listview);
		ListView unfinish = (ListView) a.findViewById(R.id.agreement_unfinish_listview);
		ListView finish = (ListView) a.findViewById(R.id.agreement_finish_listview);
		waitFor(FoundTest::settled);
		// Five in-progress rows including the one taken above; the view named money holds the kind
		// of job, not an amount.
		assertEquals(List.of("许女士", "彭女士", "丁先生", "魏先生", "田女士"), rows(ing, R.id.agreement_ing_name));
		assertEquals(List.of("《互联网》", "《金融》", "《房地产》", "《制造业》", "《金融》"), rows(ing, R.id.agreement_ing_agreementname));
		assertEquals(List.of("写合同", "写合同", "改合同", "写合同", "改合同"), rows(ing, R.id.agreement_ing_money));
		assertEquals(List.of("蔡女士"), rows(unfinish, R.id.agreement_unfinish_name));
		assertEquals(List.of("吕先生"), rows(finish, R.id.agreement_finish_name));
		assertEquals(List.of("《房地产》"), rows(finish, R.id.agreement_finish_agreementname));

		a.findViewById(R.id.agreement_imgv_search).performClick();
		// The search icon hides the static text and shows the editable field.
		assertEquals(View.GONE, a.findViewById(R.id.search_tv).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_edt).getVisibility());
		a.findViewById(R.id.agreement_imgv_return).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void agreementRowsOpenTheirDetailsAndAFinishedOneOpensTheEvaluation() {
		loggedIn();
		MyBusinessAgreement a = tile(R.id.mybusiness_ll_agreement, MyBusinessAgreement.class);
		ListView ing = (ListView) a.findViewById(R.id.agreement_ing_listview);
		ListView unfinish = (ListView) a.findViewById(R.id.agreement_unfinish_listview);
		ListView finish = (ListView) a.findViewById(R.id.agreement_finish_listview);
		waitFor(FoundTest::settled);
		// For in-progress and unfinished rows only the started class is checked.
		ing.performItemClick(null, 1, 0);
		assertEquals(Agreement_ing_details.class.getName(), started(a));
		unfinish.performItemClick(null, 0, 0);
		assertEquals(Agreement_unfinish_details.class.getName(), started(a));
		// Built without the started intent, so only its fixed button text is checked.
		Activity d = Robolectric.buildActivity(Agreement_unfinish_details.class).setup().get();
		assertEquals("结案", text(d.findViewById(R.id.agreement_unfinish_details_bt_jiean)));

		finish.performItemClick(null, 0, 0);
		// The finished details screen is built from the intent the row click queued, so its fields
		// come from that row's agreement.
		Activity f = Robolectric.buildActivity(Agreement_finish_details.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("房屋租赁合同", text(f.findViewById(R.id.agreement_finish_details_agreement_name)));
		assertEquals("出租住房一套，要一份租赁合同。", text(f.findViewById(R.id.agreement_finish_details_tv_description)));
		f.findViewById(R.id.agreement_finish_details_bt_pingjia).performClick();
		assertEquals(Agreement_pingjia.class.getName(), started(f));
		// Built without an intent as well; only its return button is exercised.
		Activity p = Robolectric.buildActivity(Agreement_pingjia.class).setup().get();
		p.findViewById(R.id.agreement_finish_pingjia_imgv_return).performClick();
		assertTrue(p.isFinishing());
	}

	@Test
	public void myQuestionsSplitIntoUnsolvedAndSolvedAndAnUnsolvedOneOpensTheChat() {
		loggedIn();
		MyBusinessQAndA q = tile(R.id.mybusiness_ll_qanda, MyBusinessQAndA.class);
		ViewGroup tabs = (ViewGroup) q.findViewById(R.id.mybusiness_qanda_tab_indicator);
		assertEquals("未解决", text(tabs.getChildAt(0)));
		assertEquals("已解决", text(tabs.getChildAt(1)));
		ListView unsolved = (ListView) q.findViewById(R.id.qanda_unfinish_listview);
		ListView solved = (ListView) q.findViewById(R.id.qanda_finish_listview);
		waitFor(FoundTest::settled);
		assertEquals(List.of("孙先生"), rows(unsolved, R.id.qanda_unfinish_name));
		assertEquals(List.of("租房押金房东不退怎么办？"), rows(unsolved, R.id.qanda_unfinish_description));
		assertEquals(List.of("郑女士"), rows(solved, R.id.qanda_finish_name));

		unsolved.performItemClick(null, 0, 0);
		Intent i = shadowOf(q).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
		// The chat intent carries the question's id as a string extra, and the chat screen shows
		// the asker's name.
		assertEquals("103", i.getStringExtra("id"));
		assertEquals("孙先生", text(Robolectric.buildActivity(ChatActivity.class, i).setup().get().findViewById(R.id.chat_custom_name)));
	}

	@Test
	public void myCallsListTheCallsThisLawyerTookWithTheirTimes() {
		loggedIn();
		MyBusinessCall c = tile(R.id.mybusiness_ll_call, MyBusinessCall.class);
		ListView lv = (ListView) c.findViewById(R.id.call_listview);
		waitFor(FoundTest::settled);
		// The later call is listed first; total time is end minus start in minutes, so 15:05 to
		// 15:13 gives 8.
		assertEquals(List.of("2026-03-03 15:05", "2026-03-01 13:30"), rows(lv, R.id.call_start_time));
		assertEquals(List.of("8分钟", "12分钟"), rows(lv, R.id.call_total_time));
		assertEquals(List.of("2026-03-03 15:13", "2026-03-01 13:42"), rows(lv, R.id.call_end_time));
	}

	@Test
	public void anExpiredTokenOffersToLogInAgain() {
		loggedIn();
		// With the server's tokens cleared, the stored token is unknown and the list request is
		// refused.
		server.tokens.clear();
		MyBusinessQAndA q = tile(R.id.mybusiness_ll_qanda, MyBusinessQAndA.class);
		waitFor(FoundTest::settled);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("是否重新登陆", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming must finish the main screen held in the static MainActivity.instance.
		assertTrue(MainActivity.instance.isFinishing());
		Intent i = shadowOf(q).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
		// The default of true makes this fail if the extra is missing, so it must be present and
		// false.
		assertEquals(false, i.getExtras().getBoolean("free_login", true));
		// The refused load leaves the unsolved list empty.
		assertEquals(0, rows((ListView) q.findViewById(R.id.qanda_unfinish_listview), R.id.qanda_unfinish_name).size());
	}

	@Test
	public void agreementRepliesArrivingAfterTheScreenClosedAreLeftAlone() {
		loggedIn();
		ActivityController<MyBusinessAgreement> c = Robolectric.buildActivity(MyBusinessAgreement.class).setup();
		// 三页的列表都在 2 秒后才请求：其间离开，回答（网络失败）到时界面已不在
		server.stop();
		// Destroyed right after the server stops, before the delayed requests fail.
		c.pause().stop().destroy();
		waitFor(FoundTest::settled);
		// No toast means failures arriving at the destroyed screen are ignored.
		assertNull(toast());
	}

	/** 离开再回到我的问答（服务器已停），两页都重新载入 */
	private ActivityController<MyBusinessQAndA> questionsReloaded() {
		loggedIn();
		ActivityController<MyBusinessQAndA> c = Robolectric.buildActivity(MyBusinessQAndA.class).setup();
		// The first load completes while the server is up; stopping it and then pausing and
		// resuming makes both tabs reload and fail.
		waitFor(FoundTest::settled);
		server.stop();
		return c.pause().resume();
	}

	@Test
	public void aFailedQuestionReloadLeavesBothListViewsEmptyToo() {
		MyBusinessQAndA q = questionsReloaded().get();
		waitFor(FoundTest::settled);
		assertEquals(str(R.string.network_error), toast());
		// getCount on the ListView itself, not on the adapter, checks that the view was told its
		// rows went away.
		assertEquals(0, ((ListView) q.findViewById(R.id.qanda_unfinish_listview)).getCount());
		assertEquals(0, ((ListView) q.findViewById(R.id.qanda_finish_listview)).getCount());
	}

	@Test
	public void questionRepliesArrivingAfterTheScreenClosedAreLeftAlone() {
		// The same failing reload, but the screen is destroyed before the replies arrive.
		questionsReloaded().pause().stop().destroy();
		waitFor(FoundTest::settled);
		assertNull(toast());
	}
}
