/*
 * Lets the user pick a new avatar from the camera or the gallery, preview it, and upload it. A
 * pick sets file_head and the preview in onActivityResult. On save, the image now shown in the
 * view is written out as a JPEG whose path goes into headPath. A worker thread then posts that
 * file as multipart and passes the first reply line to handler, which on status 0 returns head_pic
 * and head_pic_show under HEAD_PIC with RESULT_OK. Saving is refused while file_head is null, so
 * opening the camera or reading a gallery path must come first.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.UserHeadEntity;
import com.ixvirex.zhonglvzhongchou.ui.LoginActivity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.PictureUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadImgvModify  extends Activity implements OnClickListener{
	// 照相
	private static final int Request_paizhao_head = 0;
	// 相册
	private static final int Request_xiangce_head = 1;
	/**
	 * Avatar address passed in the "pic" extra; onCreate loads it with BitmapUtils when it is
	 * non-empty.
	 */
	private String pic;
	private LoginShare share;
	@ViewInject(R.id.headimgv_user_imgv_head)
	private ImageView imgv_head;
	@ViewInject(R.id.headimgv_username)
	private TextView tv_name;
	@ViewInject(R.id.sidebar_headImgv_modify_imgv_return)
	private ImageView imgv_return;                 //返回
	@ViewInject(R.id.sidebar_headImgv_modify_bt_sure)
	private Button bt_sure;                        //保存
	@ViewInject(R.id.myselfinfo_ll_head_modify)
	private LinearLayout ll_modify_head_imgv;      //修改头像
	
	private Bitmap bip;
	private Bitmap paizhao_bitmap_head;
	private Bitmap xiangce_bitmap_head;
	/**
	 * Non-null is what enables saving. paizhaoid sets it as soon as the camera opens, before any
	 * photo exists, and a gallery pick replaces it with the chosen file's path.
	 */
	private File file_head;
	/**
	 * Fixed name, so every capture reuses and overwrites the same file under MyHeadBitmap.
	 */
	private String paizhao_head = "paizhao_head.png";
	
	/**
	 * The value stored under this key is the two server names joined by a comma, e.g. head_pic "a"
	 * and head_pic_show "b" give "a,b".
	 */
	public static final String HEAD_PIC = "HEAD_PIC";       //Intent的name值
	
	private FileOutputStream fos_head;
	/**
	 * headPath is written by saveHeadImageView on the main thread and read by uploadFile on the
	 * worker. It stays null until a save succeeds, and then new FileInputStream throws and
	 * uploadFile returns "-1".
	 */
	private String path,headPath;
	/**
	 * Runs on the main thread and receives the upload reply, or "-1" for a network error. A reply
	 * that is not JSON ends in the catch and only prints a trace.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// msg.obj is the String that uploadFile returned; trim drops trailing whitespace
			// before the comparisons.
			String s = msg.obj.toString().trim();
			Log.e("aa", "haha"+s);
			if (s.equals("-1")) {
				// 网络错误
				Toast.makeText(HeadImgvModify.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}else{
		JSONObject o;
		try {
			o = new JSONObject(s);
			String info = o.getString("info");
			int status = o.getInt("status");
			switch (status) {
			// Status 0 is success, and data holds the new picture names.
			case 0:
				Gson gson=new Gson();
				JSONObject o1 = o.getJSONObject("data");
				UserHeadEntity entity = gson.fromJson(o1.toString(), UserHeadEntity.class);
				String head_pic = entity.getHead_pic();
				String head_pic_show = entity.getHead_pic_show();
				Intent i = new Intent();
				i.putExtra(HeadImgvModify.HEAD_PIC,head_pic+","+head_pic_show);
				setResult(RESULT_OK,i);
				finish();
				break;
			default:
				// Only this exact info text opens the re-login dialog. Confirming logs out of
				// chat, closes this screen and MainActivity.instance, and opens LoginActivity with
				// free_login false.
				if (info.equals("令牌过期")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(HeadImgvModify.this);
					builder.setTitle("您的账户已在另一端登录");
					builder.setMessage("是否重新登陆");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							EMChatManager.getInstance().logout();
							finish();
							MainActivity.instance.finish();
							Intent i = new Intent(HeadImgvModify.this, LoginActivity.class);
							Bundle bundle = new Bundle();
							bundle.putBoolean("free_login", false);
							i.putExtras(bundle);
							startActivity(i);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					// 界面已关就不弹窗
					if (!isFinishing()) {
						builder.create().show();
					}
					
				}else {
				// Any other status shows the server's info text as a toast.
				Toast.makeText(HeadImgvModify.this, info, Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
			 
			}
			
		};
	};

	/**
	 * Shows the nickname from LoginShare and the current avatar, or the bundled head drawable when
	 * the "pic" extra is missing or empty.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.head_imgv_modify);
		// Fills the @ViewInject fields from the layout set just above, so it has to follow
		// setContentView.
		ViewUtils.inject(this);
		share = new LoginShare(this);
		tv_name.setText(share.getNickname());
		pic = getIntent().getStringExtra("pic");
		if (pic!=null&&!pic.equals("")) {
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(imgv_head, pic);
		}else {
			imgv_head.setImageDrawable(getResources().getDrawable(R.drawable.head));
		}
		
		
	};
	/**
	 * The annotation routes clicks on these three views here.
	 */
	@OnClick({R.id.sidebar_headImgv_modify_imgv_return,R.id.sidebar_headImgv_modify_bt_sure,R.id.myselfinfo_ll_head_modify})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sidebar_headImgv_modify_imgv_return:
			finish();
			break;
		case R.id.sidebar_headImgv_modify_bt_sure:
			if (file_head==null) {
				Toast.makeText(this, R.string.selfinfo_toast_notnull, Toast.LENGTH_SHORT).show();
				break;
			}else {
				// saveHeadImageView reads the view, so it runs here on the main thread, and it sets
				// headPath, which uploadFile reads. Network work cannot run on the main thread, so
				// the upload runs in a worker.
				saveHeadImageView(imgv_head);
				// The handler was created on the main thread, so sendMessage hands the reply back
				// to the main thread for the UI work in handleMessage.
				new Thread(){
					public void run() {
						String s = uploadFile();
						Message m = new Message();
						m.obj=s;
						handler.sendMessage(m);
					};
				}.start();
			}
			break;
		case R.id.myselfinfo_ll_head_modify:
			// Builds a bottom sheet with album, camera and cancel buttons. It is full screen width
			// and 400 pixels high, and it is anchored bottom-left.
			final Dialog dialog = new Dialog(HeadImgvModify.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View dialogView = View.inflate(this, R.layout.dialog_bg, null);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels, 400);
			dialog.addContentView(dialogView,params);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.getAttributes().gravity = Gravity.LEFT|Gravity.BOTTOM;// 设置Dialog从窗体底部弹出
			dialogWindow.setBackgroundDrawableResource(R.drawable.ab_toggle_bg);
			dialogWindow.setWindowAnimations(R.style.popwin_anim_style);// 添加动画
			Button bt_aibull = (Button) dialogView.findViewById(R.id.reg_bt_album);
			Button bt_camera = (Button) dialogView.findViewById(R.id.reg_bt_camera);
			Button bt_cancle = (Button) dialogView.findViewById(R.id.reg_bt_cancle);
			bt_aibull.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the gallery picker; the chosen image comes back as a content Uri in
					// onActivityResult under Request_xiangce_head.
					Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					HeadImgvModify.this.startActivityForResult(i, Request_xiangce_head);
					dialog.dismiss();
				}
			});
			bt_camera.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					paizhaoid();
				}
			});
			bt_cancle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			
			break;

		default:
			break;
		}
	};
	
	/**
	 * Creates MyHeadBitmap under external storage and an empty paizhao_head.png in it. It then
	 * asks the camera app to write the photo into that file through EXTRA_OUTPUT.
	 */
	protected void paizhaoid() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File f = new File(Environment.getExternalStorageDirectory().getPath() + "/MyHeadBitmap/");
		f.mkdirs();
		file_head = new File(f, paizhao_head);
		try {
			// createNewFile returns false when the file already exists, and the old file is then
			// simply reused.
			file_head.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Without an SD card only a toast is shown. The camera still starts, but with no output
		// file, and file_head is already set.
		if (PictureUtil.hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_head));
		} else {
			Toast.makeText(HeadImgvModify.this, "没有SDcard", Toast.LENGTH_SHORT).show();
		}
		startActivityForResult(intent, Request_paizhao_head);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick falls through, so the preview and file_head stay as they
		// were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 照相
			case Request_paizhao_head:
				try {
					// Pauses the main thread for one second before the photo file is read.
					Thread.sleep(1000);
					// Decodes the photo downsampled by compressImageFromFile to about 720x1280,
					// shows it, and has PictureUtil write that smaller bitmap back into file_head.
					paizhao_bitmap_head = compressImageFromFile(file_head.getAbsolutePath());
					imgv_head.setImageBitmap(paizhao_bitmap_head);
					PictureUtil.compressBmpToFile(paizhao_bitmap_head, file_head,100);//file为原先文件的位置
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			case Request_xiangce_head:
				if (data != null) {
					Uri selectedImage = data.getData();
					String[] filePathColumns = { MediaStore.Images.Media.DATA };
					// Queries the MediaStore DATA column to turn the content Uri into a file path.
					// A null cursor ends the case with nothing changed.
					Cursor c = getContentResolver().query(selectedImage,filePathColumns, null, null, null);
					if (c == null) {
						break;
					}
					int columnIndex = c.getColumnIndex(filePathColumns[0]);
					// An empty cursor gives a null path.
					String picturePath = c.moveToFirst() ? c.getString(columnIndex) : null;
					c.close();
					// Without a file path nothing is chosen, and file_head keeps its earlier value.
					if (picturePath == null) {
						break;
					}
					file_head = new File(picturePath);
					// Only the preview comes from this file. The upload sends what
					// saveHeadImageView redraws from the view, not file_head itself.
					xiangce_bitmap_head = compressImageFromFile(file_head.getAbsolutePath());
					imgv_head.setImageBitmap(xiangce_bitmap_head);
				}
				break;
			default:
				break;
		}
	}
}
	/**
	 * Sends one multipart POST with a single part named "head_pic" whose bytes come from headPath.
	 * The boundary in the header, the part opener and the closing "--*****--" must all match.
	 * Returns the first response line, or "-1" on any exception.
	 */
	protected String uploadFile() {
		// CRLF is the line ending that multipart framing requires between the boundary, headers
		// and body.
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		String actionUrl = "https://api.example/api/uc/upload_law_pic";
		Log.e("aa", "actionUrl");
		String s;
		try {
			URL url = new URL(com.ixvirex.zhonglvzhongchou.util.HttpUtils.mapUrl(actionUrl));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);
			DataOutputStream dos = new DataOutputStream(con.getOutputStream());
			StringBuilder sb = new StringBuilder();
			sb.append(twoHyphens + boundary + end);
			sb.append("Content-Disposition: form-data; "
					+ "name=\"head_pic\"; filename=" + "\"" + "head_pic.jpg"+ "\"" + end);
			sb.append(end);

			// The blank line appended just above ends the part headers; the raw file bytes follow
			// directly.
			dos.write(sb.toString().getBytes());
			InputStream input_head = new FileInputStream(headPath);
			// Copies the file in chunks of up to 10240 bytes until read returns -1.
			byte[] data_head = new byte[10240];
			int len_head;
			while ((len_head = input_head.read(data_head)) != -1) {
				dos.write(data_head, 0, len_head);
			}
			input_head.close();
			// The CRLF after the body comes before the closing boundary, which has trailing "--"
			// to end the form.
			dos.write(end.getBytes());
			
			
			// 请求结束标志
			byte[] end_data = (twoHyphens + boundary + twoHyphens + end).getBytes();
			dos.write(end_data);
			dos.flush();
			// 得到响应
			BufferedReader reader = new BufferedReader( new InputStreamReader(con.getInputStream()));

		// Only the first line of the response is read; readLine returns null when the body is
		// empty.
		s = reader.readLine();
		} catch (Exception e) {
			e.printStackTrace();
			 s = "-1";
		}
		return s;
		
	}
	/**
	 * Decodes the file twice. The first pass reads only the size, and the second decodes with a
	 * sample size chosen so the longer side lands near 720 for wide images or 1280 for tall ones.
	 */
	private Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		// With inJustDecodeBounds set this returns null and only fills outWidth and outHeight.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 1280f;
		float ww = 720f;
		int be = 1;
		// Only the longer side is checked against 720 or 1280. For example, 3000x2000 gives be =
		// (int)(3000/720) = 4, and 2000x3000 gives (int)(3000/1280) = 2. A square image is
		// checked against 720 like a wide one.
		if (w >= h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		// Keeps the sample size at least 1. The decoder rounds inSampleSize down to a power of
		// two, so be = 3 samples like 2.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置采样率

		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;// 该模式是默认的,可不设
		newOpts.inPurgeable = true;// 同时设置才会有效
		newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

		// Returns null when the file cannot be decoded, and setImageBitmap(null) then clears the
		// preview.
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}
	
	/**
	 * 保存头像的方法
	 * @param imgv
	 */
	private void saveHeadImageView(ImageView imgv) {
		// The snapshot is taken while the drawing cache is on. It is then turned off so later
		// redraws do not keep building the cache.
		imgv.setDrawingCacheEnabled(true);
		Bitmap b = Bitmap.createBitmap(imgv.getDrawingCache());
		imgv.setDrawingCacheEnabled(false);
		// The timestamp makes a new file for each save under testSaveView, and earlier files are
		// left in place.
		String path = "/testSaveView/" + System.currentTimeMillis() + ".png";
		// When external storage is not mounted nothing is written and headPath keeps its previous
		// value.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			FileOutputStream fos = null;
			try {
				final File file = new File(sdCardDir, path);
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				fos = new FileOutputStream(file);
				// Writes JPEG data at quality 30, which keeps the upload small.
				b.compress(Bitmap.CompressFormat.JPEG, 30, fos);
				fos.flush();
				// headPath is set only after the write and flush succeed, so a failed save leaves
				// the earlier path.
				headPath = file.getAbsolutePath();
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
