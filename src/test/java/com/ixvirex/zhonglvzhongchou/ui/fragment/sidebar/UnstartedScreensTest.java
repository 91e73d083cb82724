/*
 * Opens screens that have no entry point elsewhere, each with just the intent data it reads, and
 * checks what it shows or where it leads. start builds, sets up and returns an activity from a
 * class and an intent; the intent is null for screens that read nothing. The file-message tests
 * rely on the server. One keeps a file and expects it downloaded to the message's local path and
 * opened. The other names an address the server never kept.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.FileMessageBody;
import com.google.gson.Gson;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ServerTest;
import com.ixvirex.zhonglvzhongchou.entity.NewsNoticeEntity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.qanda.QAndA_unfinish_details;
import com.ixvirex.zhonglvzhongchou.ui.fragment.news.NewsNoticeDetails;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.pingjia.PingJia_details;
import com.ixvirex.zhonglvzhongchou.util.Exit;
import com.ixvirex.zhonglvzhongchou.util.chat.ShowNormalFileActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 没有入口的界面：带上它们读的东西启动 */
public class UnstartedScreensTest extends ServerTest {

	private <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	@Test
	public void theOlderAccountScreensOpenAndLeadOnToEachOther() {
		Account a = start(Account.class, null);
		a.findViewById(R.id.account_bt_get).performClick();
		// started returns the intent the screen just launched, so each screen is built from what
		// the previous one sent.
		ChooseBankCard c = start(ChooseBankCard.class, started(a, ChooseBankCard.class));
		c.findViewById(R.id.choose_bankcard_bt_add).performClick();
		AddBankCard add = start(AddBankCard.class, started(c, AddBankCard.class));
		View yzm = add.findViewById(R.id.add_bank_card_edt_yzm);
		assertTrue(yzm.isShown());
		// The verification-code icon follows focus. It shows icon_code_state3 while its field has
		// focus and icon_code_state1 once focus moves to another field.
		yzm.requestFocus();
		ImageView icon = (ImageView) add.findViewById(R.id.add_bank_card_imgv_yzm);
		assertEquals(R.drawable.icon_code_state3, shadowOf(icon.getDrawable()).getCreatedFromResId());
		add.findViewById(R.id.add_bank_card_edt_username).requestFocus();
		assertEquals(R.drawable.icon_code_state1, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertTrue(start(TiXian.class, null).findViewById(R.id.tixian_bt_sure).isShown());
	}

	@Test
	public void detailScreensShowWhatTheyRead() {
		NewsNoticeEntity e = new Gson().fromJson("{\"title\":\"系统通知\",\"content\":\"平台升级\"}", NewsNoticeEntity.class);
		NewsNoticeDetails n = start(NewsNoticeDetails.class, new Intent().putExtra("entity", e));
		assertEquals("系统通知", text(n.findViewById(R.id.news_notice_details_tv_title)));
		// The content is shown with eight leading spaces before the text.
		assertEquals("        平台升级", text(n.findViewById(R.id.news_notice_details_tv_content)));
		n.findViewById(R.id.news_notice_details_imgv_return).performClick();
		assertTrue(n.isFinishing());

		// The question-details screen opens without an intent and stays open.
		assertFalse(start(QAndA_unfinish_details.class, null).isFinishing());
		PingJia_details p = start(PingJia_details.class, null);
		p.findViewById(R.id.pingjia_bt_submit).performClick();
		assertTrue(p.isFinishing());
	}

	@Test
	public void aFileMessageIsDownloadedToItsLocalPathThenOpened() throws Exception {
		byte[] bytes = "合同草稿".getBytes(StandardCharsets.UTF_8);
		String remote = server.keep(bytes, "draft.txt");
		File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "draft.txt");
		ShowNormalFileActivity s = start(ShowNormalFileActivity.class,
				new Intent().putExtra("msgbody", new FileMessageBody(local.getPath(), remote, "secret")));
		waitFor(s::isFinishing);
		// The local file holds exactly the bytes the server kept, and the view intent points at
		// that same file.
		assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));
		Intent open = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(local), open.getData());
	}

	@Test
	public void aFileTheServerLacksEndsInTheFailureMessage() {
		File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lost.txt");
		ShowNormalFileActivity s = start(ShowNormalFileActivity.class,
				new Intent().putExtra("msgbody", new FileMessageBody(local.getPath(), server.url() + "/uploads/lost.txt", "")));
		waitFor(s::isFinishing);
		// The toast starts with the failure message and may carry more after it; no partial file
		// is left at the local path.
		assertTrue(toast().startsWith(str(R.string.Failed_to_download_file)));
		assertFalse(local.exists());
	}

	@Test
	public void theExitDialogClosesSettingAndTheMainScreen() {
		loggedIn();
		MainActivity main = start(MainActivity.class, null);
		Setting s = start(Setting.class, null);
		// Exit is built on Setting and shown directly, so the dialog's own button is pressed
		// instead of Setting's exit button.
		Exit exit = new Exit(s);
		exit.showExitDialog();
		exit.findViewById(R.id.exit_bt_true).performClick();
		assertFalse(exit.isShowing());
		assertTrue(s.isFinishing());
		assertTrue(main.isFinishing());
	}
}
