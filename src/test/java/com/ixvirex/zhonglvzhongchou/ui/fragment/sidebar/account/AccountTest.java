/*
 * Tests the account screens against the test server while a lawyer is logged in: balance,
 * recharge, the bank-card list with add and delete, and withdrawal. cards waits until the list
 * adapter holds a given number of rows, which is how tests learn that a load or reload has
 * finished. row renders one adapter row and reads a text view from it. Where a test returns to the
 * list, a ChooseBankCard controller is kept, since pause then resume makes the list load again
 * from the server. Later tests cover taps during reloads, answers after the screen is gone and an
 * unreachable server.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ServerTest;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.address.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ServerTest {

	@Before
	public void logIn() {
		loggedIn();
	}

	/** 银行卡列表，等它载入 count 张卡 */
	private ListView cards(ActivityController<ChooseBankCard> c, int count) {
		ListView lv = (ListView) c.get().findViewById(R.id.choose_bankcard_listview);
		// Waiting on the count, not just on an adapter, tells an old list apart from the reloaded
		// one.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
		assertEquals(count, lv.getAdapter().getCount());
		return lv;
	}

	private String row(ListView lv, int position, int id) {
		// The row is built fresh with no recycled view, so it shows what the adapter holds now
		// rather than what is on screen.
		return text(lv.getAdapter().getView(position, null, lv).findViewById(id));
	}

	/** 点一下第一行 */
	private void tapFirstRow(ListView lv) {
		// Real touch events go through the list's own touch handling, unlike performItemClick. A
		// list that ignores taps while loading really gets the chance to ignore them.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void accountShowsTheBalanceAndOpensWithdrawalAndRecharge() {
		Account a = Robolectric.buildActivity(Account.class).setup().get();
		waitFor(() -> !text(a.findViewById(R.id.account_tv_money)).isEmpty());
		assertEquals("500元", text(a.findViewById(R.id.account_tv_money)));
		a.findViewById(R.id.account_bt_get).performClick();
		started(a, ChooseBankCard.class);
		a.findViewById(R.id.account_bt_recharge).performClick();
		started(a, Recharge.class);
	}

	@Test
	public void rechargeChecksAmountAndWayThenBillingAnswersUnpaid() {
		Recharge r = Robolectric.buildActivity(Recharge.class).setup().get();
		assertEquals("张律师", text(r.findViewById(R.id.recharge_tv_name)));
		r.findViewById(R.id.recharge_bt_recharge).performClick();
		// No amount and a zero amount both get the same number toast; a valid amount then also
		// needs a payment way.
		assertEquals(str(R.string.recharge_toast_num), toast());
		type(r, R.id.recharge_edt_money, "0");
		r.findViewById(R.id.recharge_bt_recharge).performClick();
		assertEquals(str(R.string.recharge_toast_num), toast());
		type(r, R.id.recharge_edt_money, "50");
		r.findViewById(R.id.recharge_bt_recharge).performClick();
		assertEquals(str(R.string.recharge_toast_choice_pay_type), toast());
		((CheckBox) r.findViewById(R.id.recharge_cb_epay)).setChecked(true);
		((CheckBox) r.findViewById(R.id.recharge_cb_wechat)).setChecked(true);
		// Checking WeChat cleared epay, so only one way stays chosen.
		assertFalse(((CheckBox) r.findViewById(R.id.recharge_cb_epay)).isChecked());
		r.findViewById(R.id.recharge_bt_recharge).performClick();
		assertEquals(str(R.string.recharge_toast_wechat), toast());
		assertFalse(r.isFinishing());
	}

	@Test
	public void cardListShowsIconAndMaskedNumberAndLongPressDeletes() {
		ActivityController<ChooseBankCard> c = Robolectric.buildActivity(ChooseBankCard.class).setup();
		ListView lv = cards(c, 2);
		assertEquals("工商银行", row(lv, 0, R.id.choose_bank_card_tv_bankname));
		// Only the last four digits show: the number ending 1234 becomes three masked groups
		// followed by ***1234.
		assertEquals("****   ****   ****  ***1234", row(lv, 0, R.id.choose_bank_card_tv_bankno));
		ImageView icon = (ImageView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.choose_bank_card_imgv_bank);
		// The second card's icon is picked by its bank, here the drawable bank2.
		assertEquals(R.drawable.bank2, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// Long-pressing row 0 and confirming deletes that card on the server. The list then
		// reloads to one row with the other bank first.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		cards(c, 1);
		assertNull(server.find("mybanks", "id", "1"));
		assertEquals("建设银行", row(lv, 0, R.id.choose_bank_card_tv_bankname));
	}

	@Test
	public void addedCardIsStoredAndShownOnReturn() {
		ActivityController<ChooseBankCard> c = Robolectric.buildActivity(ChooseBankCard.class).setup();
		cards(c, 2);
		c.get().findViewById(R.id.choose_bankcard_bt_add).performClick();
		AddBankCard a = Robolectric.buildActivity(AddBankCard.class, started(c.get(), AddBankCard.class)).setup().get();
		// 没选银行：服务器拒绝
		a.findViewById(R.id.add_bank_card_bt_finish).performClick();
		// The bank is checked by the server, so the refusal arrives as a toast and the finish
		// button is usable again for another try.
		waitFor(() -> "请选择银行".equals(toast()));
		assertEquals("请选择银行", toast());
		assertTrue(a.findViewById(R.id.add_bank_card_bt_finish).isEnabled());

		a.findViewById(R.id.add_bank_tv_bank).performClick();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WheelView wheel = (WheelView) pw.getContentView().findViewById(R.id.options1);
		// The wheel's items may not be loaded yet, so selecting index 2 is retried until it
		// sticks.
		waitFor(() -> {
			wheel.setCurrentItem(2);
			return wheel.getCurrentItem() == 2;
		});
		pw.getContentView().findViewById(R.id.btnSubmit).performClick();
		assertEquals("农业银行", text(a.findViewById(R.id.add_bank_tv_bank)));
		type(a, R.id.add_bank_card_edt_username, "张律师");
		type(a, R.id.add_bank_card_edt_cardnum, "6228480000004321");
		type(a, R.id.add_bank_card_edt_phonenum, "13800000001");
		type(a, R.id.add_bank_card_edt_idcard, "110101198005010011");
		a.findViewById(R.id.add_bank_card_bt_finish).performClick();
		// The button is disabled as soon as the request goes out, so a second press cannot send
		// the card twice.
		assertFalse(a.findViewById(R.id.add_bank_card_bt_finish).isEnabled());
		waitFor(a::isFinishing);
		assertTrue(a.isFinishing());
		// The server stores the new card under the logged-in lawyer's uid 1.
		assertEquals("1", server.find("mybanks", "bank_no", "6228480000004321").get("uid").getAsString());

		// Returning to the list reloads it, and the new card appears as the third row with its
		// last four digits.
		c.pause().resume();
		ListView lv = cards(c, 3);
		assertEquals("农业银行", row(lv, 2, R.id.choose_bank_card_tv_bankname));
		assertEquals("****   ****   ****  ***4321", row(lv, 2, R.id.choose_bank_card_tv_bankno));
	}

	@Test
	public void aRowTappedWhileTheListReloadsIsIgnored() {
		ActivityController<ChooseBankCard> c = Robolectric.buildActivity(ChooseBankCard.class).setup();
		ListView lv = cards(c, 2);
		// 从添加银行卡回来：重新载入
		c.pause().resume();
		// This tap falls during the reload, and the check at the end shows it opened no withdrawal
		// screen.
		tapFirstRow(lv);
		cards(c, 2);
		// 删除成功后重新载入
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitToast();
		// This tap comes as the list reloads after the deletion and is ignored too.
		tapFirstRow(lv);
		cards(c, 1);
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	@Test
	public void anExpiredTokenAnsweredAfterLeavingOpensNoDialog() {
		new LoginShare(RuntimeEnvironment.getApplication()).setToken("");
		// 载入还没回来就返回
		Robolectric.buildActivity(ChooseBankCard.class).create().start().resume().get().finish();
		// No dialog is expected, so a two-second deadline lets the wait end without one.
		long end = System.currentTimeMillis() + 2000;
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != null || System.currentTimeMillis() > end);
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void withdrawalChecksTheAmountAndTakesItFromTheBalanceWhenItCovers() {
		ActivityController<ChooseBankCard> c = Robolectric.buildActivity(ChooseBankCard.class).setup();
		ListView lv = cards(c, 2);
		lv.performItemClick(null, 0, 0);
		// Tapping the first card opens TiXian with that card's bank and full number.
		TiXian t = Robolectric.buildActivity(TiXian.class, started(c.get(), TiXian.class)).setup().get();
		assertEquals("张律师", text(t.findViewById(R.id.tixian_tv_name)));
		assertEquals("工商银行", text(t.findViewById(R.id.tixian_tv_bankName)));
		assertEquals("6222020200001234", text(t.findViewById(R.id.tixian_tv_cardnumber)));

		t.findViewById(R.id.tixian_bt_sure).performClick();
		assertEquals(str(R.string.tixian_edt_hint_money), toast());
		type(t, R.id.tixian_edt_money, "0");
		t.findViewById(R.id.tixian_bt_sure).performClick();
		assertEquals(str(R.string.tixian_edt_morethan_money), toast());
		// An amount far above the 500 balance passes the local checks and is refused by the
		// server. The screen stays open and the button usable.
		type(t, R.id.tixian_edt_money, "600000000000");
		t.findViewById(R.id.tixian_bt_sure).performClick();
		waitFor(() -> "余额不足".equals(toast()));
		assertEquals("余额不足", toast());
		assertFalse(t.isFinishing());
		assertTrue(t.findViewById(R.id.tixian_bt_sure).isEnabled());

		type(t, R.id.tixian_edt_money, "200");
		t.findViewById(R.id.tixian_bt_sure).performClick();
		// 等回答时不能再点
		assertFalse(t.findViewById(R.id.tixian_bt_sure).isEnabled());
		waitFor(t::isFinishing);
		assertTrue(t.isFinishing());
		// Withdrawing 200 takes the balance from 500 to 300.
		assertEquals("300", server.find("lawyers", "id", "1").get("balance").getAsString());
	}

	@Test
	public void anUnreachableServerShowsTheNetworkError() {
		server.stop();
		// Resetting toasts makes sure the network error read comes from this screen and not an
		// earlier one.
		ShadowToast.reset();
		Robolectric.buildActivity(Account.class).setup();
		waitToast();
		assertEquals(str(R.string.network_error), toast());
		ShadowToast.reset();
		Robolectric.buildActivity(ChooseBankCard.class).setup();
		waitToast();
		assertEquals(str(R.string.network_error), toast());
	}
}
