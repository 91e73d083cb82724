/*
 * Exercises the login screen against the stub: the bare form, manual login with its local and
 * server-side refusals, automatic login from credentials saved in LoginShare behind a splash
 * image, the free_login extra that turns that off, and network failure. A successful login stores
 * the lawyer's data in LoginShare and starts MainActivity. Each refusal brings back the form
 * (login_ll_all visible, splash login_imgv_bk gone) with a toast.
 */
package com.ixvirex.zhonglvzhongchou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ServerTest;
import com.ixvirex.zhonglvzhongchou.ui.reg.RegActivity1;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTest {

	private LoginActivity start(Intent intent) {
		// A null intent is the normal launcher start, in which automatic login is allowed.
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private void logIn(LoginActivity a, String phone, String password) {
		((EditText) a.findViewById(R.id.login_edt_phonenum)).setText(phone);
		((EditText) a.findViewById(R.id.login_edt_password)).setText(password);
		a.findViewById(R.id.login_bt_log).performClick();
	}

	@Test
	public void firstStartShowsTheFormAndItsButtonsOpenForgotAndRegister() {
		LoginActivity a = start(null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.login_ll_all).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.login_imgv_bk).getVisibility());
		assertEquals("登录", text(a.findViewById(R.id.login_bt_log)));
		a.findViewById(R.id.login_bt_forget).performClick();
		// The forgot-password intent is consumed here, so the next check sees only the register
		// intent.
		assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.login_bt_reg).performClick();
		assertEquals(RegActivity1.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logInStoresTheLawyerAndOpensTheMainScreenWithItsTwoTabs() {
		LoginActivity a = start(null);
		logIn(a, "13800000001", "123456");
		// peekNextStartedActivity does not consume the intent, so the assertion below can still
		// take it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		LoginShare share = new LoginShare(a);
		assertEquals("张律师", share.getNickname());
		// The saved token must equal the one the stub recorded for lawyer 1 at this login.
		assertEquals(server.find("lawyers", "id", "1").get("token").getAsString(), share.getToken());
		// The question price is copied from the stub's seeded lawyer record into LoginShare.
		assertEquals("20", share.getQuestion_price());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tabmain_indicator);
		assertEquals(2, tabs.getChildCount());
		assertEquals("我的业务", text(tabs.getChildAt(0)));
		assertEquals("发现", text(tabs.getChildAt(1)));
		// MainActivity publishes itself in a static instance field when created, which other code
		// can reach.
		assertEquals(main, MainActivity.instance);
	}

	@Test
	public void inputChecksAndAWrongPasswordAreRefused() {
		LoginActivity a = start(null);
		logIn(a, "1380000000", "123456");
		// Format and length checks answer at once with no waitFor, so no request is sent for them.
		assertEquals("手机号码格式错误", toast());
		logIn(a, "13800000001", "12345");
		assertEquals("密码错误", toast());
		logIn(a, "13800000001", "999999");
		// Only a well-formed but wrong password reaches the stub, and nothing is started after its
		// refusal.
		waitFor(() -> "手机号或密码错误".equals(toast()));
		assertEquals("手机号或密码错误", toast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void storedCredentialsLogInByThemselvesBehindTheSplash() {
		LoginShare share = new LoginShare(RuntimeEnvironment.getApplication());
		share.setPhone("13800000001");
		share.setPasswd("123456");
		// Credentials written before the activity starts make it hide the form behind the splash
		// and log in by itself.
		LoginActivity a = start(null);
		assertEquals(View.GONE, a.findViewById(R.id.login_ll_all).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.login_imgv_bk).getVisibility());
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRefusedAutomaticLoginShowsTheForm() {
		LoginShare share = new LoginShare(RuntimeEnvironment.getApplication());
		share.setPhone("13800000001");
		share.setPasswd("999999");
		LoginActivity a = start(null);
		// waitToast is enough here because a fresh test has no earlier toast.
		waitToast();
		assertEquals("手机号或密码错误", toast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.login_ll_all).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.login_imgv_bk).getVisibility());
	}

	@Test
	public void anUnreachableServerAtTheAutomaticLoginShowsTheForm() {
		LoginShare share = new LoginShare(RuntimeEnvironment.getApplication());
		share.setPhone("13800000001");
		share.setPasswd("123456");
		// The stub is stopped before the activity starts, so the automatic attempt hits the
		// network error and falls back to the form.
		server.stop();
		LoginActivity a = start(null);
		waitToast();
		assertEquals(str(R.string.network_error), toast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.login_ll_all).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.login_imgv_bk).getVisibility());
	}

	@Test
	public void aRefusedChatLoginShowsTheFormAndSaysSo() {
		// Clearing the lawyer's hx_pass in the stub makes the chat-service login after a good
		// password fail. Both the automatic and the manual paths must then report 登录失败 and stay on
		// this screen.
		server.find("lawyers", "id", "1").addProperty("hx_pass", "");
		LoginShare share = new LoginShare(RuntimeEnvironment.getApplication());
		share.setPhone("13800000001");
		share.setPasswd("123456");
		LoginActivity a = start(null);
		waitToast();
		assertEquals("登录失败", toast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.login_ll_all).getVisibility());
		// Without the reset, waitToast would return at once on the earlier toast and not wait for
		// the manual attempt's answer.
		ShadowToast.reset();
		logIn(a, "13800000001", "123456");
		waitToast();
		assertEquals("登录失败", toast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void afterLogoutTheFormIsFilledAndNothingLogsIn() {
		LoginShare share = new LoginShare(RuntimeEnvironment.getApplication());
		share.setPhone("13800000001");
		share.setPasswd("123456");
		// With free_login false, the saved credentials only prefill the form and nothing is
		// started.
		LoginActivity a = start(new Intent().putExtra("free_login", false));
		assertEquals(View.VISIBLE, a.findViewById(R.id.login_ll_all).getVisibility());
		assertEquals("13800000001", text(a.findViewById(R.id.login_edt_phonenum)));
		assertEquals("123456", text(a.findViewById(R.id.login_edt_password)));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void anUnreachableServerShowsTheNetworkError() {
		// A manual login with the stub down must toast the network-error string resource.
		server.stop();
		LoginActivity a = start(null);
		logIn(a, "13800000001", "123456");
		waitToast();
		assertEquals(str(R.string.network_error), toast());
	}
}
