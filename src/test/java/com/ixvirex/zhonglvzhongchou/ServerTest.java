/*
 * Base for Robolectric tests that run against a fresh StubServer per test. @Before starts it and
 * publishes its URL in the server system property; @After clears the property and stops it.
 * waitFor is the bridge between the app's worker threads and Robolectric's paused main looper: it
 * keeps draining the looper until a condition holds. The other helpers read toasts, strings and
 * views, and seed a logged-in lawyer.
 */
package com.ixvirex.zhonglvzhongchou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvirex.zhonglvzhongchou.util.LoginShare;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** 每个测试：新的后台替身（种子数据），server 属性指向它 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		// App code that reads the server property reaches this test's stub, whose data is reseeded
		// on every start.
		System.setProperty("server", server.url());
	}

	@After
	public void stopServer() {
		// The property is cleared before stopping, so nothing left over points at a stopped stub
		// in the next test.
		System.clearProperty("server");
		server.stop();
	}

	/** 让工作线程回答，主线程处理，直到条件成立 */
	protected void waitFor(BooleanSupplier done) {
		// Gives up after 10 seconds without failing, so callers assert the expected state right
		// after waiting.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Main-looper callbacks posted by worker threads run only when the looper is idled, so
			// it is drained on every pass before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean() || System.currentTimeMillis() > end) {
				// A final drain runs callbacks queued in the same batch as the one that made the
				// condition true.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early, and the caller's following assertions decide
				// the outcome.
				return;
			}
		}
	}

	protected void waitToast() {
		waitFor(() -> ShadowToast.getLatestToast() != null);
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	protected String text(View v) {
		return ((TextView) v).getText().toString();
	}

	protected void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** a 启动的下一个界面，须是 expected */
	protected Intent started(Activity a, Class<?> expected) {
		// getNextStartedActivity consumes the recorded intent, so a second call returns the one
		// after it. If nothing was started, i is null and the test fails here.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/** 后台替身发给这个手机号的验证码 */
	protected String code(String phone) {
		// Reads the code the stub stored in its verify_codes table for that phone, so tests never
		// need to see an SMS.
		return server.find("verify_codes", "phone", phone).get("code").getAsString();
	}

	/** 以种子律师登录：令牌存进 LoginShare，如同 LoginActivity 所做 */
	protected LoginShare loggedIn() {
		LoginShare share = new LoginShare(RuntimeEnvironment.getApplication());
		share.setId("1");
		share.setPhone("13800000001");
		share.setPasswd("123456");
		share.setNickName("张律师");
		share.setHead_pic("");
		// The token is minted by the stub for lawyer row id 1, so requests carrying it are
		// accepted as that lawyer.
		share.setToken(server.newToken(server.find("lawyers", "id", "1")));
		return share;
	}
}
