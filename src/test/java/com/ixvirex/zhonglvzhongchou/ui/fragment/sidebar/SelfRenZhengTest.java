/*
 * Tests the screen where a lawyer updates the ID-card and licence pictures. Picture addresses
 * stored in LoginShare are shown on open. A new picture, taken with the camera or picked from the
 * gallery, is shown and uploaded at once. The modify button then sends the uploaded addresses to
 * the server and stores them back in LoginShare. Width checks tell which bitmap an ImageView
 * holds, waitAnswered waits for the logged upload answer, and gallery acts as the media provider
 * that turns a picked item into a file path.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar;

import static com.ixvirex.zhonglvzhongchou.util.SideDialogTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ServerTest;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode decodes bitmaps at their real sizes, which every width check depends on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfRenZhengTest extends ServerTest {

	/**
	 * Returns 0 while the view holds no bitmap, so a test can wait for a picture to appear and
	 * tell one image from another by width.
	 */
	public static int width(ImageView v) {
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : 0;
	}

	/** 上传的回答已交给界面（界面把它写进日志） */
	private void waitAnswered(String prefix) {
		// The screen logs each upload answer under the tag "aa" as the field name followed by the
		// JSON body. Matching the prefix plus "{" waits for the answer for one given picture.
		waitFor(() -> ShadowLog.getLogsForTag("aa").stream().anyMatch(l -> l.msg.startsWith(prefix + "{")));
	}

	/** 相册：图库把选中的图片答为文件路径 */
	public static ContentProvider gallery(final String path) {
		// Every query is answered with one row holding path, whatever columns it asks for. With a
		// null path the row holds null, which stands for a gallery that gives no file.
		return new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] columns, String s, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(columns);
				c.addRow(new Object[] { path });
				return c;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String s, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String s, String[] args) {
				return 0;
			}
		};
	}

	@Test
	public void storedPicturesShowAndNewOnesAreUploadedAtOnceAndSubmitted() throws Exception {
		LoginShare share = loggedIn();
		// The server keeps a 6×4 and a 5×3 picture, so the stored ones can be recognised by width
		// once the screen loads them.
		String oldId = server.keep(png(6, 4), "idpic.jpg");
		share.setIdpic(oldId);
		share.setQualification_pic(server.keep(png(5, 3), "qualification_pic.jpg"));
		SelfRenZheng a = Robolectric.buildActivity(SelfRenZheng.class, new Intent()).setup().get();
		ImageView id = (ImageView) a.findViewById(R.id.self_rz_imgv_idcard);
		ImageView licence = (ImageView) a.findViewById(R.id.self_rz_imgv_lawyer_card);
		waitFor(() -> width(id) == 6 && width(licence) == 5);
		assertEquals(6, width(id));
		assertEquals(5, width(licence));

		// 身份证：拍照
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		id.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.reg_bt_camera).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera's part is played by writing a 40×30 picture to the file the screen named in
		// EXTRA_OUTPUT. The result carries no data, so the screen must read that file itself.
		Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), png(40, 30));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		waitAnswered("idpic");
		assertEquals(40, width(id));

		// 执业证：从相册选
		File picked = new File(a.getCacheDir(), "picked.png");
		Files.write(picked.toPath(), png(30, 40));
		ShadowContentResolver.registerProviderInternal("media", gallery(picked.getPath()));
		licence.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.reg_bt_album).performClick();
		Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The returned content address is resolved through the registered gallery provider to the
		// cached 30×40 file.
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		waitAnswered("Lawyerpic");
		assertEquals(30, width(licence));
		// Four entries: the two pictures kept before opening plus one upload for each new picture.
		assertEquals(4, server.uploads.size());

		a.findViewById(R.id.self_rz_bt_modify).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals("成功", toast());
		JsonObject l = server.find("lawyers", "id", "1");
		// After submitting, LoginShare holds new addresses equal to the lawyer's server record,
		// and each points at an upload the server kept.
		assertNotEquals(oldId, share.getIdpic());
		assertEquals(l.get("idpic").getAsString(), share.getIdpic());
		assertEquals(l.get("qualification_pic").getAsString(), share.getQualification_pic());
		// A stored address is the server URL followed by the upload key, so cutting off the URL
		// gives the key.
		assertTrue(server.uploads.containsKey(share.getIdpic().substring(server.url().length())));
		assertTrue(server.uploads.containsKey(share.getQualification_pic().substring(server.url().length())));
	}

	@Test
	public void submittingNothingIsRefusedAndAnExpiredTokenIsToldAsWritten() {
		LoginShare share = loggedIn();
		share.setIdpic("");
		share.setQualification_pic("");
		SelfRenZheng a = Robolectric.buildActivity(SelfRenZheng.class, new Intent()).setup().get();
		a.findViewById(R.id.self_rz_bt_modify).performClick();
		waitToast();
		// With no picture changed, the screen refuses to submit and stays open.
		assertEquals("没有要修改的资料", toast());
		assertFalse(a.isFinishing());

		// 这个界面没有重新登录的对话框，只提示
		server.tokens.clear();
		// The server's tokens are gone, so the next request is answered as expired. Resetting
		// toasts ensures the message read is the new one.
		ShadowToast.reset();
		a.findViewById(R.id.self_rz_bt_modify).performClick();
		waitToast();
		assertEquals("令牌过期", toast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(a.isFinishing());
	}

	@Test
	public void aPickedPictureWithoutAPathIsIgnoredAndALargeSquareOneIsScaledDown() throws Exception {
		LoginShare share = loggedIn();
		share.setIdpic("");
		share.setQualification_pic("");
		SelfRenZheng a = Robolectric.buildActivity(SelfRenZheng.class, new Intent()).setup().get();
		ImageView id = (ImageView) a.findViewById(R.id.self_rz_imgv_idcard);
		Uri item = Uri.parse("content://media/external/images/media/7");
		// 图库没有给出文件路径：不显示，不上传
		ShadowContentResolver.registerProviderInternal("media", gallery(null));
		id.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.reg_bt_album).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(item));
		// A pick without a path leaves the view empty and sends nothing.
		assertEquals(0, width(id));
		assertTrue(server.uploads.isEmpty());

		File picked = new File(a.getCacheDir(), "square.png");
		Files.write(picked.toPath(), png(1500, 1500));
		ShadowContentResolver.registerProviderInternal("media", gallery(picked.getPath()));
		id.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.reg_bt_album).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(item));
		// A 1500×1500 picture is shown 750 wide, half its size, and is still uploaded.
		assertEquals(750, width(id));
		waitAnswered("idpic");
	}
}
