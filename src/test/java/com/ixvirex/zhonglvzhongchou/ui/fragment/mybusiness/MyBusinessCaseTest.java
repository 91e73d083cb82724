/*
 * Exercises the case list screen end to end against the test server: listing the cases in a set
 * order, then adding, opening, modifying and deleting a case, form validation, an expired token
 * and a failed reload. Screens are chained the way the app chains them. next() builds the activity
 * a screen launched with startActivityForResult; the test drives that activity until it finishes;
 * back() then hands its result code and intent to the launcher's onActivityResult, which is what
 * makes the list or details screen refresh. Rows are compared as name|time|description strings
 * built by rows().
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ServerTest;
import com.ixvirex.zhonglvzhongchou.ui.LoginActivity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.Case.AddCase;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.Case.DetailsCase;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.Case.ModifyCase;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MyBusinessCaseTest extends ServerTest {

	/**
	 * The two expected rows in rows() format; the list shows CASE2 above CASE1.
	 */
	private static final String CASE1 = "房屋买卖合同纠纷|2015-03-12|代理买方起诉卖方逾期交房，法院判决卖方支付违约金。";
	private static final String CASE2 = "劳动争议仲裁|2015-06-08|代理员工追讨拖欠工资及经济补偿金，仲裁支持全部请求。";

	/** 如首页的案例入口：普通 Intent 打开列表 */
	private MyBusinessCase start() {
		return Robolectric.buildActivity(MyBusinessCase.class, new Intent(RuntimeEnvironment.getApplication(), MyBusinessCase.class)).setup().get();
	}

	/** 列表各行：名称|时间|描述 */
	private List<String> rows(MyBusinessCase a) {
		ListView lv = (ListView) a.findViewById(R.id.case_listview);
		ListAdapter ad = lv.getAdapter();
		List<String> rows = new ArrayList<String>();
		// A missing adapter yields an empty list rather than a failure, so waitFor can poll before
		// the first load ends.
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			View v = ad.getView(i, null, lv);
			rows.add(text(v.findViewById(R.id.case_name)) + "|" + text(v.findViewById(R.id.case_time)) + "|" + text(v.findViewById(R.id.case_description)));
		}
		return rows;
	}

	private MyBusinessCase loaded() {
		loggedIn();
		MyBusinessCase a = start();
		// Exactly two rows: the server table holds three cases, and the third must not appear on
		// this list.
		waitFor(() -> rows(a).size() == 2);
		assertEquals(Arrays.asList(CASE2, CASE1), rows(a));
		return a;
	}

	/** from 以 startActivityForResult 打开的下一屏 */
	private <T extends Activity> T next(Activity from, Class<T> c) {
		// peek leaves the intent queued, so back() can later take it with
		// getNextStartedActivityForResult and recover its request code.
		Intent i = shadowOf(from).peekNextStartedActivityForResult().intent;
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** to 结束后把它的结果交回 from */
	private void back(Activity from, Activity to) {
		// The child must have called finish before its result is delivered.
		assertTrue(to.isFinishing());
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		// The result is delivered by hand: the parent's own request code, plus the result code and
		// intent the child recorded.
		shadowOf(from).callOnActivityResult(started.requestCode, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	private void pickDate(Activity a, int button, int year, int month, int day) {
		// ModifyCase 用 android 的时钟比较"今天"：让它走到现在
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		a.findViewById(button).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so month 0 shows as 01 on the button label.
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the positive button's listener and anything it posts before the caller reads
		// the label.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theListShowsOnlyTheCasesOfTheTokensLawyer() {
		// loaded() already asserts both rows and their order, so the body needs nothing more.
		loaded();
	}

	@Test
	public void addingACaseSendsItAndTheListReloadsWithIt() {
		MyBusinessCase a = loaded();
		a.findViewById(R.id.case_imgv_add).performClick();
		AddCase add = next(a, AddCase.class);
		type(add, R.id.add_case_edt_name, "合同诈骗辩护");
		pickDate(add, R.id.add_case_bt_time, 2016, 0, 5);
		assertEquals("2016/01/05", text(add.findViewById(R.id.add_case_bt_time)));
		type(add, R.id.add_case_edt_description, "一审改判无罪。");
		add.findViewById(R.id.add_case_bt_fabu).performClick();
		// Publishing goes through the server, so the test waits until the form has finished itself
		// before handing its result back.
		waitFor(add::isFinishing);
		back(a, add);
		waitFor(() -> rows(a).size() == 3);
		// The new case lists first, and its date is dash-separated here but slash-separated on the
		// form's button.
		assertEquals(Arrays.asList("合同诈骗辩护|2016-01-05|一审改判无罪。", CASE2, CASE1), rows(a));
		// The server stored the new case as id 4 with ruid 1.
		assertEquals(1, server.find("cases", "id", "4").get("ruid").getAsInt());
	}

	@Test
	public void aCaseOpensWithItsFieldsAndAModifyShowsInTheDetailsAndTheList() {
		MyBusinessCase a = loaded();
		((ListView) a.findViewById(R.id.case_listview)).performItemClick(null, 1, 0);
		// Position 1 is the second row, CASE1.
		DetailsCase d = next(a, DetailsCase.class);
		assertEquals("房屋买卖合同纠纷", text(d.findViewById(R.id.details_case_tv_name)));
		assertEquals("代理买方起诉卖方逾期交房，法院判决卖方支付违约金。", text(d.findViewById(R.id.details_case_tv_desctiption)));

		d.findViewById(R.id.details_case_imgv_modify).performClick();
		ModifyCase m = next(d, ModifyCase.class);
		assertEquals("房屋买卖合同纠纷", text(m.findViewById(R.id.modify_case_edt_name)));
		// The modify form turns the stored dash date into the slash form for its button.
		assertEquals("2015/03/12", text(m.findViewById(R.id.modify_case_bt_time)));
		type(m, R.id.modify_case_edt_name, "房屋买卖合同纠纷二审");
		// Month 8 is zero-based, so the label later reads 09.
		pickDate(m, R.id.modify_case_bt_time, 2015, 8, 1);
		m.findViewById(R.id.modify_case_bt_modify).performClick();
		waitFor(m::isFinishing);
		back(d, m);
		// The details screen shows the new name from the modify result alone, without being
		// reopened.
		assertEquals("房屋买卖合同纠纷二审", text(d.findViewById(R.id.details_case_tv_name)));
		// 再次修改从新的日期开始
		d.findViewById(R.id.details_case_imgv_modify).performClick();
		// This second ModifyCase is only opened, never finished; its starting date label is all
		// that is checked.
		assertEquals("2015/09/01", text(next(d, ModifyCase.class).findViewById(R.id.modify_case_bt_time)));

		// 系统返回键离开详情，列表也刷新
		d.onBackPressed();
		back(a, d);
		// The modified case stays second, with both its new name and its new date.
		waitFor(() -> rows(a).size() == 2);
		assertEquals("房屋买卖合同纠纷二审|2015-09-01|代理买方起诉卖方逾期交房，法院判决卖方支付违约金。", rows(a).get(1));
	}

	@Test
	public void aConfirmedDeleteLeavesTheList() {
		MyBusinessCase a = loaded();
		ListView lv = (ListView) a.findViewById(R.id.case_listview);
		// The long-click listener is called directly with a null view; position 0 is CASE2, which
		// is server id 2.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除吗", shadowOf(dlg).getTitle());
		// Confirming removes the case on the server, and the list reloads to one row.
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(a).size() == 1);
		assertEquals(Arrays.asList(CASE1), rows(a));
		assertNull(server.find("cases", "id", "2"));
	}

	@Test
	public void theAddFormRefusesEachEmptyField() {
		MyBusinessCase a = loaded();
		a.findViewById(R.id.case_imgv_add).performClick();
		AddCase add = next(a, AddCase.class);
		// Each press checks the fields in the order name, time, description, and the toast names
		// the first empty one.
		add.findViewById(R.id.add_case_bt_fabu).performClick();
		assertEquals(str(R.string.add_case_name_not_null), toast());
		type(add, R.id.add_case_edt_name, "合同诈骗辩护");
		add.findViewById(R.id.add_case_bt_fabu).performClick();
		assertEquals(str(R.string.add_case_time_not_null), toast());
		pickDate(add, R.id.add_case_bt_time, 2016, 0, 5);
		add.findViewById(R.id.add_case_bt_fabu).performClick();
		assertEquals(str(R.string.add_case_description_not_null), toast());
		assertFalse(add.isFinishing());
		// The form stays open and the table still holds three cases, so no refused form reached
		// the server.
		assertEquals(3, server.table("cases").size());
	}

	@Test
	public void theModifyFormRefusesEmptyFieldsAndShowsTheServersRefusal() {
		MyBusinessCase a = loaded();
		((ListView) a.findViewById(R.id.case_listview)).performItemClick(null, 0, 0);
		DetailsCase d = next(a, DetailsCase.class);
		d.findViewById(R.id.details_case_imgv_modify).performClick();
		ModifyCase m = next(d, ModifyCase.class);
		// Clearing the name trips the name check; the time is prefilled, so the next field checked
		// is the description.
		type(m, R.id.modify_case_edt_name, "");
		m.findViewById(R.id.modify_case_bt_modify).performClick();
		assertEquals(str(R.string.modify_case_name_not_null), toast());
		type(m, R.id.modify_case_edt_name, "劳动争议");
		type(m, R.id.modify_case_edt_description, "");
		m.findViewById(R.id.modify_case_bt_modify).performClick();
		assertEquals(str(R.string.modify_case_description_not_null), toast());

		// 案例已在别处删除：服务器拒绝，表单留着
		server.table("cases").remove(server.find("cases", "id", "2"));
		type(m, R.id.modify_case_edt_description, "仲裁支持。");
		m.findViewById(R.id.modify_case_bt_modify).performClick();
		// The server's refusal text comes back as the toast, and the form stays open so the user
		// can retry.
		waitFor(() -> "案例不存在".equals(toast()));
		assertEquals("案例不存在", toast());
		assertFalse(m.isFinishing());
	}

	@Test
	public void anExpiredTokenOnTheListAsksToLogInAgain() {
		// A token the server does not hold makes the list request come back refused.
		new LoginShare(RuntimeEnvironment.getApplication()).setToken("expired");
		MyBusinessCase a = start();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的账户已在另一端登录", shadowOf(dlg).getTitle());
		assertEquals("是否重新登陆", shadowOf(dlg).getMessage());
		// A MainActivity is built before confirming so the test can check that choosing to log in
		// again finishes it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
		// free_login must be present and false, not merely absent.
		assertTrue(i.getExtras().containsKey("free_login"));
		assertFalse(i.getExtras().getBoolean("free_login"));
	}

	@Test
	public void aFailedReloadOnReturnLeavesTheListViewEmptyToo() {
		MyBusinessCase a = loaded();
		ListView lv = (ListView) a.findViewById(R.id.case_listview);
		lv.performItemClick(null, 0, 0);
		DetailsCase d = next(a, DetailsCase.class);
		// The details screen is left by its own return button, and the server stops before the
		// result is delivered, so the reload fails.
		d.findViewById(R.id.details_case_imgv_return).performClick();
		server.stop();
		back(a, d);
		// The network-error toast marks the failed reload.
		waitFor(() -> str(R.string.network_error).equals(toast()));
		// 列表已清空：ListView 须知道，不再按旧的两行排版、点击
		assertEquals(0, lv.getCount());
	}
}
