/*
 * Drives the password-reset screen, opened as the login screen's forgot-password button would open
 * it. Tests fill the phone, code and both password fields, then submit. Worker-thread answers are
 * awaited with waitFor. The outcome is checked in the stub's lawyers table, in toasts and in
 * whether the activity finishes.
 */
package com.ixvirex.zhonglvzhongchou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ServerTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPasswordActivityTest extends ServerTest {

	/** 从登录界面的“忘记密码”打开 */
	private ForgetPasswordActivity open() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_bt_forget).performClick();
		// The activity is built from the intent the login screen actually started, so the test
		// covers that the button targets this screen.
		return Robolectric.buildActivity(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	private void fill(ForgetPasswordActivity a, String phone, String code, String password, String again) {
		type(a, R.id.forget_phonenum, phone);
		type(a, R.id.forget_yzm, code);
		type(a, R.id.forget_new_password, password);
		type(a, R.id.forget_new_again_password, again);
		a.findViewById(R.id.forget_bt_submit).performClick();
	}

	@Test
	public void aCodeAndANewPasswordWithALeadingZeroLetTheLawyerLogIn() {
		ForgetPasswordActivity a = open();
		View bt = a.findViewById(R.id.forget_bt_yzm);
		type(a, R.id.forget_phonenum, "13800000001");
		bt.performClick();
		// The code button's text turns into a countdown ending in 秒 once the stub accepts the
		// request, and the button is disabled meanwhile.
		waitFor(() -> text(bt).endsWith("秒"));
		assertFalse(bt.isClickable());
		// Advancing the paused looper's clock by 61 seconds runs the whole countdown without real
		// waiting. The button must then read the get-again text and be clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(str(R.string.yzm_get_again), text(bt));
		assertTrue(bt.isClickable());

		// The code comes from the stub's stored record. A password with a leading zero checks that
		// it is kept as text and not turned into a number on the way.
		fill(a, "13800000001", code("13800000001"), "01234567890", "01234567890");
		waitFor(a::isFinishing);
		assertTrue(a.isFinishing());
		assertEquals("01234567890", server.find("lawyers", "id", "1").get("passwd").getAsString());

		// A fresh login with the new password must reach MainActivity, proving the stored value is
		// the one the login check uses.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_edt_phonenum)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_edt_password)).setText("01234567890");
		login.findViewById(R.id.login_bt_log).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachCheckShowsItsMessageAndTheServerRefusesAPhoneWithNoAccount() {
		ForgetPasswordActivity a = open();
		// Submitting with code 0 before any code was requested is refused with the code-error
		// toast without waiting, so the check is made on the device.
		fill(a, "13800000001", "0", "123456", "123456");
		assertEquals(str(R.string.yzm_error), toast());
		type(a, R.id.forget_phonenum, "1380000000");
		a.findViewById(R.id.forget_bt_yzm).performClick();
		assertEquals(str(R.string.phonenum_form_error), toast());
		// A malformed phone (10 digits here) is rejected when asking for a code, and the field is
		// emptied.
		assertEquals("", text(a.findViewById(R.id.forget_phonenum)));

		type(a, R.id.forget_phonenum, "13900000000");
		a.findViewById(R.id.forget_bt_yzm).performClick();
		// A well-formed number with no lawyer account reaches the stub, which refuses it with its
		// own message.
		waitFor(() -> "该手机号未注册".equals(toast()));
		assertEquals("该手机号未注册", toast());

		type(a, R.id.forget_phonenum, "13800000001");
		a.findViewById(R.id.forget_bt_yzm).performClick();
		waitFor(() -> "成功".equals(toast()));
		String code = code("13800000001");
		// With a real code in hand, each local check is hit in turn: a 12-digit phone, a wrong
		// code, a 5-character password and mismatched repeats. Each toast appears at once.
		fill(a, "138000000012", code, "123456", "123456");
		assertEquals(str(R.string.phonenum_form_error), toast());
		fill(a, "13800000001", "1", "123456", "123456");
		assertEquals(str(R.string.yzm_error), toast());
		fill(a, "13800000001", code, "12345", "12345");
		assertEquals(str(R.string.password_form_error), toast());
		fill(a, "13800000001", code, "123456", "1234567");
		assertEquals(str(R.string.password_no_equal), toast());
		// None of the refused submissions reached the stub, so the seeded password is unchanged.
		assertEquals("123456", server.find("lawyers", "id", "1").get("passwd").getAsString());

		// With the stub stopped, a valid submission fails on the network. The screen stays open so
		// the user can retry.
		server.stop();
		fill(a, "13800000001", code, "654321", "654321");
		waitFor(() -> str(R.string.network_error).equals(toast()));
		assertEquals(str(R.string.network_error), toast());
		assertFalse(a.isFinishing());
	}
}
