/*
 * Robolectric tests for the lawyer profile screen SelfInfo and its three child editors, Location,
 * GoodAtModify and HeadImgvModify, all run against the test server from ServerTest. Most tests
 * first log in through LoginActivity so the profile is stored in LoginShare. They then open
 * SelfInfo, drive its rows, dialogs and pickers, and hand each child's result back with answer.
 * After submit they compare the server's lawyers row and the local share. The helpers have a
 * required order: logIn before open, and child before answer. child only peeks at the
 * started-for-result intent, and answer consumes it. Other tests cover refusals: a future
 * birthday, empty address parts, no new head picture, an expired token, and a server that is down.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ServerTest;
import com.ixvirex.zhonglvzhongchou.ui.LoginActivity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.SelfRenZhengTest;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.SideDialogTest;
import com.ixvirex.zhonglvzhongchou.util.address.WheelView;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics makes decoded bitmaps keep their real pixel sizes, which the head-picture width
 * check relies on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfInfoTest extends ServerTest {

	/** 如同用户在登录界面登录：LoginActivity 存下全部资料 */
	private LoginShare logIn() {
		// setup runs create, start and resume, so the login form is on screen and its buttons
		// respond.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_edt_phonenum)).setText("13800000001");
		((EditText) a.findViewById(R.id.login_edt_password)).setText("123456");
		// The click sends the login request. The next line blocks until the login screen starts
		// its next activity, which it can only do after the response has been handled.
		a.findViewById(R.id.login_bt_log).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// This clears the login's toast so later toast() checks see only messages from the profile
		// screens.
		ShadowToast.reset();
		// The returned share lets a test read the stored profile after submit, or alter it before
		// open so the screen shows the changed values.
		return new LoginShare(a);
	}

	/** 侧边菜单以普通 Intent 打开资料界面 */
	private SelfInfo open() {
		// 模拟设备的时钟设为现在（Time.setToNow 读它）
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// The empty Intent matches how the side menu starts this screen, with no extras.
		return Robolectric.buildActivity(SelfInfo.class, new Intent()).setup().get();
	}

	/** 点一行，打开它的子界面（等结果） */
	private <T extends Activity> T child(Activity from, int row, Class<T> c) {
		// Clicking a row starts the child for a result. The intent is only peeked at here, so
		// answer can later consume it and deliver the result with the same request code.
		from.findViewById(row).performClick();
		Intent i = shadowOf(from).peekNextStartedActivityForResult().intent;
		assertEquals(c.getName(), i.getComponent().getClassName());
		// The child is built from the very intent SelfInfo sent, so it receives the same extras
		// the real screen would.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** 子界面的结果交回给调用它的界面 */
	private void answer(Activity from, Activity child) {
		ShadowActivity sc = shadowOf(child);
		// The child must already have finished, which means it has set its result before closing.
		assertTrue(child.isFinishing());
		// receiveResult pairs the recorded intent with its request code and calls the parent's
		// onActivityResult with the child's code and data.
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, sc.getResultCode(), sc.getResultIntent());
	}

	/**
	 * The month is zero-based, as in DatePickerDialog, so pickDate(y, 0, d) means January.
	 */
	private void pickDate(int y, int m, int d) {
		DatePickerDialog dpd = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dpd.updateDate(y, m, d);
		dpd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the date listener posted, so the text view is
		// updated before the test asserts on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * This presses OK on the newest AlertDialog, used for the confirm prompts before submit and
	 * after choosing items.
	 */
	private void yes() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theProfileShowsTheStoredFieldsAndTheSkillNames() {
		logIn();
		SelfInfo a = open();
		assertEquals("张律师", text(a.findViewById(R.id.selfinfo_tv_name)));
		assertEquals("1980/05/01", text(a.findViewById(R.id.selfinfo_tv_birthday)));
		// The screen is expected to show completed years plus one. If 43 full years have passed
		// since the stored birthday, the label must read 44.
		int age = Period.between(LocalDate.of(1980, 5, 1), LocalDate.now()).getYears() + 1;
		assertEquals(age + "", text(a.findViewById(R.id.selfinfo_tv_age)));
		assertEquals("男", text(a.findViewById(R.id.selfinfo_tv_sex)));
		// The location label joins the stored address and area_str with a dash.
		assertEquals("北京东城区-人民路1号", text(a.findViewById(R.id.selfinfo_tv_loaction)));
		assertEquals("2005/07/01", text(a.findViewById(R.id.selfinfo_tv_workingtime)));
		assertEquals("12345678901234567", text(a.findViewById(R.id.selfinfo_tv_lawyer_num)));
		assertEquals(R.drawable.head, shadowOf(((android.widget.ImageView) a.findViewById(R.id.selfinfo_user_imgv_head)).getDrawable()).getCreatedFromResId());
		// Skill names are filled in by a later asynchronous step. The test waits for the second
		// label before reading either label.
		waitFor(() -> text(a.findViewById(R.id.selfinfo_goodat_tv_goodat2)).length() > 0);
		assertEquals("婚姻家庭", text(a.findViewById(R.id.selfinfo_goodat_tv_goodat1)));
		assertEquals("合同纠纷", text(a.findViewById(R.id.selfinfo_goodat_tv_goodat2)));
		// The stored profile has two skills, so the third label is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.selfinfo_goodat_tv_goodat3).getVisibility());
	}

	@Test
	public void editedFieldsAndPickedPartsAreSubmittedStoredAndKept() throws Exception {
		LoginShare share = logIn();
		SelfInfo a = open();
		a.findViewById(R.id.selfinfo_ll_birthday_modify).performClick();
		// Month index 0 with day 2 appears zero-padded as "/01/02".
		pickDate(1990, 0, 2);
		assertEquals("1990/01/02", text(a.findViewById(R.id.selfinfo_tv_birthday)));
		a.findViewById(R.id.selfinfo_ll_sex_modify).performClick();
		// Item 1 of the sex list is female. OK confirms the choice, and it is later stored as sex
		// 2.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		yes();
		assertEquals("女", text(a.findViewById(R.id.selfinfo_tv_sex)));
		a.findViewById(R.id.selfinfo_ll_working_time_modify).performClick();
		// Month index 2 appears as "3", without padding. The working time is also submitted with
		// dashes ("2008-3-5"), unlike the birthday.
		pickDate(2008, 2, 5);
		assertEquals("2008/3/5", text(a.findViewById(R.id.selfinfo_tv_workingtime)));

		// 所在地：省市从城市列表选，填详细地址
		Location loc = child(a, R.id.selfinfo_ll_location, Location.class);
		assertEquals("北京东城区", text(loc.findViewById(R.id.location_bt_address)));
		// The test waits for the screen's startup toast before opening the city picker.
		waitToast();
		loc.findViewById(R.id.location_bt_address).performClick();
		// The province and city picker is a PopupWindow, so it is read from the application shadow
		// and not from the dialog list.
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) pw.getContentView().findViewById(R.id.options1)).setCurrentItem(2);
		((WheelView) pw.getContentView().findViewById(R.id.options2)).setCurrentItem(1);
		// With the seeded city list, province index 2 and city index 1 give the label checked on
		// the next line.
		pw.getContentView().findViewById(R.id.btnSubmit).performClick();
		assertEquals("广东深圳", text(loc.findViewById(R.id.location_bt_address)));
		((EditText) loc.findViewById(R.id.location_edt_details_adress)).setText("科技园路1号");
		loc.findViewById(R.id.location_bt_sure).performClick();
		// Location finishes on confirm, and its joined "province-detail" string is passed back to
		// SelfInfo.
		answer(a, loc);
		assertEquals("广东深圳-科技园路1号", text(a.findViewById(R.id.selfinfo_tv_loaction)));

		// 擅长领域：已有的打勾，换掉一个
		GoodAtModify good = child(a, R.id.selfinfo_ll_good_at_modify, GoodAtModify.class);
		GridView grid = (GridView) good.findViewById(R.id.goodat_modify_gridview);
		// The grid adapter is set only after the skill list arrives.
		waitFor(() -> grid.getAdapter() != null);
		CheckBox[] cbs = new CheckBox[5];
		for (int i = 0; i < 5; i++) {
			// A null convertView builds fresh rows. Their ticks therefore come from the adapter's
			// own selection state, not from a reused view.
			cbs[i] = (CheckBox) grid.getAdapter().getView(i, null, grid).findViewById(R.id.reg3_cb);
		}
		// Positions 0 and 1 are ticked because the stored skill ids are 1 and 2.
		assertTrue(cbs[0].isChecked() && cbs[1].isChecked() && !cbs[3].isChecked());
		cbs[1].performClick();
		// Unticking position 1 and ticking position 3 leaves ids 1 and 4, which is the "1,4" later
		// found on the server.
		cbs[3].performClick();
		good.findViewById(R.id.goodat_modify_bt_sure).performClick();
		// GoodAtModify asks for confirmation before it finishes with the new ids.
		yes();
		answer(a, good);
		// The second label changes only after SelfInfo reloads the names for the new ids.
		waitFor(() -> "刑事辩护".equals(text(a.findViewById(R.id.selfinfo_goodat_tv_goodat2))));
		assertEquals("婚姻家庭", text(a.findViewById(R.id.selfinfo_goodat_tv_goodat1)));

		// 头像：拍照，上传
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HeadImgvModify head = child(a, R.id.selfinfo_ll_head_modify, HeadImgvModify.class);
		head.findViewById(R.id.myselfinfo_ll_head_modify).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.reg_bt_camera).performClick();
		// getNext consumes the camera start, so the later answer call finds HeadImgvModify's own
		// start for result.
		Intent camera = shadowOf(head).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 40x40 PNG is written to the file named in EXTRA_OUTPUT, standing in for the photo a
		// camera app would save there.
		Files.write(new File(out.getPath()).toPath(), SideDialogTest.png(40, 40));
		// Null data, as from a real camera, makes the screen read the photo from its output file.
		shadowOf(head).receiveResult(camera, Activity.RESULT_OK, null);
		head.findViewById(R.id.sidebar_headImgv_modify_bt_sure).performClick();
		// Confirming uploads the picture. The screen finishes only after the upload completes.
		waitFor(() -> head.isFinishing());
		answer(a, head);
		// The HEAD_PIC extra is comma-separated, and its second field is the uploaded URL.
		String headUrl = shadowOf(head).getResultIntent().getStringExtra(HeadImgvModify.HEAD_PIC).split(",")[1];
		// server.uploads is keyed by path, so the server's base URL is cut off the front of the
		// URL.
		assertTrue(server.uploads.containsKey(headUrl.substring(server.url().length())));

		a.findViewById(R.id.selfinfo_bt_submit).performClick();
		yes();
		// Submit sends the whole profile after a confirm. The screen closes only after a
		// successful reply.
		waitFor(() -> a.isFinishing());
		assertTrue(a.isFinishing());
		JsonObject l = server.find("lawyers", "id", "1");
		assertEquals("1990/01/02", l.get("birthday").getAsString());
		assertEquals(2, l.get("sex").getAsInt());
		assertEquals("2008-3-5", l.get("working_time").getAsString());
		assertEquals("广东深圳", l.get("address").getAsString());
		assertEquals("科技园路1号", l.get("area_str").getAsString());
		assertEquals("1,4", l.get("good_at_id").getAsString());
		assertEquals(headUrl, l.get("head_pic").getAsString());
		// The lawyer number was not edited, but it is still sent back unchanged.
		assertEquals("12345678901234567", l.get("qualification_no").getAsString());
		assertEquals("1990/01/02", share.getBirthday());
		assertEquals(2, share.getSex());
		assertEquals("2008-3-5", share.getWorking_time());
		assertEquals("广东深圳", share.getAddress());
		assertEquals("科技园路1号", share.getArea_str());
		assertEquals("1,4", share.getGood_at_id());
		assertEquals(headUrl, share.getHead_pic());
	}

	@Test
	public void aFutureBirthdayEmptyAddressPartsAndNoNewHeadAreRefused() {
		logIn();
		SelfInfo a = open();
		a.findViewById(R.id.selfinfo_ll_birthday_modify).performClick();
		// January 1 of next year is always after today.
		pickDate(LocalDate.now().getYear() + 1, 0, 1);
		assertEquals("生日不能大于今天", toast());
		// A refused date leaves the label showing the stored value.
		assertEquals("1980/05/01", text(a.findViewById(R.id.selfinfo_tv_birthday)));

		// Both extras are empty, so the first check reports that everything is empty.
		Location loc = Robolectric.buildActivity(Location.class, new Intent().putExtra("address", "").putExtra("details_address", "")).setup().get();
		loc.findViewById(R.id.location_bt_sure).performClick();
		assertEquals("内容不能为空", toast());
		((EditText) loc.findViewById(R.id.location_edt_details_adress)).setText("科技园路1号");
		loc.findViewById(R.id.location_bt_sure).performClick();
		// With a detail address but no province and city, the province check fails.
		assertEquals("省市不能为空", toast());
		loc = Robolectric.buildActivity(Location.class, new Intent().putExtra("address", "北京东城区").putExtra("details_address", "")).setup().get();
		loc.findViewById(R.id.location_bt_sure).performClick();
		assertEquals("详细地址不能为空", toast());
		// Every refusal keeps the screen open.
		assertFalse(loc.isFinishing());

		HeadImgvModify head = Robolectric.buildActivity(HeadImgvModify.class, new Intent().putExtra("pic", "")).setup().get();
		head.findViewById(R.id.sidebar_headImgv_modify_bt_sure).performClick();
		// An empty "pic" extra with no new photo refuses confirm.
		assertEquals(str(R.string.selfinfo_toast_notnull), toast());
		assertFalse(head.isFinishing());
	}

	@Test
	public void anExpiredTokenOnSubmitOffersToLogInAgain() {
		logIn();
		// MainActivity is only created, so it exists to be finished when the user chooses to log
		// in again.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		SelfInfo a = open();
		// Emptying the server's token table makes the stored login token invalid on the next
		// request.
		server.tokens.clear();
		a.findViewById(R.id.selfinfo_bt_submit).performClick();
		// The confirm dialog is kept so the wait below can tell when a different dialog has
		// replaced it.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		yes();
		waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您的账户已在另一端登录", shadowOf(d).getTitle());
		assertEquals("是否重新登陆", shadowOf(d).getMessage());
		yes();
		// Accepting finishes both this screen and MainActivity.
		assertTrue(a.isFinishing());
		assertTrue(main.isFinishing());
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The default is true, so this passes only if free_login is present and set to false.
		assertFalse(login.getBooleanExtra("free_login", true));
	}

	@Test
	public void aProfileWithoutDetailAddressAndSexOpensTheLocationAndIsSubmittedAsItWas() {
		LoginShare share = logIn();
		// An empty detail address and sex 0 are stored before the screen opens.
		share.setArea_str("");
		share.setSex(0);
		SelfInfo a = open();
		// With no detail address, the label shows the address alone, without a trailing dash.
		assertEquals("北京东城区", text(a.findViewById(R.id.selfinfo_tv_loaction)));
		a.findViewById(R.id.selfinfo_ll_location).performClick();
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("北京东城区", i.getStringExtra("address"));
		// The Location intent still carries an empty details_address extra and not a missing one.
		assertEquals("", i.getStringExtra("details_address"));
		a.findViewById(R.id.selfinfo_bt_submit).performClick();
		yes();
		waitFor(() -> a.isFinishing());
		JsonObject l = server.find("lawyers", "id", "1");
		assertEquals("北京东城区", l.get("address").getAsString());
		assertEquals("", l.get("area_str").getAsString());
		// Sex 0 is submitted as stored and is not replaced with a default.
		assertEquals(0, l.get("sex").getAsInt());
	}

	@Test
	public void aDetailAddressWithADashIsKeptWhole() {
		logIn();
		SelfInfo a = open();
		a.findViewById(R.id.selfinfo_ll_location).performClick();
		// The result is delivered directly without building Location. The detail part itself
		// contains a dash.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra(Location.ADDRESS, "广东深圳-科技园路3-201"));
		a.findViewById(R.id.selfinfo_bt_submit).performClick();
		yes();
		waitFor(() -> a.isFinishing());
		// Only the first dash separates city from detail, so "3-201" stays in area_str.
		assertEquals("科技园路3-201", server.find("lawyers", "id", "1").get("area_str").getAsString());
	}

	@Test
	public void anUncheckedSkillStaysUncheckedWhenItsRowIsDrawnAgain() {
		GoodAtModify good = Robolectric.buildActivity(GoodAtModify.class, new Intent().putExtra("goodatid", "1,2")).setup().get();
		GridView grid = (GridView) good.findViewById(R.id.goodat_modify_gridview);
		waitFor(() -> grid.getAdapter() != null);
		// Position 1 is skill id 2, which the "1,2" extra marks as ticked.
		View row = grid.getAdapter().getView(1, null, grid);
		CheckBox cb = (CheckBox) row.findViewById(R.id.reg3_cb);
		assertTrue(cb.isChecked());
		cb.performClick();
		// Passing the old row as convertView redraws it in place. The untick made by the click
		// must survive the rebind.
		grid.getAdapter().getView(1, row, grid);
		assertFalse(cb.isChecked());
		good.findViewById(R.id.goodat_modify_bt_sure).performClick();
		yes();
		// Only id 1 is left in the result.
		assertEquals("1", shadowOf(good).getResultIntent().getStringExtra(GoodAtModify.GOODAT_MODIFY));
	}

	@Test
	public void withoutTheDownloadedListsTheSkillAndCityPickersChangeNothing() {
		// With the server stopped, neither the skill list nor the city list can download.
		server.stop();
		GoodAtModify good = Robolectric.buildActivity(GoodAtModify.class, new Intent().putExtra("goodatid", "1,2")).setup().get();
		waitToast();
		good.findViewById(R.id.goodat_modify_bt_sure).performClick();
		yes();
		assertTrue(good.isFinishing());
		// With no list loaded, confirming returns RESULT_CANCELED, so the caller keeps its old
		// skills.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(good).getResultCode());

		Location loc = Robolectric.buildActivity(Location.class, new Intent().putExtra("address", "北京东城区").putExtra("details_address", "")).setup().get();
		loc.findViewById(R.id.location_bt_address).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSubmit).performClick();
		// An empty city wheel submits nothing, and the label keeps the value passed in.
		assertEquals("北京东城区", text(loc.findViewById(R.id.location_bt_address)));
	}

	@Test
	public void aHeadPictureWithoutAPathIsIgnoredAndALargeSquareOneIsScaledDown() throws Exception {
		HeadImgvModify head = Robolectric.buildActivity(HeadImgvModify.class, new Intent().putExtra("pic", "")).setup().get();
		Uri item = Uri.parse("content://media/external/images/media/7");
		// The media provider is built with a null path, so the picked gallery entry has no file to
		// load.
		ShadowContentResolver.registerProviderInternal("media", SelfRenZhengTest.gallery(null));
		head.findViewById(R.id.myselfinfo_ll_head_modify).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.reg_bt_album).performClick();
		shadowOf(head).receiveResult(shadowOf(head).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(item));
		head.findViewById(R.id.sidebar_headImgv_modify_bt_sure).performClick();
		// The entry without a path leaves no picture, so confirm refuses.
		assertEquals(str(R.string.selfinfo_toast_notnull), toast());

		File picked = new File(head.getCacheDir(), "square.png");
		Files.write(picked.toPath(), SideDialogTest.png(1500, 1500));
		// The provider is registered again, now pointing at a real 1500x1500 PNG in the cache dir.
		ShadowContentResolver.registerProviderInternal("media", SelfRenZhengTest.gallery(picked.getPath()));
		head.findViewById(R.id.myselfinfo_ll_head_modify).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.reg_bt_album).performClick();
		shadowOf(head).receiveResult(shadowOf(head).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(item));
		// The shown bitmap is 750 pixels wide, half the source width.
		assertEquals(750, SelfRenZhengTest.width((ImageView) head.findViewById(R.id.headimgv_user_imgv_head)));
	}
}
