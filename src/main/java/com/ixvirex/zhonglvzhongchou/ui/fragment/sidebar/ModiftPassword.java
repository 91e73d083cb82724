/*
 * Lets a logged-in user change the password. The confirm button compares the typed old password
 * with the one held in LoginShare, runs the Check rules on the inputs, and posts the token, old
 * and new password on a background thread. That thread passes the raw response string to the
 * handler on the UI thread, which shows a toast and, on status 0, stores the new password and
 * closes the screen. The params field is shared between the click handler and the thread, so it is
 * filled completely before the thread starts.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.util.Check;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 */
public class ModiftPassword extends Activity implements View.OnClickListener {

	@ViewInject(R.id.modifypassword_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.modify_password_edt_oldps)
	private EditText edt_old_passwd;
	@ViewInject(R.id.modify_password_edt_newps)
	private EditText edt_new_passwd;
	@ViewInject(R.id.modify_password_edt_again_newps)
	private EditText edt_new_again_passwd;
	@ViewInject(R.id.modify_password_bt_sure)
	private Button bt_sure;
	// 存储用户信息login对象
	private LoginShare share;
	/**
	 * Form fields for the password request; written on the UI thread and read by the worker thread
	 * started right after it is filled.
	 */
	private List<BasicNameValuePair> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modift_password);
		ViewUtils.inject(this);
		params = new ArrayList<BasicNameValuePair>();
		share = new LoginShare(this);
	}

	/**
	 * ViewUtils wires both ids to this method. The return image closes the screen, and the confirm
	 * button runs the checks in a fixed order and shows one toast for the first that fails.
	 */
	@OnClick({ R.id.modifypassword_imgv_return, R.id.modify_password_bt_sure })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modifypassword_imgv_return:
			finish();
			break;
		case R.id.modify_password_bt_sure:
			String old_pwd = edt_old_passwd.getText().toString().trim();
			String new_pwd = edt_new_passwd.getText().toString().trim();
			String new_pwd_again = edt_new_again_passwd.getText().toString()
					.trim();
			// The old password must equal the locally stored one before any format check, so a
			// mismatch never reaches the server.
			if (old_pwd.equals(share.getPasswd())) {
				if (Check.PasswordCheck(old_pwd)) {
					// Both new entries must pass the format rule; equality is tested only
					// afterwards, so a format error is reported first.
					if (Check.PasswordCheck(new_pwd)
							&& Check.PasswordCheck(new_pwd_again)) {
						if (Check.PasswordCheck(old_pwd)) {
							if (new_pwd.equals(new_pwd_again)) {
								// 每次提交用新的参数表，上次失败的参数不留
								params = new ArrayList<BasicNameValuePair>();
								params.add(new BasicNameValuePair("token",
										share.getToken()));
								params.add(new BasicNameValuePair("oldpwd",
										old_pwd));
								params.add(new BasicNameValuePair("newpwd",
										new_pwd));
								new Thread() {
									public void run() {
										String url = "https://api.example/api/uc/repasswd";
										// getHttpPost blocks on the network, which is why it runs
										// off the UI thread; the handler treats a result of "-1"
										// as a network error.
										String msg = new MyHttpRequest()
												.getHttpPost(url, params);
										Message m = new Message();
										m.obj = msg;
										// The handler is created during field initialisation on
										// the UI thread, so handleMessage runs there and may
										// update views.
										handler.sendMessage(m);
									}
								}.start();
							} else {
								Toast.makeText(
										this,
										R.string.modify_password_toast_two_pwd_not_equal,
										Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(this,
								R.string.modify_password_toast_two_pwd,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this,
							R.string.modify_password_toast_old_pwd,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this,
						R.string.modify_password_toast_old_pwd_not_equal,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 接收数据子线程传过来的数据进行解析
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// 获取数据
			String sr = msg.obj.toString().trim();
			if (sr.equals("-1")) {
				Toast.makeText(ModiftPassword.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					// json解析
					JSONObject ob;
					// The reply must be a JSON object with an "info" string and an integer
					// "status"; a missing key or non-JSON text lands in the catch and shows the
					// network-error toast.
					ob = new JSONObject(sr);
					// 解析json数据
					String info = ob.getString("info");
					int status = ob.getInt("status");
					switch (status) {
					case 0: // 修改密码成功
						// 新密码存入本地，自动登录和下次修改都用它
						share.setPasswd(edt_new_passwd.getText().toString().trim());
						Toast.makeText(ModiftPassword.this, info,
								Toast.LENGTH_SHORT).show();
						finish();
						break;
					// Any status other than 0 shows the server's info text, and the screen stays
					// open for another try.
					default:
						Toast.makeText(ModiftPassword.this, info,
								Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ModiftPassword.this, R.string.network_error,
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

}
