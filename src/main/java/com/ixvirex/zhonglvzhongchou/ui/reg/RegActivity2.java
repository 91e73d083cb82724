/*
 * Runs the second registration step: the user attaches an ID-card image and a lawyer-certificate
 * image, either by taking a photo or by picking one from the gallery, and both images are uploaded
 * in one multipart POST. Tapping an image opens a bottom dialog whose buttons start a camera or
 * gallery activity. onActivityResult then decodes a downsampled bitmap into the ImageView and sets
 * file_id or file_lawyer, which mark that image as chosen. On next, both ImageViews are
 * snapshotted to JPEG files on the main thread, which sets idPath and lawyerPath. uploadFile then
 * runs on a worker thread and passes its reply string to handler, which parses the JSON and, on
 * status 0, stores the returned values and opens RegActivity3.
 */
package com.ixvirex.zhonglvzhongchou.ui.reg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.util.ActivityCollector;
import com.ixvirex.zhonglvzhongchou.util.PictureUtil;
import com.ixvirex.zhonglvzhongchou.util.ShareUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back image, the next button and both image slots itself, so onClick
 * dispatches on the view id.
 */
public class RegActivity2 extends Activity implements OnClickListener{

	/**
	 * The four view fields are filled by ViewUtils.inject in onCreate, so they are null until that
	 * call has run.
	 */
	@ViewInject(R.id.reg2_imgv_return)
	private ImageView imgv_return;
	
	@ViewInject(R.id.reg2_bt_next)
	private Button bt_next;
	
	@ViewInject(R.id.reg_imgv_idcard)
	private ImageView imgv_idcard;
	@ViewInject(R.id.reg_imgv_lawyer_certificates)
	private ImageView imgv_lawyer_certificates;

	/**
	 * Request codes for startActivityForResult: 0 and 2 are camera captures, 1 and 3 are gallery
	 * picks, for the ID and lawyer slots respectively. onActivityResult switches on these values,
	 * so they must stay distinct.
	 */
	private static final int Request_paizhao_id = 0;
	private static final int Request_xiangce_id = 1;
	private static final int Request_paizhao_lawyer = 2;
	private static final int Request_xiangce_lawyer = 3;

	private Bitmap paizhao_bitmap_id; 
	private Bitmap xiangce_bitmap_id; 
	private Bitmap paizhao_bitmap_lawyer; 
	private Bitmap xiangce_bitmap_lawyer; 
	/**
	 * Quality passed to PictureUtil.compressBmpToFile after a camera capture.
	 */
	private int quality = 100;
	/**
	 * Set only once an image has been chosen for a slot; the next button uses these two fields,
	 * not the bitmaps, to decide whether both images are present.
	 */
	private File file_id;
	private File file_lawyer;
	private FileOutputStream fos_id;
	private FileOutputStream fos_lawyer;
	/**
	 * Paths of the JPEG snapshots written by saveIdImageView and saveLawyerImageView; these files,
	 * not file_id or file_lawyer, are what uploadFile sends.
	 */
	private String idPath;
	private String lawyerPath;
	private List<BasicNameValuePair> params;
	/**
	 * Fixed file names, so each new capture overwrites the previous capture for the same slot.
	 */
	private String paizhao_id = "paizhao_id.png";
	/**
	 * Absolute path of the camera output file, recorded before the camera starts, because the
	 * capture result is read back from this path rather than from the returned Intent.
	 */
	private String paizhao_id_path; 
	private String paizhao_lawyer = "paizhao_lawuer.png";
	private String paizhao_lawyer_path; 
	/**
	 * Receives the picture values returned by the server on a successful upload.
	 */
	private ShareUtil shareUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_activity2);
		ActivityCollector.addActivity(this);
		ViewUtils.inject(this);
		// Created after inject and before any click can reach handler, which calls it on success.
		shareUtil = new ShareUtil(this);

		imgv_return.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		imgv_idcard.setOnClickListener(this);
		imgv_lawyer_certificates.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg2_imgv_return:
			finish();
			break;
		// Checks the ID slot first, so if both images are missing only the ID message is shown.
		case R.id.reg2_bt_next:
			if (file_id == null) {
				Toast.makeText(this, R.string.reg2_id_not_null, Toast.LENGTH_SHORT).show();
			} else if (file_lawyer == null) {
				Toast.makeText(this, R.string.reg2_lawyer_not_null, Toast.LENGTH_SHORT).show();
			} else {
				// The snapshots must be written before the thread starts, because uploadFile reads
				// idPath and lawyerPath from the new thread.
				saveIdImageView(imgv_idcard);          //视图只能在主线程读
				saveLawyerImageView(imgv_lawyer_certificates);
				// Network I/O runs off the main thread, and the reply goes back through handler so
				// the Toasts and navigation happen on the main thread.
				new Thread(){
					public void run() {
						String str = uploadFile();
						Message m = new Message();
						m.obj = str;
						handler.sendMessage(m);
					};
				}.start();
			}
			break;
		// Builds a full-width dialog, 400 pixels tall, anchored to the bottom-left of the screen,
		// offering album, camera and cancel.
		case R.id.reg_imgv_idcard:
			final Dialog idDialog = new Dialog(RegActivity2.this);
			idDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			View idDialogView = View.inflate(RegActivity2.this,
					R.layout.dialog_bg, null);

			// Reads the screen width in pixels so the dialog content spans the whole display.
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					dm.widthPixels, 400);

			idDialog.addContentView(idDialogView, params);

			WindowManager.LayoutParams l = idDialog.getWindow().getAttributes();
			l.gravity = Gravity.BOTTOM | Gravity.LEFT;

			Window w = idDialog.getWindow();
			w.setBackgroundDrawableResource(R.drawable.ab_toggle_bg);
			idDialog.getWindow().setWindowAnimations(R.style.popwin_anim_style);

			Button bt_album = (Button) idDialogView
					.findViewById(R.id.reg_bt_album);
			Button bt_camera = (Button) idDialogView
					.findViewById(R.id.reg_bt_camera);
			Button bt_cancle = (Button) idDialogView
					.findViewById(R.id.reg_bt_cancle);

			// Gallery pick: the result arrives in onActivityResult with Request_xiangce_id as a
			// content Uri.
			bt_album.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent i = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, Request_xiangce_id);
					idDialog.dismiss();
				}
			});

			// The dialog is dismissed before paizhaoid starts the camera.
			bt_camera.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					idDialog.dismiss();
					paizhaoid();
				}
			});
			bt_cancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					idDialog.dismiss();

				}
			});

			idDialog.show();
			break;
		// Builds the same dialog as the ID slot, but its buttons use the lawyer request codes and
		// paizhaolawyer.
		case R.id.reg_imgv_lawyer_certificates:
			final Dialog lawyerDialog = new Dialog(RegActivity2.this);
			lawyerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			View lawyerDialogView = View.inflate(RegActivity2.this,
					R.layout.dialog_bg, null);

			DisplayMetrics lawyerDm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(lawyerDm);
			LinearLayout.LayoutParams lawyerParams = new LinearLayout.LayoutParams(
					lawyerDm.widthPixels, 400);

			lawyerDialog.addContentView(lawyerDialogView, lawyerParams);

			WindowManager.LayoutParams lawyerLp = lawyerDialog.getWindow().getAttributes();
			lawyerLp.gravity = Gravity.BOTTOM | Gravity.LEFT;

			lawyerDialog.getWindow().setBackgroundDrawableResource(R.drawable.ab_toggle_bg);
			lawyerDialog.getWindow().setWindowAnimations(R.style.popwin_anim_style);

			Button bt_album2 = (Button) lawyerDialogView
					.findViewById(R.id.reg_bt_album);
			Button bt_camera2 = (Button) lawyerDialogView
					.findViewById(R.id.reg_bt_camera);
			Button bt_cancle2 = (Button) lawyerDialogView
					.findViewById(R.id.reg_bt_cancle);

			bt_album2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent i = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, Request_xiangce_lawyer);
					lawyerDialog.dismiss();
				}
			});

			bt_camera2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					lawyerDialog.dismiss();
					paizhaolawyer();
				}
			});
			bt_cancle2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					lawyerDialog.dismiss();

				}
			});
			
			lawyerDialog.show();
			break;
		}
	}

	/******************************************************************* 拍照 *********************************************************************/
	/** 拍照:拍Id **/
	protected void paizhaoid() {
		// Creates the MyIdBitmap directory on external storage and an empty paizhao_id.png in it,
		// then asks the camera to write the full-size photo there.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File f = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/MyIdBitmap/");
		f.mkdirs();
		File file = new File(f, paizhao_id);
		try {
			file.createNewFile();
			// Left unchanged if createNewFile throws, so the result handler then reads whatever
			// path was recorded before.
			paizhao_id_path = file.getAbsolutePath();

		} catch (IOException e) {
			e.printStackTrace();
		}

		// When there is no SD card, only a Toast is shown and the camera is still started, without
		// EXTRA_OUTPUT.
		if (PictureUtil.hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		} else {
			Toast.makeText(this, "没有SDcard", Toast.LENGTH_SHORT).show();
		}

		startActivityForResult(intent, Request_paizhao_id);
	}

	/** 拍照:拍律师 **/
	protected void paizhaolawyer() {
		// Same flow as paizhaoid, using the MyLawyerBitmap directory, paizhao_lawyer_path and
		// Request_paizhao_lawyer.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File f = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/MyLawyerBitmap/");
		f.mkdirs();
		File file = new File(f, paizhao_lawyer);
		try {
			file.createNewFile();
			paizhao_lawyer_path = file
					.getAbsolutePath();

		} catch (IOException e) {
			e.printStackTrace();
		}

		if (PictureUtil.hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(file));
		} else {
			Toast.makeText(this, "没有SDcard", Toast.LENGTH_SHORT).show();
		}

		startActivityForResult(intent, Request_paizhao_lawyer);
	}

	/* 处理照相返回结果 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed activities are ignored, so a slot keeps its previous image and its
		// file_* field.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Request_paizhao_id:
				try {
					// Waits one second on the main thread before decoding the file the camera
					// wrote.
					Thread.sleep(1000);
					paizhao_bitmap_id = compressImageFromFile(paizhao_id_path);// 压缩图片
					imgv_idcard.setImageBitmap(paizhao_bitmap_id);// 显示图片
					// file_id is set only if decoding produced a bitmap, so a failed decode leaves
					// the slot counted as empty unless an earlier image was chosen.
					if (paizhao_bitmap_id != null) {
						file_id = new File(paizhao_id_path);
					}

					// Passes the downsampled bitmap and the same file to
					// PictureUtil.compressBmpToFile with quality 100.
					PictureUtil.compressBmpToFile(paizhao_bitmap_id, file_id,
							quality);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			case Request_paizhao_lawyer:
				try {
					Thread.sleep(1000);
					// Same steps as the ID capture above, applied to the lawyer slot.
					paizhao_bitmap_lawyer = compressImageFromFile(paizhao_lawyer_path);// 压缩图片
					imgv_lawyer_certificates.setImageBitmap(paizhao_bitmap_lawyer);// 显示图片
					if (paizhao_bitmap_lawyer != null) {
						file_lawyer = new File(paizhao_lawyer_path);
					}

					PictureUtil.compressBmpToFile(paizhao_bitmap_lawyer,
							file_lawyer, quality);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			case Request_xiangce_id:
				// 相册取Id
				if (data != null) {
					// Resolves the picked content Uri to a file path through the MediaStore DATA
					// column; a null cursor or a cursor with no rows ends handling without
					// changing the slot.
					Uri selectedImage = data.getData();
					String[] filePathColumns = { MediaStore.Images.Media.DATA };
					Cursor c = getContentResolver().query(selectedImage,
							filePathColumns, null, null, null);
					if (c == null) {
						break;
					}
					String picturePath = null;
					if (c.moveToFirst()) {
						int columnIndex = c.getColumnIndex(filePathColumns[0]);
						picturePath = c.getString(columnIndex);
					}
					c.close();
					if (picturePath == null) {
						break;
					}
					// Here file_id points at the gallery's own file, not at a copy.
					file_id = new File(picturePath);
					xiangce_bitmap_id = compressImageFromFile(file_id
							.getAbsolutePath());
					imgv_idcard.setImageBitmap(xiangce_bitmap_id);
				}
				break;
			case Request_xiangce_lawyer:
				// 相册取律师
				if (data != null) {
					Uri selectedImage = data.getData();
					String[] filePathColumns = { MediaStore.Images.Media.DATA };
					Cursor c = getContentResolver().query(selectedImage,
							filePathColumns, null, null, null);
					if (c == null) {
						break;
					}
					String picturePath = null;
					if (c.moveToFirst()) {
						int columnIndex = c.getColumnIndex(filePathColumns[0]);
						picturePath = c.getString(columnIndex);
					}
					c.close();
					if (picturePath == null) {
						break;
					}
					// Same resolution as the ID gallery pick, applied to the lawyer slot.
					file_lawyer = new File(picturePath);
					xiangce_bitmap_lawyer = compressImageFromFile(file_lawyer
							.getAbsolutePath());
					imgv_lawyer_certificates.setImageBitmap(xiangce_bitmap_lawyer);
				}
				break;
			}
		}
	}

	/**
	 * Hand-builds a multipart/form-data body with two file parts, idpic and qualification_pic,
	 * read in 10 KB chunks from idPath and lawyerPath. It returns the first line of the response,
	 * or "-1" when the response is empty or any exception occurs (bad URL, missing file, I/O
	 * error), so the result is never null.
	 */
	protected String uploadFile() {
		String end = "\r\n";
		String twoHyphens = "--";
		// Each part starts with "--*****" and CRLF, then its Content-Disposition header and a
		// blank line; the body ends with "--*****--". The boundary must match the one in the
		// Content-Type header.
		String boundary = "*****";
		String actionUrl = "https://api.example/api/uc/upload_law_pic";
		Log.e("aa", "actionUrl");
		String result = null;
		try {

			// The URL is passed through HttpUtils.mapUrl before connecting.
			URL url = new URL(com.ixvirex.zhonglvzhongchou.util.HttpUtils.mapUrl(actionUrl));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();

			/*
			 * 设置传送的method=POST
			 */
			con.setDoInput(true); //必须设置为true
			con.setDoOutput(true); //必须设置为true
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			/*
			 * setRequestProperty
			 */
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			OutputStream out = con.getOutputStream();

			// First part: field name idpic, sent with the file name idpic.png.
			out.write((twoHyphens + boundary + end).getBytes());
			out.write(("Content-Disposition: form-data; "
					+ "name=\"idpic\"; filename=\"" + "idpic.png" + "\"" + end)
					.getBytes());
			out.write(end.getBytes());

			InputStream input_id = new FileInputStream(idPath);
			byte[] data_id = new byte[1024 * 10];
			int len;
			while ((len = input_id.read(data_id)) != -1) {
				out.write(data_id, 0, len);
			}
			input_id.close();
			// The CRLF after the file bytes ends the part before the next boundary line.
			out.write(end.getBytes());
			/*
			 * 写上第二个文件
			 */
			out.write((twoHyphens + boundary + end).getBytes());
			out.write(("Content-Disposition: form-data; "
					+ "name=\"qualification_pic\"; filename=\"qualification_pic.png\""
					+ end).getBytes());
			out.write(end.getBytes());

			InputStream input_lawyer = new FileInputStream(lawyerPath);
			byte[] data_lawyer = new byte[1024 * 10];
			/*
			 * 这里重点注意： name里面的值为服务器端需要的key
			 */
			while ((len = input_lawyer.read(data_lawyer)) != -1) {
				out.write(data_lawyer, 0, len);
			}
			input_lawyer.close();
			// A second CRLF is written before the closing boundary.
			out.write(end.getBytes());
			out.write(end.getBytes());

			/*
			 * 写下结束标志
			 */
			out.write((twoHyphens + boundary + twoHyphens + end).getBytes());
			// Reading getInputStream afterwards sends the request and waits for the response; only
			// the first line is kept, so a JSON reply is expected on a single line.
			out.flush();
			/*
			 * 下面取得Response内容
			 */
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					con.getInputStream()));

			result = reader.readLine();
			if (result == null) {
				result = "-1";
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = "-1";
		}
		return result;
	}
	
	/**
	 * Runs on the thread that created the activity, i.e. the main thread, and receives the string
	 * from uploadFile. "-1" means a network failure; any other text is parsed as JSON with info,
	 * status and, on success, data.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is never null, because uploadFile replaces a null result with "-1".
			String resulr = msg.obj.toString().trim();
			if (resulr.equals("-1")) {
				Toast.makeText(RegActivity2.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject json = new JSONObject(resulr);
					String info = json.getString("info");
					int status = json.getInt("status");

					// Every status shows the server's info text; only status 0 also saves the
					// pictures and moves on.
					switch (status) {
					case 0:
						// Status 0 requires data.id_pic and data.qualification_pic; if either is
						// missing, a JSONException is thrown before anything is stored or the
						// activity is started.
						JSONObject data = json.getJSONObject("data");
						
						String id_pic = data.getString("id_pic");
						String qualification_pic = data.getString("qualification_pic");
						
						shareUtil.setIdpic(id_pic);
						shareUtil.setQualification_pic(qualification_pic);

						Toast.makeText(RegActivity2.this, info,
								Toast.LENGTH_SHORT).show();
						Intent i = new Intent(RegActivity2.this, RegActivity3.class);
						startActivity(i);
						break;
					case 1:
						Toast.makeText(RegActivity2.this, info,
								Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(RegActivity2.this, info,
								Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(RegActivity2.this, info,
								Toast.LENGTH_SHORT).show();
						break;
					case 9:
						Toast.makeText(RegActivity2.this, info,
								Toast.LENGTH_SHORT).show();
						break;

					// Statuses 1, 2, 3, 9 and any other value all behave the same way.
					default:
						Toast.makeText(RegActivity2.this, info,
								Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * Decodes the file twice: first only its bounds, then the pixels, using an integer sample size
	 * so the long side fits roughly within 720 (landscape) or 1280 (portrait). Returns null if the
	 * file can't be decoded.
	 */
	private Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills outWidth and outHeight and allocates no
		// pixels, so this first bitmap is discarded.
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 1280;
		float ww = 720;

		// Example: a 4000x3000 landscape photo gives 4000/720 = 5.55, truncated to 5. A 3000x4000
		// portrait photo gives 4000/1280 = 3.125, truncated to 3. A square image matches neither
		// branch and keeps be = 1.
		int be = 1;
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		// Guards against a 0 from truncation; for example, width 730 gives 730/720 = 1, but
		// nothing smaller than 1 may reach inSampleSize.
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;// 设置采样率

		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;// 该模式是默认的,可不设
		newOpts.inPurgeable = true;// 同时设置才会有效
		newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

		// The second decode, with inJustDecodeBounds false, returns the scaled bitmap.
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}

	/**
	 * Captures what the ImageView currently draws, not the source file, as a JPEG at quality 50
	 * under a timestamped name in testSaveView on external storage. idPath is set only after the
	 * write succeeds; if storage is not mounted or writing fails, idPath keeps its previous value.
	 */
	private void saveIdImageView(ImageView imgv) {
		imgv.setDrawingCacheEnabled(true);
		// The drawing cache is copied before caching is disabled, because turning it off releases
		// the cached bitmap.
		Bitmap b = Bitmap.createBitmap(imgv.getDrawingCache());
		imgv.setDrawingCacheEnabled(false);
		// The millisecond timestamp keeps successive snapshots from overwriting each other,
		// although the name still ends in .png.
		String path = "/testSaveView/" + System.currentTimeMillis() + ".png";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			FileOutputStream fos = null;
			try {
				File file = new File(sdCardDir, path);
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				fos = new FileOutputStream(file);
				// 100表示未压缩.
				b.compress(Bitmap.CompressFormat.JPEG, 50, fos);
				fos.flush();
				idPath = file.getAbsolutePath();
			} catch (Exception e) {
				Log.e("Save test", "save bitmap error : " + e);
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					Log.e("Save test", "finally error : " + e);
				}
			}
		}
	}
	
	/**
	 * Same as saveIdImageView, but it sets lawyerPath; when both are called in the same
	 * millisecond they build the same file name.
	 */
	private void saveLawyerImageView(ImageView imgv) {
		imgv.setDrawingCacheEnabled(true);
		Bitmap b = Bitmap.createBitmap(imgv.getDrawingCache());
		imgv.setDrawingCacheEnabled(false);
		String path = "/testSaveView/" + System.currentTimeMillis() + ".png";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			FileOutputStream fos = null;
			try {
				File file = new File(sdCardDir, path);
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				fos = new FileOutputStream(file);
				// 100表示未压缩.
				b.compress(Bitmap.CompressFormat.JPEG, 50, fos);
				fos.flush();
				lawyerPath = file.getAbsolutePath();
			} catch (Exception e) {
				Log.e("Save test", "save bitmap error : " + e);
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					Log.e("Save test", "finally error : " + e);
				}
			}
		}
	}
	
	
	
}
