/*
 * Robolectric tests for the five-step registration flow RegActivity1 to RegActivity5, run against
 * the ServerTest server. Step 1 requests a code and stores the phone, code, password and nick name
 * in ShareUtil. Step 2 uploads the ID and certificate photos. Step 3 stores the ticked skill ids.
 * Step 4 submits everything so the server creates a lawyers row, and step 5 returns to login. next
 * chains the screens by building each one from the intent the previous one started. The full-flow
 * test reuses the login field set by step1 to log in with the new account.
 */
package com.ixvirex.zhonglvzhongchou.ui.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ServerTest;
import com.ixvirex.zhonglvzhongchou.ui.LoginActivity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.util.ShareUtil;

import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegActivityTest extends ServerTest {
	/**
	 * This is set by step1, so the full-flow test can check that login survives the flow and then
	 * use it to log in.
	 */
	private LoginActivity login;

	/** 取出 from 启动的界面（须是 c），照原样打开 */
	private <T extends Activity> T next(Activity from, Class<T> c) {
		// The child is built from the intent that started returns for from, so it gets the same
		// extras the app sent.
		return Robolectric.buildActivity(c, started(from, c)).setup().get();
	}

	private void fill1(RegActivity1 a, String phone, String code, String password, String again, String name) {
		type(a, R.id.reg_phonenum, phone);
		type(a, R.id.reg_yzm, code);
		type(a, R.id.reg_password, password);
		type(a, R.id.reg_again_password, again);
		type(a, R.id.reg_name, name);
		// Together with the tests below, this shows the checks run in order: phone format, code,
		// password length, password match, then name.
		a.findViewById(R.id.reg_bt_next).performClick();
	}

	/** 从登录界面的“立即注册”打开第一步，取得验证码，填好，下一步 */
	private RegActivity1 step1(String phone) {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_bt_reg).performClick();
		RegActivity1 a = next(login, RegActivity1.class);
		type(a, R.id.reg_phonenum, phone);
		// Requesting a code starts a countdown on the button. Its "秒" suffix shows that the
		// request has been answered.
		a.findViewById(R.id.reg_bt_yzm).performClick();
		waitFor(() -> text(a.findViewById(R.id.reg_bt_yzm)).endsWith("秒"));
		// code(phone) gives the expected code, the same value later compared with the one
		// ShareUtil stores.
		fill1(a, phone, code(phone), "0123456", "0123456", "王律师");
		return a;
	}

	/** 有存储卡；点图框，在对话框中选“拍照”，把一张小 PNG 写到界面交给相机的文件，回答拍照成功 */
	private void photo(RegActivity2 a, int imgv) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.findViewById(imgv).performClick();
		// The camera option is reachable only because storage was marked mounted first.
		ShadowDialog.getLatestDialog().findViewById(R.id.reg_bt_camera).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		// startActivityForResult is also recorded as a plain start. Consuming it keeps later
		// getNextStartedActivity checks pointing at the next registration screen.
		shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		// The PNG goes to the path in EXTRA_OUTPUT, where the screen expects the camera to leave
		// the photo.
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Null data makes the screen read its own output file, as with a real camera.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
	}

	private void step2(RegActivity2 a) throws Exception {
		photo(a, R.id.reg_imgv_idcard);
		photo(a, R.id.reg_imgv_lawyer_certificates);
		a.findViewById(R.id.reg2_bt_next).performClick();
		// The next screen is started only after both uploads have finished.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
	}

	/** 等技能表显示，勾选第 positions 项，下一步 */
	private void step3(RegActivity3 a, int... positions) {
		GridView grid = (GridView) a.findViewById(R.id.reg3_gridview);
		waitFor(() -> grid.getAdapter() != null);
		for (int p : positions) {
			// Positions are indexes of laid-out grid children, so the grid must already be drawn.
			grid.getChildAt(p).findViewById(R.id.reg3_cb).performClick();
		}
		a.findViewById(R.id.reg3_bt_next).performClick();
	}

	private void fill4(RegActivity4 a, String school, String number, boolean date) {
		type(a, R.id.reg_school, school);
		type(a, R.id.reg_number, number);
		if (date) {
			a.findViewById(R.id.reg4_bt_work_time).performClick();
			DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// Month index 8 appears as "2008/9/1" and is sent as "2008-9-1".
			d.updateDate(2008, 8, 1);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		a.findViewById(R.id.reg4_bt_next).performClick();
	}

	@Test
	public void step1GetsACodeStoresTheFormAndTheAgreementOpens() {
		RegActivity1 a = step1("13900000009");
		assertEquals(RegActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		ShareUtil share = new ShareUtil(a);
		assertEquals("13900000009", share.getPhone());
		// The stored code is numeric, so it is turned into a string to compare.
		assertEquals(code("13900000009"), share.getCode() + "");
		assertEquals("0123456", share.getPassword());
		assertEquals("王律师", share.getNick_name());

		a.findViewById(R.id.reg_ll_xieyi).performClick();
		XieYi x = next(a, XieYi.class);
		// The agreement's first child view holds the protocol text.
		assertEquals(str(R.string.protocol_introduction), text(((ViewGroup) x.findViewById(R.id.xieyi_ll)).getChildAt(0)));
		x.findViewById(R.id.xieyi_return).performClick();
		assertTrue(x.isFinishing());
	}

	@Test
	public void step2UploadsBothPicturesAfterTheirChecks() throws Exception {
		RegActivity2 a = Robolectric.buildActivity(RegActivity2.class).setup().get();
		// With no pictures, the ID photo is reported missing first. After it is added, the
		// certificate is reported missing.
		a.findViewById(R.id.reg2_bt_next).performClick();
		assertEquals(str(R.string.reg2_id_not_null), toast());
		photo(a, R.id.reg_imgv_idcard);
		a.findViewById(R.id.reg2_bt_next).performClick();
		assertEquals(str(R.string.reg2_lawyer_not_null), toast());

		step2(a);
		assertNotNull(((ImageView) a.findViewById(R.id.reg_imgv_lawyer_certificates)).getDrawable());
		assertEquals(RegActivity3.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		ShareUtil share = new ShareUtil(a);
		for (String url : new String[] { share.getId_pic(), share.getQualification_pic() }) {
			assertTrue(url.startsWith(server.url()));
			// Each stored URL points at this server, and a non-empty file was received at its
			// path.
			assertTrue(server.uploads.get(new URL(url).getPath()).length > 0);
		}
	}

	@Test
	public void step2TakesNoPictureFromACancelledCameraOrAnAlbumEntryWithNoFile() {
		RegActivity2 a = Robolectric.buildActivity(RegActivity2.class).setup().get();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.findViewById(R.id.reg_imgv_idcard).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.reg_bt_camera).performClick();
		// A cancelled camera leaves the ID slot empty.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		a.findViewById(R.id.reg2_bt_next).performClick();
		assertEquals(str(R.string.reg2_id_not_null), toast());

		a.findViewById(R.id.reg_imgv_idcard).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.reg_bt_album).performClick();
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		// No provider is registered for this media URI, so the pick gives no file and no picture.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
		// This clears the first refusal, so the same message is seen to be shown again.
		ShadowToast.reset();
		a.findViewById(R.id.reg2_bt_next).performClick();
		assertEquals(str(R.string.reg2_id_not_null), toast());
	}

	@Test
	public void step3ShowsTheSeededSkillsAndStoresTheTickedOnes() {
		RegActivity3 a = Robolectric.buildActivity(RegActivity3.class).setup().get();
		step3(a, 1, 3);
		GridView grid = (GridView) a.findViewById(R.id.reg3_gridview);
		// The seeded list has five skills.
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("婚姻家庭", text(grid.getChildAt(0).findViewById(R.id.reg3_law_tv)));
		// Ticking positions 1 and 3 stores ids "2,4", so each id is its position plus one.
		assertEquals("2,4", new ShareUtil(a).getGood_at_id());
		assertEquals(RegActivity4.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void step4SubmitsEverythingAndStep5ReturnsToLoginWhereTheNewAccountLogsIn() throws Exception {
		RegActivity1 r1 = step1("13900000009");
		RegActivity2 r2 = next(r1, RegActivity2.class);
		step2(r2);
		RegActivity3 r3 = next(r2, RegActivity3.class);
		step3(r3, 0);
		RegActivity4 r4 = next(r3, RegActivity4.class);
		fill4(r4, "法学院", "32345678901234567", true);
		assertEquals("2008/9/1", text(r4.findViewById(R.id.reg4_bt_work_time)));
		waitFor(() -> shadowOf(r4).peekNextStartedActivity() != null);
		RegActivity5 r5 = next(r4, RegActivity5.class);

		JsonObject l = server.find("lawyers", "phone", "13900000009");
		assertEquals("0123456", l.get("passwd").getAsString());
		assertEquals("王律师", l.get("nick_name").getAsString());
		// Position 0 gives id 1.
		assertEquals("1", l.get("good_at_id").getAsString());
		assertEquals("法学院", l.get("school_name").getAsString());
		assertEquals("32345678901234567", l.get("qualification_no").getAsString());
		assertEquals("2008-9-1", l.get("working_time").getAsString());
		assertTrue(server.uploads.containsKey(new URL(l.get("idpic").getAsString()).getPath()));
		assertTrue(server.uploads.containsKey(new URL(l.get("qualification_pic").getAsString()).getPath()));

		r5.findViewById(R.id.reg_go_login).performClick();
		// Going to login finishes all five steps but leaves the original login screen open.
		for (Activity a : new Activity[] { r1, r2, r3, r4, r5 }) {
			assertTrue(a.isFinishing());
		}
		assertFalse(login.isFinishing());
		type(login, R.id.login_edt_phonenum, "13900000009");
		type(login, R.id.login_edt_password, "0123456");
		login.findViewById(R.id.login_bt_log).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void step1ChecksAndARefusedCodeForAPhoneWithAnAccount() {
		RegActivity1 a = Robolectric.buildActivity(RegActivity1.class).setup().get();
		// A code typed before any was requested is refused as wrong.
		fill1(a, "13900000009", "0", "123456", "123456", "王律师");
		assertEquals(str(R.string.yzm_error), toast());
		// A short phone is refused before any code request is sent.
		type(a, R.id.reg_phonenum, "139");
		a.findViewById(R.id.reg_bt_yzm).performClick();
		assertEquals(str(R.string.phonenum_form_error), toast());
		type(a, R.id.reg_phonenum, "13800000001");
		a.findViewById(R.id.reg_bt_yzm).performClick();
		// The registered-phone refusal comes from the server reply, so the test waits for it.
		waitFor(() -> "该手机号已注册".equals(toast()));
		assertEquals("该手机号已注册", toast());

		type(a, R.id.reg_phonenum, "13900000009");
		a.findViewById(R.id.reg_bt_yzm).performClick();
		waitFor(() -> text(a.findViewById(R.id.reg_bt_yzm)).endsWith("秒"));
		String c = code("13900000009");
		// A ten-digit phone is refused even with the correct code.
		fill1(a, "1390000000", c, "123456", "123456", "王律师");
		assertEquals(str(R.string.phonenum_form_error), toast());
		fill1(a, "13900000009", "1", "123456", "123456", "王律师");
		assertEquals(str(R.string.yzm_error), toast());
		// A five-character password fails the length check.
		fill1(a, "13900000009", c, "12345", "12345", "王律师");
		assertEquals(str(R.string.password_form_error), toast());
		fill1(a, "13900000009", c, "123456", "654321", "王律师");
		assertEquals(str(R.string.password_no_equal), toast());
		fill1(a, "13900000009", c, "123456", "123456", "");
		assertEquals(str(R.string.name_no_null), toast());
		// No failed check ever advances to step 2.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void step4ChecksAndTheServerRefusesAPhoneThatHasAnAccount() {
		ShareUtil share = new ShareUtil(RuntimeEnvironment.getApplication());
		// The phone of an existing account is stored directly, as if step 1 had accepted it.
		share.setPhone("13800000001");
		RegActivity4 a = Robolectric.buildActivity(RegActivity4.class).setup().get();
		fill4(a, "", "32345678901234567", false);
		assertEquals(str(R.string.reg4_toast_school_text), toast());
		// A 16-digit number is refused, while the 17-digit one passes.
		fill4(a, "法学院", "3234567890123456", false);
		assertEquals(str(R.string.reg4_toast_lawyer_num), toast());
		fill4(a, "法学院", "32345678901234567", false);
		assertEquals(str(R.string.reg4_toast_work_time), toast());
		fill4(a, "法学院", "32345678901234567", true);
		waitFor(() -> "该手机号已注册".equals(toast()));
		assertEquals("该手机号已注册", toast());
		assertNull(shadowOf(a).getNextStartedActivity());
		// The server refused the insert, so the lawyers table still holds its two rows.
		assertEquals(2, server.table("lawyers").size());
	}
}
