/*
 * Tests the side menu dialog that opens from two buttons on MainActivity: it shows the stored name
 * and head picture, and each entry opens its own screen. png builds blank PNG images that the
 * other test classes also use.
 */
package com.ixvirex.zhonglvzhongchou.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ServerTest;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.ModifyPrice;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.Ping_jia;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.SelfRenZheng;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.Setting;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.account.Account;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.info.SelfInfo;

import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SideDialogTest extends ServerTest {

	/** 点主界面上的按钮打开侧边菜单 */
	private Dialog open(MainActivity main, int opener) {
		main.findViewById(opener).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog must be showing right after the click, not only created.
		assertTrue(d.isShowing());
		return d;
	}

	/** 测试自己做的一张图片（PNG） */
	public static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The image is drawn with javax ImageIO, not Android's Bitmap, so any width and height can
		// be made without an activity.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void theMenuOpensFromBothTabsWithNameAndHeadAndEachEntryOpensItsScreen() throws Exception {
		LoginShare share = loggedIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog d = open(main, R.id.mybusiness_setting);
		assertEquals("张律师", text(d.findViewById(R.id.sidebar_user_name)));
		ImageView head = (ImageView) d.findViewById(R.id.sidebar_user_imgv_head);
		assertEquals(R.drawable.head, shadowOf(head.getDrawable()).getCreatedFromResId());

		d.findViewById(R.id.sidebar_bt_custome_manager).performClick();
		// An unfinished entry only shows a toast and leaves the menu open.
		assertEquals(str(R.string.function_ing), toast());
		assertTrue(d.isShowing());

		// This array and screens are paired by index. The first two entries both open SelfInfo.
		int[] entries = { R.id.sidebar_ll_selfinfo, R.id.sidebar_user_bt_modify, R.id.sidebar_bt_person_authentication,
				R.id.sidebar_bt_account, R.id.sidebar_bt_modify_price, R.id.sidebar_bt_pingjia, R.id.sidebar_bt_setting };
		Class<?>[] screens = { SelfInfo.class, SelfInfo.class, SelfRenZheng.class, Account.class, ModifyPrice.class,
				Ping_jia.class, Setting.class };
		for (int i = 0; i < entries.length; i++) {
			// The menu is reopened on each pass because choosing an entry closes it, as the last
			// check asserts.
			d = open(main, R.id.mybusiness_setting);
			d.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			assertFalse(d.isShowing());
		}

		// 存了头像时显示它
		share.setHead_pic(server.keep(png(7, 5), "head.png"));
		d = open(main, R.id.found_imgv_setting);
		ImageView shown = (ImageView) d.findViewById(R.id.sidebar_user_imgv_head);
		// The size 7 tells the downloaded bitmap apart from the placeholder, so the test waits for
		// it to load.
		waitFor(() -> shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 7);
		assertEquals(5, ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight());
	}
}
