/*
 * Lets the user replace two verification images, an identity card and a lawyer licence, and submit
 * them to the server. Tapping either image opens a bottom dialog offering the gallery or the
 * camera. onActivityResult then decodes the picture at reduced size, shows it, saves a small JPEG
 * snapshot of the ImageView and uploads that file on a background thread as multipart form data.
 * handlerId and handlerLawyer keep the server's returned picture references in id_pic and
 * qualification_pic. The submit button posts the token plus whichever references are set, then
 * handlerModify updates LoginShare and closes the screen on success.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;
import com.ixvirex.zhonglvzhongchou.util.PictureUtil;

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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 律师认证界面
 */
public class SelfRenZheng extends Activity implements View.OnClickListener {

	@ViewInject(R.id.self_rz_imgv_return)
	private ImageView imgv_return;		//返回

	@ViewInject(R.id.self_rz_imgv_idcard)               //身份证图片
	private ImageView imgv_idcard;
	@ViewInject(R.id.self_rz_imgv_lawyer_card)             //律师执照
	private ImageView imgv_lawyer_certificates;
	
	@ViewInject(R.id.self_rz_bt_modify)
	private Button bt_modify;
	/**
	 * Built fresh on each submit click on the main thread, then read by the posting thread started
	 * right after.
	 */
	private List<BasicNameValuePair> params_modify;
	
	private LoginShare share;
	
	
	/**
	 * Holds the camera target file, but a gallery pick replaces it with the chosen picture's file;
	 * the camera branch later re-encodes through it.
	 */
	private File file_id;
	private File file_lawyer;
	
	private FileOutputStream fos_lawyer;
	private FileOutputStream fos_id;

	/**
	 * JPEG quality passed to PictureUtil.compressBmpToFile for camera shots; the uploaded snapshot
	 * uses its own quality of 10.
	 */
	private int quality = 100;
	
	private Bitmap paizhao_bitmap_id;
	private Bitmap paizhao_bitmap_lawyer;
	
	private Bitmap xiangce_bitmap_id;
	private Bitmap xiangce_bitmap_lawyer;
	
	/**
	 * The four request codes let onActivityResult tell which image (id or licence) and which
	 * source (camera or gallery) a result belongs to.
	 */
	private static final int Request_paizhao_id = 0;
	private static final int Request_xiangce_id = 1;
	private static final int Request_paizhao_lawyer = 2;
	private static final int Request_xiangce_lawyer = 3;
	
	private String paizhao_id = "paizhao_id.png";
	private String paizhao_lawyer = "paizhao_lawuer.png";
	
	/**
	 * Set only after createNewFile succeeds, so if that throws the path keeps its earlier value,
	 * or null on the first attempt.
	 */
	private String paizhao_id_path;
	private String paizhao_lawyer_path;
	
	/**
	 * Path of the snapshot JPEG that uploadFileId streams; written by saveIdImageView before each
	 * upload thread starts.
	 */
	private String idPath;
	private String lawyerPath;
	
	/**
	 * Empty means no identity picture was uploaded this session; handlerId fills it with the
	 * server's reference and the submit click reads it.
	 */
	private String id_pic = "";
	private String qualification_pic = "";
	

	/**
	 * All handlers here are created on the main thread, so handleMessage runs there and may touch
	 * views; "-1" is the failure marker the upload methods return.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			String s_json = msg.obj.toString().trim();
			if(s_json.equals("-1")){
				Toast.makeText(SelfRenZheng.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}else{
				try {
					JSONObject json = new JSONObject(s_json);
					String info = json.getString("info");
					int status = json.getInt("status");
					switch (status) {
					case 0:  //请求成功

						break;

					default:
						Toast.makeText(SelfRenZheng.this, info, Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	
	/**
	 * Receives the upload response for the identity card; on status 0 it keeps data.id_pic for the
	 * later submit, otherwise it toasts the server's info.
	 */
	private Handler handlerId = new Handler(){
		public void handleMessage(android.os.Message msg) {
			String s_json = msg.obj.toString().trim();
			Log.e("aa", "idpic"+s_json);
			if(s_json.equals("-1")){
				Toast.makeText(SelfRenZheng.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}else{
				try {
					JSONObject json = new JSONObject(s_json);
					String info = json.getString("info");
					int status = json.getInt("status");
					switch (status) {
					case 0:  //请求成功
						JSONObject o_data = json.getJSONObject("data");
						id_pic = o_data.getString("id_pic");
						break;

					default:
						Toast.makeText(SelfRenZheng.this, info, Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	/**
	 * Same flow as handlerId, but it stores data.qualification_pic from the licence upload.
	 */
	private Handler handlerLawyer = new Handler(){
		public void handleMessage(android.os.Message msg) {
			String s_json = msg.obj.toString().trim();
			Log.e("aa", "Lawyerpic"+s_json);
			if(s_json.equals("-1")){
				Toast.makeText(SelfRenZheng.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}else{
				try {
					JSONObject json = new JSONObject(s_json);
					String info = json.getString("info");
					int status = json.getInt("status");
					switch (status) {
					case 0:  //请求成功
						JSONObject o_data = json.getJSONObject("data");
						qualification_pic = o_data.getString("qualification_pic");
						break;

					default:
						Toast.makeText(SelfRenZheng.this, info, Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	
	/**
	 * Result of the submit POST; on status 0 it copies the new references into LoginShare and
	 * finishes the activity.
	 */
	private Handler handlerModify = new Handler(){                //修改各种图片
		public void handleMessage(android.os.Message msg) {
			String s_json = msg.obj.toString().trim();
			if(s_json.equals("-1")){
				Toast.makeText(SelfRenZheng.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}else{
				try {
					JSONObject json = new JSONObject(s_json);
					String info = json.getString("info");
					int status = json.getInt("status");
					switch (status) {
					case 0:  //请求成功
						
						JSONObject o1 = json.getJSONObject("data");
						// Chooses which stored values to refresh by which references were sent:
						// e.g. only id_pic set means only "idpic" is read from data. If neither is
						// set, nothing is copied but the toast and finish still happen.
						if(id_pic.equals("")&&(!qualification_pic.equals(""))){
							share.setQualification_pic(o1.getString("qualification_pic"));
						}else if((!id_pic.equals("")) && qualification_pic.equals("")){
							share.setIdpic(o1.getString("idpic"));
						}else if(!id_pic.equals("") && !qualification_pic.equals("")){
							share.setIdpic(o1.getString("idpic"));
							share.setQualification_pic(o1.getString("qualification_pic"));
						}
						
						// finish() is reached only on status 0, so a failed submit leaves the
						// screen open for another try.
						Toast.makeText(SelfRenZheng.this, info, Toast.LENGTH_SHORT).show();
						finish();
						break;

					default:
						
						Toast.makeText(SelfRenZheng.this, info, Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_ren_zheng);
		
		// Must follow setContentView: it fills the @ViewInject fields from the inflated layout and
		// wires the @OnClick ids to onClick.
		ViewUtils.inject(this);
		
		share = new LoginShare(SelfRenZheng.this);
		
		// Shows previously stored image addresses via BitmapUtils; an empty stored value leaves
		// the layout's default image.
		if(!share.getIdpic().equals("")){
			BitmapUtils bitmapUtils_id = new BitmapUtils(this);
			bitmapUtils_id.display(imgv_idcard, share.getIdpic());
		}
		if(!share.getQualification_pic().equals("")){
			BitmapUtils bitmapUtils_lawyer = new BitmapUtils(this);
			bitmapUtils_lawyer.display(imgv_lawyer_certificates, share.getQualification_pic());
		}
	}
	
	@OnClick({R.id.self_rz_imgv_return,
			R.id.self_rz_imgv_idcard,
			R.id.self_rz_imgv_lawyer_card,
			R.id.self_rz_bt_modify})
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.self_rz_imgv_return:         //返回
			finish();
			break;
		case R.id.self_rz_bt_modify:              //修改认证图片，提交到服务器
			// The token is always sent; each picture reference is added only when an upload in
			// this session set it, so a submit with no new uploads posts just the token.
			params_modify = new ArrayList<BasicNameValuePair>();
			params_modify.add(new BasicNameValuePair("token", share.getToken()));
			
			if(!id_pic.equals("")){
				params_modify.add(new BasicNameValuePair("idpic", id_pic));
			}
			
			if(!qualification_pic.equals("")){
				params_modify.add(new BasicNameValuePair("qualification_pic", qualification_pic));
			}
			
			// The POST runs off the main thread and its response string is handed to
			// handlerModify.
			new Thread(){
				@Override
				public void run() {
					MyHttpRequest http = new MyHttpRequest();
					String s = http.getHttpPost("https://service.example/api/uc/edit_law", params_modify);
					Message m_modify = new Message();
					m_modify.obj = s;
					handlerModify.sendMessage(m_modify);
				}
			}.start();
			
			break;
		case R.id.self_rz_imgv_idcard:              //身份证
			final Dialog dialog = new Dialog(SelfRenZheng.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			View dialogView = View.inflate(SelfRenZheng.this, R.layout.dialog_bg, null);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The sheet is as wide as the screen and 400 pixels tall; together with bottom-left
			// gravity it sits at the bottom edge.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels, 400);
			
			dialog.addContentView(dialogView, params);
			
			
			WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
			attrs.gravity = Gravity.BOTTOM|Gravity.LEFT;
			Window window = dialog.getWindow();
			window.setBackgroundDrawableResource(R.drawable.ab_toggle_bg);
	        
	        dialog.getWindow().setWindowAnimations(R.style.popwin_anim_style);
			
			Button bt_aibull = (Button)dialogView.findViewById(R.id.reg_bt_album);
			Button bt_camera = (Button)dialogView.findViewById(R.id.reg_bt_camera);
			Button bt_cancle = (Button)dialogView.findViewById(R.id.reg_bt_cancle);
			
			//从相册选择
			bt_aibull.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The gallery result comes back under Request_xiangce_id and is handled in
					// onActivityResult.
					Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
					startActivityForResult(intent, Request_xiangce_id); 
					dialog.dismiss();
				}
			});
			//打开相机
			bt_camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The dialog is dismissed first, then the camera intent is launched.
					paizhaoid();								
				}
			});
			//点击取消
			bt_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			dialog.show();
			
			break;
		case R.id.self_rz_imgv_lawyer_card:               //律师执照
			final Dialog dialog_lawyer = new Dialog(SelfRenZheng.this);
			dialog_lawyer.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			View dialogView_lawyer = View.inflate(SelfRenZheng.this, R.layout.dialog_bg, null);
			DisplayMetrics dm_lawyer = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm_lawyer);
			LinearLayout.LayoutParams params_lawyer = new LinearLayout.LayoutParams(dm_lawyer.widthPixels, 400);
			
			dialog_lawyer.addContentView(dialogView_lawyer, params_lawyer);
			
			
			WindowManager.LayoutParams attrs_lawyer = dialog_lawyer.getWindow().getAttributes();
			attrs_lawyer.gravity = Gravity.BOTTOM|Gravity.LEFT;
			dialog_lawyer.getWindow().setBackgroundDrawableResource(R.drawable.ab_toggle_bg);
			
			dialog_lawyer.getWindow().setWindowAnimations(R.style.popwin_anim_style);
			
			Button bt_aibull_lawyer = (Button)dialogView_lawyer.findViewById(R.id.reg_bt_album);
			Button bt_camera_lawyer = (Button)dialogView_lawyer.findViewById(R.id.reg_bt_camera);
			Button bt_cancle_lawyer = (Button)dialogView_lawyer.findViewById(R.id.reg_bt_cancle);
			
			//从相册选择
			bt_aibull_lawyer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
					startActivityForResult(intent, Request_xiangce_lawyer); 
					dialog_lawyer.dismiss();
				}
			});
			//打开相机
			bt_camera_lawyer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_lawyer.dismiss();
					paizhaolawyer();										
				}
			});
			//点击取消
			bt_cancle_lawyer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_lawyer.dismiss();
				}
			});
			
			dialog_lawyer.show();
			
			break;
		default:
			break;
		}
	}
	
	//拍照
	protected void paizhaoid() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		// The photo is written to a fixed name in this folder, so each new shot overwrites the
		// last one.
		File f = new File(Environment.getExternalStorageDirectory().getPath()+ "/MyIdBitmap/");   //存储路径
		f.mkdirs();
		file_id = new File(f,paizhao_id);   //照片,paizhao_id是照片文件名						
		try {
			// The empty file is created ahead of time so that its path exists when
			// onActivityResult decodes the camera output.
			file_id.createNewFile();   //在指定路径创建照片
			paizhao_id_path = file_id.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Without an SD card the intent carries no EXTRA_OUTPUT but is still started, so nothing
		// is written to paizhao_id_path.
		if (PictureUtil.hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,  
					Uri.fromFile(file_id));  
		} else {
			Toast.makeText(this, "没有SDcard", Toast.LENGTH_SHORT).show();
		}
		startActivityForResult(intent, Request_paizhao_id);
	}
	
	protected void paizhaolawyer() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		File f = new File(Environment.getExternalStorageDirectory().getPath()+ "/MyLawyerBitmap/");   //存储路径
		f.mkdirs();
		file_lawyer = new File(f,paizhao_lawyer);   //照片,paizhao_lawyer是照片文件名						
		try {
			file_lawyer.createNewFile();   //在指定路径创建照片
			paizhao_lawyer_path  = file_lawyer .getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (PictureUtil.hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,  
					Uri.fromFile(file_lawyer));  
		} else {
			Toast.makeText(this, "没有SDcard", Toast.LENGTH_SHORT).show();
		}
		startActivityForResult(intent, Request_paizhao_lawyer);
	}
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for all four request codes.
		if (resultCode ==  RESULT_OK) {
			switch (requestCode) {
			case Request_paizhao_id:          //拍照 身份证
				try {
					// Pauses the main thread for one second before the captured file is decoded.
					Thread.sleep(1000);
					paizhao_bitmap_id = compressImageFromFile(paizhao_id_path);
					imgv_idcard.setImageBitmap(paizhao_bitmap_id);
					// Overwrites the camera file with the downsampled bitmap at the given quality.
					PictureUtil.compressBmpToFile(paizhao_bitmap_id, file_id, quality); 
				} catch (InterruptedException e) {
					e.printStackTrace();
				} 
				
				// The snapshot must be saved here, on the main thread, before the thread starts,
				// because uploadFileId reads idPath; if saving fails idPath keeps its old value or
				// stays null, and a null path ends in the upload's catch, which returns "-1".
				saveIdImageView(imgv_idcard);          //视图只能在主线程读
				new Thread(){
					public void run() {
						String s_id = uploadFileId();
						Message m_id = new Message();
						m_id.obj = s_id;
						handlerId.sendMessage(m_id);
					};
				}.start();
				
				break;
			case Request_xiangce_id:          //相册 身份证
				if (data != null) {
					Uri selectedImage = data.getData();
					String[] filePathColumns = { MediaStore.Images.Media.DATA };
					// Asks the media provider for the file path of the picked image; a null cursor
					// ends this case silently.
					Cursor c = getContentResolver().query(selectedImage,filePathColumns, null, null, null);
					if (c == null) {
						break;
					}
					int columnIndex = c.getColumnIndex(filePathColumns[0]);
					String picturePath = c.moveToFirst() ? c.getString(columnIndex) : null;
					c.close();
					// Nothing is shown or uploaded in this case, and id_pic keeps whatever it held
					// before.
					if (picturePath == null) {          //图库没有给出文件路径
						break;
					}
					// From here the gallery flow is like the camera one, but the chosen file is
					// only decoded, never rewritten.
					file_id  = new File(picturePath);
					
					xiangce_bitmap_id = compressImageFromFile(file_id.getAbsolutePath());
					imgv_idcard.setImageBitmap(xiangce_bitmap_id);
					
					saveIdImageView(imgv_idcard);          //视图只能在主线程读
					new Thread(){
						public void run() {
							String s_id = uploadFileId();
							Message m_id = new Message();
							m_id.obj = s_id;
							handlerId.sendMessage(m_id);
						};
					}.start();
					
				}
				break;
			// Mirrors the identity-card camera branch, using the licence file, lawyerPath and
			// handlerLawyer.
			case Request_paizhao_lawyer:          //拍照 律师执照
				try {
					Thread.sleep(1000);
					paizhao_bitmap_lawyer = compressImageFromFile(paizhao_lawyer_path);
					imgv_lawyer_certificates.setImageBitmap(paizhao_bitmap_lawyer);
					PictureUtil.compressBmpToFile(paizhao_bitmap_lawyer, file_lawyer, quality); 
				} catch (InterruptedException e) {
					e.printStackTrace();
				} 
				
				saveLawyerImageView(imgv_lawyer_certificates);          //视图只能在主线程读
				new Thread(){
					public void run() {
						String s_lawyer = uploadFileLawyer();
						Message m_lawyer = new Message();
						m_lawyer.obj = s_lawyer;
						handlerLawyer.sendMessage(m_lawyer);
					};
				}.start();
				
				break;
			// Mirrors the identity-card gallery branch for the licence image.
			case Request_xiangce_lawyer:          //相册 律师执照
				if (data != null) {
					Uri selectedImage = data.getData();
					String[] filePathColumns = { MediaStore.Images.Media.DATA };
					Cursor c = getContentResolver().query(selectedImage,filePathColumns, null, null, null);
					if (c == null) {
						break;
					}
					int columnIndex = c.getColumnIndex(filePathColumns[0]);
					String picturePath = c.moveToFirst() ? c.getString(columnIndex) : null;
					c.close();
					if (picturePath == null) {          //图库没有给出文件路径
						break;
					}
					file_lawyer  = new File(picturePath);
					
					xiangce_bitmap_lawyer = compressImageFromFile(file_lawyer.getAbsolutePath());
					imgv_lawyer_certificates.setImageBitmap(xiangce_bitmap_lawyer);
					
					saveLawyerImageView(imgv_lawyer_certificates);          //视图只能在主线程读
					new Thread(){
						public void run() {
							String s_lawyer = uploadFileLawyer();
							Message m_lawyer = new Message();
							m_lawyer.obj = s_lawyer;
							handlerLawyer.sendMessage(m_lawyer);
						};
					}.start();
					
				}
				break;
			default:
				break;				
			}			
		}
	}
	
	/**
	 * Runs on a worker thread and returns the first line of the response, or "-1" on any
	 * exception, which handlerId shows as a network error.
	 */
	protected String uploadFileId() {
		String end = "\r\n"; 
		String twoHyphens = "--"; 
		String boundary = "*****";
		String actionUrl = "https://service.example/api/uc/upload_law_pic";
		Log.e("aa", "actionUrl");
		String s = "";
		try { 
			URL url = new URL(com.ixvirex.zhonglvzhongchou.util.HttpUtils.mapUrl(actionUrl));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();  
			con.setDoInput(true);    //允许输入流   
			con.setDoOutput(true);   //允许输出流   
			con.setUseCaches(false);  //不允许使用缓存   
			con.setRequestMethod("POST");   //请求方式
			con.setRequestProperty("Connection", "Keep-Alive");   //保持连接 
			con.setRequestProperty("Charset", "UTF-8");   //设置编码
			con.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);
			OutputStream out = con.getOutputStream();  
			StringBuilder sb_start = new StringBuilder();
			// Body layout: "--*****" CRLF, the part header, a blank line, the raw file bytes,
			// CRLF, then "--*****--" CRLF to close the form.
			sb_start.append(twoHyphens).append(boundary).append(end);
			out.write(sb_start.toString().getBytes());
			StringBuilder sb_head = new StringBuilder(); 
			sb_head.append("Content-Disposition: form-data; name=\""+"idpic"+"\"; filename=\"" 
					+"idpic.png"+"\"").append(end); 
			out.write(sb_head.toString().getBytes());
			out.write(end.getBytes()); 
			
			// Streams the snapshot at idPath in 10 KB chunks; the form field name "idpic" is what
			// the server receives.
			InputStream input_id = new FileInputStream(idPath);
			byte[] data_id = new byte[10240]; 
			 int len_id;
			 while ((len_id = input_id.read(data_id)) != -1) {
				 out.write(data_id, 0, len_id);   //上传身份证
			 }
			 input_id.close();
			 out.write(end.getBytes()); 
			 
			 StringBuilder sb_end = new StringBuilder();
			 sb_end.append(twoHyphens).append(boundary).append(twoHyphens).append(end);
			 out.write(sb_end.toString().getBytes());
			 
			out.flush(); 
			 
			// Only the first line is read, so the handlers expect the whole JSON response on one
			// line.
			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			s = reader.readLine();
			
		} catch (Exception e) {  
			e.printStackTrace();
			s = "-1";
		}
		
		return s;
	}
	
		/**
		 * Same multipart request as uploadFileId, under the field name "qualification_pic" and
		 * reading lawyerPath; two CRLFs come before the closing boundary.
		 */
		protected String uploadFileLawyer() {
			String end = "\r\n"; 
			String twoHyphens = "--"; 
			String boundary = "*****";
			String actionUrl = "https://service.example/api/uc/upload_law_pic";
			Log.e("aa", "actionUrl");
			String s = "";
			try { 
				URL url = new URL(com.ixvirex.zhonglvzhongchou.util.HttpUtils.mapUrl(actionUrl));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();  
				con.setDoInput(true);    //允许输入流   
				con.setDoOutput(true);   //允许输出流   
				con.setUseCaches(false);  //不允许使用缓存   
				con.setRequestMethod("POST");   //请求方式
				con.setRequestProperty("Connection", "Keep-Alive");   //保持连接 
				con.setRequestProperty("Charset", "UTF-8");   //设置编码
				con.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);
				OutputStream out = con.getOutputStream();  
				StringBuilder sb_start = new StringBuilder();
				sb_start.append(twoHyphens).append(boundary).append(end);
				out.write(sb_start.toString().getBytes());
				StringBuilder sb_head = new StringBuilder(); 
				sb_head.append("Content-Disposition: form-data; name=\""+"qualification_pic"+"\"; filename=\"" 
						+"qualification_pic.png"+"\"").append(end); 
				out.write(sb_head.toString().getBytes());
				out.write(end.getBytes()); 
				
				InputStream input_lawyer = new FileInputStream(lawyerPath);
				byte[] data_lawyer = new byte[10240]; 
				 int len_lawyer;
				 while ((len_lawyer = input_lawyer.read(data_lawyer)) != -1) {
					 out.write(data_lawyer, 0, len_lawyer);   //上传律师执照
				 }
				 input_lawyer.close();
				 out.write(end.getBytes()); 
				 out.write(end.getBytes());
				 
				 StringBuilder sb_end = new StringBuilder();
				 sb_end.append(twoHyphens).append(boundary).append(twoHyphens).append(end);
				 out.write(sb_end.toString().getBytes());
				 
				out.flush(); 
				 
				BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
				s = reader.readLine();
				
			} catch (Exception e) {  
				e.printStackTrace();
				s = "-1";
			}
			
			return s;
		}
	
	/**
	 * Decodes in two passes: the first reads only the dimensions, and the second decodes pixels
	 * with a sample size that keeps the long side near 1280 (portrait) or the width near 720
	 * (landscape or square).
	 */
	private Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills outWidth and outHeight and allocates no
		// pixels, so this first result is discarded.
		newOpts.inJustDecodeBounds = true;
		
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 1280f;
		float ww = 720f;
		int be = 1;
		// Example: 4000x3000 gives be = (int)(4000/720) = 5, and 3000x4000 gives (int)(4000/1280)
		// = 3. A 600x800 image takes neither branch and keeps 1. The decoder may round the sample
		// size down to a power of two.
		if (w >= h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		// Zero or negative sizes (an unreadable file) keep the factor at 1; the second decode then
		// returns null, which the caller passes on.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		newOpts.inPurgeable = true; 
		newOpts.inInputShareable = true; 
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}
	

	
	/**
	 * Captures what the ImageView currently draws, not the source file, so the upload matches the
	 * on-screen size and crop; it must run on the main thread.
	 */
	private void saveIdImageView(ImageView imgv) {
        imgv.setDrawingCacheEnabled(true);     
        Bitmap bitmap = Bitmap.createBitmap(imgv.getDrawingCache());    
        imgv.setDrawingCacheEnabled(false);
        
        // The timestamped name gives each save a new file under the cache directory; the extension
        // is .png although the bytes are JPEG.
        String path = "/testSaveView/" + System.currentTimeMillis() + ".png";
        // Writing happens only when external storage reports mounted, even though the target is
        // getCacheDir(); otherwise idPath is left unchanged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdCardDir = getCacheDir(); 
            
            FileOutputStream fos = null;
            try {
                File file = new File(sdCardDir, path);
                if (!file.getParentFile().exists()) { 
                    file.getParentFile().mkdirs();
                }
                fos = new FileOutputStream(file);
                // Quality 10 makes the uploaded file much smaller than the picture on disk.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 10/*压缩质量*/, fos);
                fos.flush();
                // idPath is set only after the bitmap is written and flushed, so a failed write
                // leaves the previous path in place.
                idPath = file.getAbsolutePath();
            } catch (Exception e) {
                Log.e("Save test", "save bitmap error : " + e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.e("Save test", "finally error : " + e);
                    }
                }
            }
        }
    }
	
	/**
	 * Same as saveIdImageView but records the result in lawyerPath for uploadFileLawyer.
	 */
	private void saveLawyerImageView(ImageView imgv) {
        imgv.setDrawingCacheEnabled(true);     
        Bitmap bitmap = Bitmap.createBitmap(imgv.getDrawingCache());    
        imgv.setDrawingCacheEnabled(false);
        
        String path = "/testSaveView/" + System.currentTimeMillis() + ".png";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdCardDir = getCacheDir(); 
            
            FileOutputStream fos = null;
            try {
                File file = new File(sdCardDir, path);
                if (!file.getParentFile().exists()) { 
                    file.getParentFile().mkdirs();
                }
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 10/*压缩质量*/, fos);
                fos.flush();
                lawyerPath = file.getAbsolutePath();
            } catch (Exception e) {
                Log.e("Save test", "save bitmap error : " + e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.e("Save test", "finally error : " + e);
                    }
                }
            }
        }
    }
	

}
