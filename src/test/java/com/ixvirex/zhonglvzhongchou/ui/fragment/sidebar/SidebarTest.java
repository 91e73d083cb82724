/*
 * Tests the sidebar screens for price, password, settings and evaluations against the test server
 * and the LoginShare of a logged-in lawyer. Each test opens its screen through Robolectric and
 * acts through its views. It then checks the toast, what ended up in LoginShare, and the server
 * record for lawyer id 1. The password tests show the old password is checked against LoginShare
 * first and only then sent to the server, whose record may differ.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.easemob.chat.EMChatManager;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ServerTest;
import com.ixvirex.zhonglvzhongchou.ui.LoginActivity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.pingjia.Finish_pingjia;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.pingjia.Unfinish_pingjia;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SidebarTest extends ServerTest {

	/**
	 * Fills the three password fields in order and presses confirm; the resulting toast answers
	 * the checks for that one attempt.
	 */
	private void typeAndSure(Activity a, String old, String pw, String again) {
		type(a, R.id.modify_password_edt_oldps, old);
		type(a, R.id.modify_password_edt_newps, pw);
		type(a, R.id.modify_password_edt_again_newps, again);
		a.findViewById(R.id.modify_password_bt_sure).performClick();
	}

	@Test
	public void modifyPriceIsPrefilledCheckedAndStored() {
		LoginShare share = loggedIn();
		share.setQuestion_price("20");
		share.setTelphone_price("5");
		ModifyPrice m = Robolectric.buildActivity(ModifyPrice.class).setup().get();
		assertEquals("20", text(m.findViewById(R.id.modify_price_edt_consult)));
		assertEquals("5", text(m.findViewById(R.id.modify_price_edt_call)));
		// An empty call price is refused as missing; a zero price gets the number toast instead.
		type(m, R.id.modify_price_edt_call, "");
		m.findViewById(R.id.modify_price_bt_sure).performClick();
		assertEquals(str(R.string.modify_price_toast_not_null), toast());
		type(m, R.id.modify_price_edt_call, "0");
		m.findViewById(R.id.modify_price_bt_sure).performClick();
		assertEquals(str(R.string.modify_price_toast_num), toast());

		type(m, R.id.modify_price_edt_consult, "25");
		type(m, R.id.modify_price_edt_call, "6");
		m.findViewById(R.id.modify_price_bt_sure).performClick();
		// Saving is answered by the server, so the test waits for the screen to close before
		// reading the stored prices.
		waitFor(m::isFinishing);
		assertEquals("25", share.getQuestion_price());
		assertEquals("6", share.getTelphone_price());
		assertEquals("6", server.find("lawyers", "id", "1").get("telphone_price").getAsString());
	}

	@Test
	public void passwordChangeFromSettingChecksThenTheNewPasswordLogsIn() {
		LoginShare share = loggedIn();
		Setting s = Robolectric.buildActivity(Setting.class).setup().get();
		s.findViewById(R.id.setting_ll_password_modify).performClick();
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(ModiftPassword.class.getName(), i.getComponent().getClassName());
		ModiftPassword p = Robolectric.buildActivity(ModiftPassword.class, i).setup().get();
		typeAndSure(p, "111111", "654321", "654321");
		// The old password is compared with the one loggedIn stored, which the later success shows
		// is 123456, before any request is sent.
		assertEquals(str(R.string.modify_password_toast_old_pwd_not_equal), toast());
		// A four-digit new password fails the length check even when both entries agree.
		typeAndSure(p, "123456", "6543", "6543");
		assertEquals(str(R.string.modify_password_toast_two_pwd), toast());
		typeAndSure(p, "123456", "654321", "654322");
		assertEquals(str(R.string.modify_password_toast_two_pwd_not_equal), toast());
		typeAndSure(p, "123456", "654321", "654321");
		waitFor(p::isFinishing);
		assertTrue(p.isFinishing());
		assertEquals("654321", share.getPasswd());

		// free_login false keeps the login form from signing in by itself, so the new password has
		// to pass the server.
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("free_login", false)).setup().get();
		type(l, R.id.login_edt_phonenum, "13800000001");
		type(l, R.id.login_edt_password, "654321");
		l.findViewById(R.id.login_bt_log).performClick();
		waitFor(() -> shadowOf(l).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theServerRefusesAWrongOldPassword() {
		// Setting 111111 in LoginShare lets the local check pass, while the server still holds
		// 123456 and refuses the change.
		loggedIn().setPasswd("111111");
		ModiftPassword p = Robolectric.buildActivity(ModiftPassword.class).setup().get();
		typeAndSure(p, "111111", "654321", "654321");
		waitFor(() -> "原密码错误".equals(toast()));
		assertEquals("原密码错误", toast());
		assertFalse(p.isFinishing());
		assertEquals("123456", server.find("lawyers", "id", "1").get("passwd").getAsString());
	}

	@Test
	public void settingClearsCacheAndExitLogsOutToTheLoginForm() throws Exception {
		loggedIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 环信替身记着当前用户
		Field user = EMChatManager.class.getDeclaredField("currentUser");
		user.setAccessible(true);
		user.set(EMChatManager.getInstance(), "13800000001");
		Setting s = Robolectric.buildActivity(Setting.class).setup().get();
		// A file placed in the cache lets clearing be checked by an empty directory afterwards.
		new File(s.getCacheDir(), "head.jpg").createNewFile();
		s.findViewById(R.id.setting_ll_clear_cache).performClick();
		assertEquals("清除成功", toast());
		assertEquals(0, s.getCacheDir().list().length);

		s.findViewById(R.id.setting_bt_exit).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(s::isFinishing);
		assertTrue(s.isFinishing());
		// Exiting closes the main screen as well as Setting, and opens the login form without free
		// login.
		assertTrue(main.isFinishing());
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
		assertFalse(i.getBooleanExtra("free_login", true));
		assertNull(user.get(EMChatManager.getInstance()));
	}

	@Test
	public void evaluationsShowTwoTabsThatFollowEachOther() {
		Ping_jia p = Robolectric.buildActivity(Ping_jia.class).setup().get();
		ViewPager vp = (ViewPager) p.findViewById(R.id.ping_jia_viewpager);
		assertEquals(2, vp.getAdapter().getCount());
		assertTrue(p.getSupportFragmentManager().getFragments().get(0) instanceof Finish_pingjia);
		assertEquals("已评价", text(p.findViewById(R.id.ping_jia_rb_finish)));
		((RadioButton) p.findViewById(R.id.ping_jia_rb_unfinish)).setChecked(true);
		assertEquals(1, vp.getCurrentItem());
		// The second page's fragment builds its view only once it is shown, so the test waits for
		// its list to exist.
		waitFor(() -> p.findViewById(R.id.ping_jia_unfinish_listview) != null);
		assertTrue(p.getSupportFragmentManager().getFragments().get(1) instanceof Unfinish_pingjia);
		vp.setCurrentItem(0);
		assertTrue(((RadioButton) p.findViewById(R.id.ping_jia_rb_finish)).isChecked());
	}
}
