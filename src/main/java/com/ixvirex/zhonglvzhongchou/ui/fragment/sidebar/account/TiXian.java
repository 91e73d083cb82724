/*
 * Withdrawal screen that shows the bank account passed in by the caller, checks the typed amount
 * and posts it to the server. onClick validates the amount, fills the shared params_sure field and
 * starts a worker thread. That thread returns the raw reply through handler, which runs on the
 * main thread, re-enables the button and reacts to the JSON status. An expired token leads back to
 * the login screen.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.MyBankEntity;
import com.ixvirex.zhonglvzhongchou.ui.LoginActivity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.util.Check;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户界面--提现界面
 *
 */
public class TiXian extends Activity implements View.OnClickListener {

	@ViewInject(R.id.tixian_tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tixian_tv_bankName)
	private TextView tv_bankName;
	@ViewInject(R.id.tixian_tv_cardnumber)
	private TextView tv_cardNum;
	@ViewInject(R.id.tixian_edt_money)
	private EditText edt_money;
	@ViewInject(R.id.tixian_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.tixian_bt_sure)
	private Button bt_finish;
	
	
	/**
	 * Supplies the login token sent with each withdrawal request.
	 */
	private LoginShare share;
	
	
	
	/**
	 * Must arrive as the Serializable extra "entity"; onCreate reads its fields with no null
	 * check.
	 */
	private MyBankEntity entity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ti_xian);
		// Runs after setContentView so the @ViewInject fields resolve to views of this layout.
		ViewUtils.inject(this);
		share = new LoginShare(this);
		//初始化数据
		entity = (MyBankEntity) getIntent().getSerializableExtra("entity");
		tv_name.setText(entity.getName());
		tv_bankName.setText(entity.getBank_name());
		tv_cardNum.setText(entity.getBank_no());
		
	}

	/**
	 * xUtils binds both ids to this method, so no listeners are set by hand in onCreate.
	 */
	@OnClick(value = { R.id.tixian_imgv_return, R.id.tixian_bt_sure })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tixian_imgv_return:
			finish();
			break;
		case R.id.tixian_bt_sure:
			//提现金额需符合格式且大于零
			if(!Check.TiXianNumCheck(edt_money.getText().toString())){
				Toast.makeText(TiXian.this, R.string.tixian_edt_hint_money, Toast.LENGTH_SHORT).show();
			}else if(!(Long.parseLong(edt_money.getText().toString().trim())> 0)){
				Toast.makeText(this, R.string.tixian_edt_morethan_money, Toast.LENGTH_SHORT).show();
			}else if(Check.PayMoneyCheck(edt_money.getText().toString().trim())){
				// A fresh list is built on every valid press; it is a field so the worker thread
				// below can read it.
				params_sure = new ArrayList<BasicNameValuePair>();
				params_sure.add(new BasicNameValuePair("token", share.getToken()));
				params_sure.add(new BasicNameValuePair("bank_id", entity.getBank_id()));
				params_sure.add(new BasicNameValuePair("money", edt_money.getText().toString().trim()));
				// 等回答时不能再点，防止重复提现
				bt_finish.setEnabled(false);
				// 开启工作线程去请求网络
				new Thread() {

					@Override
					public void run() {
						// Blocking network call off the main thread; the reply string goes to
						// handler unparsed.
						String result = MyHttpRequest.getHttpPost("https://law.example/api/pay/umppayfukuan", params_sure);
						Message m = new Message();
						m.obj = result;
						handler.sendMessage(m);
					}

				}.start();
				
			}else{
				Toast.makeText(TiXian.this, R.string.tixian_edt_hint_money, Toast.LENGTH_SHORT).show();
			}
		default:
			break;
		}
	}

	/**
	 * Written by onClick before the thread starts and read only by that thread.
	 */
	private List<BasicNameValuePair> params_sure;
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String s = msg.obj.toString().trim();
			Log.e("aa", "tixian"+s);
			// Re-enabled for every reply, errors included, so the user can try again.
			bt_finish.setEnabled(true);
			// The code treats "-1" as a failed network call.
			if (s.equals("-1")) {
				Toast.makeText(TiXian.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject o = new JSONObject(s);
					String info = o.getString("info");
					// Status 0 means success: show the server's message and close; any other
					// status is an error.
					int status = o.getInt("status");
					switch (status) {
					case 0:
						Toast.makeText(TiXian.this, info, Toast.LENGTH_SHORT).show();
						finish();
						break;
					default:
						// The server message for an expired token triggers a re-login prompt
						// instead of a plain toast.
						if (info.equals("令牌过期")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(TiXian.this);
							builder.setTitle("您的账户已在另一端登录");
							builder.setMessage("是否重新登陆");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									// 确定，销毁已有的socket连接
									EMChatManager.getInstance().logout();
									finish();
									// 销毁主界面acitivity
									MainActivity.instance.finish();
									// Re-login path: chat logout, both this screen and the main
									// screen closed, then LoginActivity opened with free_login
									// false.
									Intent i = new Intent(TiXian.this, LoginActivity.class);
									Bundle bundle = new Bundle();
									bundle.putBoolean("free_login", false);
									i.putExtras(bundle);
									startActivity(i);
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									// 取消则不执行键操作
									dialog.dismiss();
								}
							});
							// 界面已关就不弹窗
							if (!isFinishing()) {
								builder.create().show();
							}
						} else {
							// 其它情况把错误信息打印到Toast上
							Toast.makeText(TiXian.this, info, Toast.LENGTH_SHORT).show();
						}
						break;
					}
				} catch (JSONException e) {
					// A malformed reply is only logged; the button was already re-enabled above.
					e.printStackTrace();
				}
			}
		}
	};
}
