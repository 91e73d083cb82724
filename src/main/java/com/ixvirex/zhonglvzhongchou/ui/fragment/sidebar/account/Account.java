/*
 * Shows the logged-in user's account balance and opens the withdrawal and recharge screens. Every
 * onResume starts a background thread that posts the session token to the profile endpoint. The
 * raw reply goes back through handler, which runs on the main thread, parses the JSON and then
 * does one of three things: writes the balance, shows the server's info text, or, on an
 * expired-token reply, offers to log out and return to LoginActivity. onCreate must run first,
 * because it injects the views and creates share, and both are used by the request and by handler.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.SelfInfoDetailsEntity;
import com.ixvirex.zhonglvzhongchou.ui.LoginActivity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Account extends Activity {
	@ViewInject(R.id.sidebar_account_return)
	private ImageView imgv_return;
	@ViewInject(R.id.account_tv_money)
	private TextView tv_my_account;
	@ViewInject(R.id.account_bt_get)
	private Button bt_get;
	@ViewInject(R.id.account_bt_recharge)
	private Button bt_recharge;
	/**
	 * Rebuilt on every getAccound call and then read by the worker thread; it holds only the token
	 * pair.
	 */
	private List<BasicNameValuePair> params_selfinfo;
	private LoginShare share;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		ViewUtils.inject(this);
		share = new LoginShare(this);
		// 返回
		imgv_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 提现
		bt_get.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),ChooseBankCard.class);
				startActivity(i);
			}
		});
		// 充值
		bt_recharge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),Recharge.class);
				startActivity(i);
			}
		});
	}
	
	/**
	 * Runs each time the screen comes back to the foreground, so the balance refreshes after
	 * returning from Recharge or ChooseBankCard.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 获取个人信息
		getAccound();
	}
	
	/**
	 * Created as a field on the main thread, so its messages are handled where views may be
	 * touched. msg.obj is the worker thread's response string, and "-1" is treated as a network
	 * failure.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			String s = msg.obj.toString().trim();
			if(s.equals("-1")){
				Toast.makeText(Account.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}else{
				try {
					JSONObject o = new JSONObject(s);
					String info = o.getString("info");
					int status = o.getInt("status");
					switch (status) {
					// Status 0 means success: data is mapped by Gson onto SelfInfoDetailsEntity
					// and the balance gets the yuan suffix, so a balance of 12.5 shows as "12.5元".
					case 0:  
						Gson gson = new Gson();
						JSONObject o1 = o.getJSONObject("data");
						SelfInfoDetailsEntity entity = gson.fromJson(o1.toString(), SelfInfoDetailsEntity.class);
						tv_my_account.setText(entity.getBalance()+"元");
						break;
					default:
						// Only the expired-token info text opens the re-login dialog; any other
						// non-zero status shows info as a toast.
						if(info.equals("令牌过期")){
							AlertDialog.Builder builder = new AlertDialog.Builder(Account.this);
							builder.setTitle("您的账户已在另一端登录");
							builder.setMessage("是否重新登陆");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								// Logs out of the chat SDK, closes this screen and MainActivity,
								// then opens LoginActivity with free_login set to false.
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//退出环信
									EMChatManager.getInstance().logout();
									finish();
									MainActivity.instance.finish();
									Intent i = new Intent(Account.this,LoginActivity.class);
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
							AlertDialog dialog = builder.create();
							// 界面已关就不弹窗
							if (!isFinishing()) {
								dialog.show();
							}
						}else{
							Toast.makeText(Account.this, info, Toast.LENGTH_SHORT).show();
						}
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	private void getAccound(){
		params_selfinfo = new ArrayList<BasicNameValuePair>();
		params_selfinfo.add(new BasicNameValuePair("token",share.getToken()));
		new Thread() {
			public void run() {
				MyHttpRequest http = new MyHttpRequest();
				String s = http.getHttpPost(
						"https://api.example/api/uc/getmyinfo",
						params_selfinfo);
				Message m = new Message();
				m.obj = s;
				handler.sendMessage(m);
			}
		}.start();
	}
}
