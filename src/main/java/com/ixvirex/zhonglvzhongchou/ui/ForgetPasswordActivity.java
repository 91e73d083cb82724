/*
 * Runs a password-reset screen: the user enters a phone number, requests a verification code, then
 * submits that code with a new password typed twice. Every click goes through onClick. The code
 * request and the reset request each run on their own background thread, which posts the raw
 * response string to a Handler on the main thread. The handler for the code request stores the
 * returned code in the shared field and starts a 60-second countdown on the code button. The
 * submit path compares the typed code against that stored value, so a code must be fetched before
 * submitting can succeed.
 */
package com.ixvirex.zhonglvzhongchou.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.util.Check;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名: ForgetPasswordActivity
 * 说明:忘记密码
 */
public class ForgetPasswordActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.forget_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.forget_imgv_phone)
	private ImageView imgv_phone;
	@ViewInject(R.id.forget_imgv_yzm)
	private ImageView imgv_yzm;
	@ViewInject(R.id.forget_imgv_password)
	private ImageView imgv_password;
	@ViewInject(R.id.forget_imgv_again_password)
	private ImageView imgv_again_password;

	@ViewInject(R.id.forget_phonenum)
	private EditText edt_phonenum;
	@ViewInject(R.id.forget_yzm)
	private EditText edt_yzm;
	@ViewInject(R.id.forget_new_password)
	private EditText edt_new_password;
	@ViewInject(R.id.forget_new_again_password)
	private EditText edt_new_again_password;
	@ViewInject(R.id.forget_bt_yzm)
	private Button bt_getyzm;// 获取验证码
	@ViewInject(R.id.forget_bt_submit)
	private Button bt_submin;// 提交
	/**
	 * Created only when a code response reports status 0; its ticks drive the text and
	 * clickability of the code button.
	 */
	private TimeCount time;// 验证码定时器

	/**
	 * Built on the main thread just before the background thread starts, which then reads it for
	 * the POST body.
	 */
	private List<BasicNameValuePair> yzm_params;// 验证码参数列表
	private List<BasicNameValuePair> fgp_params;// 忘记密码参数列表
	private String phonenum, password, again_password;// 获取登录的手机号password
	/**
	 * Stays zero until a code response with status 0 arrives, so submit treats zero as "no code
	 * requested yet". The typed text must equal its decimal string exactly: for example, 4821
	 * matches only "4821".
	 */
	private int code;// 返回的验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		// Must run after setContentView so the annotated fields resolve to views in this layout;
		// otherwise they stay null and the listener setup below would fail.
		ViewUtils.inject(this);
		imgv_return.setOnClickListener(this);
		bt_getyzm.setOnClickListener(this);
		bt_submin.setOnClickListener(this);
		EdtstateChange();
	}

	/**
	 * 更改输入控件焦点状态
	 */
	private void EdtstateChange() {
		// 输入手机号改变焦点状态
		edt_phonenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Each field has three visual states: focused uses state3 with the edt_ing color,
				// unfocused and empty uses state1 with the hint color, and unfocused with text
				// uses state2 with the edt_have color. The three listeners below repeat this
				// pattern for their own icon.
				if (hasFocus) {
					// 获得焦点
					imgv_phone.setImageResource(R.drawable.icon_phone_state3);
					edt_phonenum.setTextColor(getResources().getColor(R.color.edt_ing));
				} else {
					// 失去焦点
					if (edt_phonenum.getText().toString().equals("")) {
						imgv_phone.setImageResource(R.drawable.icon_phone_state1);
						edt_phonenum.setTextColor(getResources().getColor(R.color.edt_hint));
					} else {
						imgv_phone.setImageResource(R.drawable.icon_phone_state2);
						edt_phonenum.setTextColor(getResources().getColor(R.color.edt_have));
					}
				}
			}
		});

		// 输入验证码改变焦点状态
		edt_yzm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 获得焦点
					imgv_yzm.setImageResource(R.drawable.icon_code_state3);
					edt_yzm.setTextColor(getResources().getColor(R.color.edt_ing));
				} else {
					// 失去焦点
					if (edt_yzm.getText().toString().equals("")) {
						imgv_yzm.setImageResource(R.drawable.icon_code_state1);
						edt_yzm.setTextColor(getResources().getColor(R.color.edt_hint));
					} else {
						imgv_yzm.setImageResource(R.drawable.icon_code_state2);
						edt_yzm.setTextColor(getResources().getColor(R.color.edt_have));
					}
				}
			}
		});

		// 输入密码改变焦点状态
		edt_new_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 获得焦点
					imgv_password.setImageResource(R.drawable.icon_pw_state3);
					edt_new_password.setTextColor(getResources().getColor(R.color.edt_ing));
				} else {
					// 失去焦点
					if (edt_new_password.getText().toString().equals("")) {
						imgv_password.setImageResource(R.drawable.icon_pw_state1);
						edt_new_password.setTextColor(getResources().getColor(R.color.edt_hint));
					} else {
						imgv_password.setImageResource(R.drawable.icon_pw_state2);
						edt_new_password.setTextColor(getResources().getColor(R.color.edt_have));
					}
				}
			}
		});

		// 输入确认密码改变焦点状态
		edt_new_again_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 获得焦点
					imgv_again_password.setImageResource(R.drawable.icon_pws_state3);
					edt_new_again_password.setTextColor(getResources().getColor(R.color.edt_ing));
				} else {
					// 失去焦点
					if (edt_new_again_password.getText().toString().equals("")) {
						imgv_again_password.setImageResource(R.drawable.icon_pws_state1);
						edt_new_again_password.setTextColor(getResources().getColor(R.color.edt_hint));
					} else {
						imgv_again_password.setImageResource(R.drawable.icon_pws_state2);
						edt_new_again_password.setTextColor(getResources().getColor(R.color.edt_have));
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; only the return image and the two buttons register
		// this listener.
		switch (v.getId()) {
		case R.id.forget_imgv_return:
			this.finish();
			break;
		case R.id.forget_bt_submit:
			// 提交
			phonenum = edt_phonenum.getText().toString();
			password = edt_new_password.getText().toString().trim();
			again_password = edt_new_again_password.getText().toString().trim();
		// The checks run in a fixed order (phone format, code, password format, passwords equal);
		// the first one that fails shows its toast and stops the submit.
		if (Check.PhoneNumCheck(phonenum)) {
		// Compares against the code kept from the earlier code response, not against anything the
		// server checks here.
		if (code != 0 && edt_yzm.getText().toString().equals(code + "")) {
			if (Check.PasswordCheck(password) && Check.PasswordCheck(again_password)) {
				if (password.equals(again_password)) {
					fgp_params = new ArrayList<BasicNameValuePair>();
					fgp_params.add(new BasicNameValuePair("phone", phonenum));
					// The stored code is sent, which at this point equals what the user typed.
					String verify_code = code + "";
					fgp_params.add(new BasicNameValuePair("verify_code", verify_code));
					fgp_params.add(new BasicNameValuePair("passwd", password));
					// The network call runs off the main thread; its result is handed to handler2
					// so UI work happens back on the main thread.
					new Thread() {
						public void run() {
							MyHttpRequest request = new MyHttpRequest();
							String result = request.getHttpPost("https://api.example/api/uc/findpwd", fgp_params);
							// No what value is set, because each handler serves a single request
							// type and reads only obj.
							Message m = new Message();
							m.obj = result;
							handler2.sendMessage(m);
						};
					}.start();
				} else {
					Toast.makeText(ForgetPasswordActivity.this, R.string.password_no_equal, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ForgetPasswordActivity.this, R.string.password_form_error, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(ForgetPasswordActivity.this, R.string.yzm_error, Toast.LENGTH_SHORT).show();
		}
		} else {
			Toast.makeText(ForgetPasswordActivity.this, R.string.phonenum_form_error, Toast.LENGTH_SHORT).show();
		}
			break;
		case R.id.forget_bt_yzm:
			// 获取验证码
			phonenum = edt_phonenum.getText().toString().trim();
		// An invalid phone clears the field, so the user retypes it before a code can be
		// requested.
		if (Check.PhoneNumCheck(phonenum)) {
			yzm_params = new ArrayList<BasicNameValuePair>();
			yzm_params.add(new BasicNameValuePair("phone", phonenum));
			// Sent as fixed strings alongside the phone number for every code request from this
			// screen.
			yzm_params.add(new BasicNameValuePair("is_law", "1"));
			yzm_params.add(new BasicNameValuePair("is_register", "0"));
			new Thread() {
				public void run() {
					super.run();
					MyHttpRequest request = new MyHttpRequest();
					// The response string goes to handler, which is where the code field and the
					// countdown get set.
					String result = request.getHttpPost("https://api.example/api/uc/getphoneverifycode", yzm_params);
					Message m = new Message();
					m.obj = result;
					handler.sendMessage(m);
				}
			}.start();
		} else {
			// 手机号不正确
			Toast.makeText(ForgetPasswordActivity.this, R.string.phonenum_form_error, Toast.LENGTH_SHORT).show();
			edt_phonenum.setText("");
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 验证码定时器
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Takes the total duration and the tick interval in milliseconds, both passed straight to
		 * CountDownTimer.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 计时完毕时触发
			bt_getyzm.setText(getResources().getText(R.string.yzm_get_again));
			// Re-enables the button that onTick kept disabled, so the user can request another
			// code.
			bt_getyzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程显示
			bt_getyzm.setClickable(false);
			// Whole seconds left, truncated: for example, 59400 ms left shows "59秒".
			bt_getyzm.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A result of "-1" is treated as a network failure; any other text is parsed as JSON
			// with info and status fields.
			String result = msg.obj.toString().trim();
			if (result.equals("-1")) {
				Toast.makeText(ForgetPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jSon = new JSONObject(result);
					String info = jSon.getString("info");
					int status = jSon.getInt("status");
					// Only on status 0 is data.code read into the shared field. On any other
					// status the previous code, or zero, stays in place.
					if (status == 0) {
						JSONObject json_data = jSon.getJSONObject("data");
						code = json_data.getInt("code");
					}
					switch (status) {
					case 0:
						Toast.makeText(ForgetPasswordActivity.this, info, Toast.LENGTH_SHORT).show();
						// 60000 ms in total with 1000 ms ticks, so the button counts down about
						// once a second before onFinish restores it.
						time = new TimeCount(1 * 60000, 1000);
						time.start();
						break;
					default:
						Toast.makeText(ForgetPasswordActivity.this, info, Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					// Malformed JSON, or a missing field, only prints the stack trace: no toast is
					// shown and the code field is left as it was.
					e.printStackTrace();
				}
			}
		};
	};

	/**
	 * Handles the reset response with the same "-1" and JSON conventions as handler, but never
	 * touches the stored code.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.obj.toString().trim();
			if (result.equals("-1")) {
				Toast.makeText(ForgetPasswordActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jSon = new JSONObject(result);
					String info = jSon.getString("info");
					int status = jSon.getInt("status");
					switch (status) {
					case 0:
						Toast.makeText(ForgetPasswordActivity.this, info, Toast.LENGTH_SHORT).show();
						// On success the info message is shown and the screen closes, returning to
						// whatever launched it.
						ForgetPasswordActivity.this.finish();
						break;
					default:
						// Any status other than 0 shows the server's info text and keeps the
						// screen open, so the user can correct the input and submit again.
						Toast.makeText(ForgetPasswordActivity.this, info, Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
}
