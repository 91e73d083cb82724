/*
 * Runs the login screen. When the activity is created it may replay the stored phone and password
 * as a login request; otherwise the login button checks the typed values and sends the same
 * request. Each request runs on a new Thread and hands the raw response string to a Handler:
 * handler3 for the automatic path, handler for the manual one. That Handler parses the JSON,
 * copies the user record into LoginShare, and then logs into EMChatManager with the stored id and
 * hx_pass. Only a successful chat login opens MainActivity and finishes this activity. While an
 * automatic login is pending, ll_all (the form) is hidden and imgv_bk is shown.
 */
package com.ixvirex.zhonglvzhongchou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.LoginEntity;
import com.ixvirex.zhonglvzhongchou.ui.reg.RegActivity1;
import com.ixvirex.zhonglvzhongchou.util.Check;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so a single onClick serves the login, forget, and both registration
 * views, switching on the view id.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.login_bt_log)
	private Button bt_log;
	@ViewInject(R.id.login_bt_forget)
	private Button bt_forget;
	@ViewInject(R.id.login_bt_reg)
	private Button bt_reg;
	@ViewInject(R.id.login_ll_all)
	private LinearLayout ll_all;
	@ViewInject(R.id.login_ll_reg)
	private LinearLayout ll_reg;
	@ViewInject(R.id.login_imgv_bk)
	private ImageView imgv_bk;
	
	@ViewInject(R.id.login_edt_phonenum)
	private EditText edt_phonenum;
	@ViewInject(R.id.login_edt_password)
	private EditText edt_password;
	@ViewInject(R.id.login_imgv_phone)
	private ImageView imgv_phone;
	@ViewInject(R.id.login_imgv_password)
	private ImageView imgv_password;

	/**
	 * Built once in onCreate from LoginShare values and read only by the background thread started
	 * there.
	 */
	private List<BasicNameValuePair> params_free_login;
	/**
	 * Rebuilt from the text fields on every valid login tap before that tap's thread starts.
	 */
	private List<BasicNameValuePair> params;
	private LoginShare share;
	private String phoneNum;
	private String password;
	/**
	 * Starts true, so a launch without extras tries the automatic login whenever a phone and
	 * password are stored. A caller can pass the boolean extra "free_login" as false to show the
	 * form instead.
	 */
	private boolean free_login = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Must run after setContentView, because the @ViewInject fields are looked up in that
		// layout. It must also run before any field is touched below.
		ViewUtils.inject(this);
		share = new LoginShare(this);
		Bundle bundle = this.getIntent().getExtras();
		// With any extras present, the form is shown and the free_login extra is read. If that key
		// is absent, getBoolean returns false, so extras alone disable the automatic login.
		if (bundle != null) {
			ll_all.setVisibility(View.VISIBLE);
			imgv_bk.setVisibility(View.GONE);
			free_login = bundle.getBoolean("free_login");
			// Fills both fields only when the stored phone is exactly 11 characters long. A stored
			// phone of 10 characters leaves both fields empty.
			if (share.getPhone() != null && share.getPhone().length() == 11) {
				edt_phonenum.setText(share.getPhone());
				edt_password.setText(share.getPasswd());
			}
		} 
		// Needs both stored values and free_login still true. The form is hidden behind imgv_bk
		// until handler3 restores it on failure or the activity finishes on success.
		if (share.getPhone() != null && share.getPasswd() != null && free_login) {
			ll_all.setVisibility(View.GONE);
			imgv_bk.setVisibility(View.VISIBLE);
			params_free_login = new ArrayList<BasicNameValuePair>();
			params_free_login.add(new BasicNameValuePair("is_law", "1"));
			params_free_login.add(new BasicNameValuePair("phone", share.getPhone()));
			params_free_login.add(new BasicNameValuePair("passwd", share.getPasswd()));
			// The HTTP post blocks, so it runs on a new thread and only sends its result back as
			// Message.obj.
			new Thread() {
				public void run() {
					MyHttpRequest request = new MyHttpRequest();
					String result = request.getHttpPost("https://backend.example/api/uc/login", params_free_login);
					Message m = new Message();
					m.obj = result;
					// handler3 was created on the main thread with the activity, so its
					// handleMessage runs there and may touch views.
					handler3.sendMessage(m);
				};
			}.start();
		}
		bt_log.setOnClickListener(this);
		bt_forget.setOnClickListener(this);
		ll_reg.setOnClickListener(this);
		bt_reg.setOnClickListener(this);
		// Registers focus listeners after injection so the icon and colour states follow focus
		// from the first interaction.
		EdtStateChange();
	}

	/**
	 * Gives each field three looks. Focused uses state3 with edt_ing. Unfocused and empty uses
	 * state1 with edt_hint. Unfocused with text uses state2 with edt_have.
	 */
	private void EdtStateChange() {
		edt_phonenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasfocus) {
				if (hasfocus) {
					imgv_phone.setImageResource(R.drawable.icon_phone_state3);
					edt_phonenum.setTextColor(getResources().getColor(
							R.color.edt_ing));
				} else {
					if (edt_phonenum.getText().toString().equals("")) {
						imgv_phone.setImageResource(R.drawable.icon_phone_state1);
						edt_phonenum.setTextColor(getResources().getColor(
								R.color.edt_hint));
					} else {
						imgv_phone.setImageResource(R.drawable.icon_phone_state2);
						edt_phonenum.setTextColor(getResources().getColor(
								R.color.edt_have));
					}
				}
			}
		});
		edt_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasfocus) {
				if (hasfocus) {
					imgv_password.setImageResource(R.drawable.icon_pw_state3);
					edt_password.setTextColor(getResources().getColor(
							R.color.edt_ing));
				} else {
					// Only an exactly empty string counts as empty here; a field holding spaces
					// keeps the "has text" look.
					if (edt_password.getText().toString().equals("")) {
						imgv_password
								.setImageResource(R.drawable.icon_pw_state1);
						edt_password.setTextColor(getResources().getColor(
								R.color.edt_hint));
					} else {
						imgv_password
								.setImageResource(R.drawable.icon_pw_state2);
						edt_password.setTextColor(getResources().getColor(
								R.color.edt_have));
					}
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.login_bt_log:
			phoneNum = edt_phonenum.getText().toString();
			password = edt_password.getText().toString();
			// The phone is checked before the password, so at most one toast appears. A failed
			// check sends no request.
			if (Check.PhoneNumCheck(phoneNum)) {
				if (Check.PasswordCheck(password)) {
					params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("is_law", "1"));
					params.add(new BasicNameValuePair("phone", phoneNum));
					params.add(new BasicNameValuePair("passwd", password));
					new Thread() {
						public void run() {
							MyHttpRequest request = new MyHttpRequest();
							String result = request.getHttpPost("https://backend.example/api/uc/login", params);
							Message m = new Message();
							m.obj = result;
							handler.sendMessage(m);
						};
					}.start();
				} else {
					Toast.makeText(LoginActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(LoginActivity.this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.login_bt_forget:
			intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.login_bt_reg:
		// Both registration views fall through to the same RegActivity1 launch.
		case R.id.login_ll_reg:
			intent = new Intent(LoginActivity.this, RegActivity1.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the result of a manual login. Unlike handler3, it never changes ll_all or imgv_bk,
	 * because the form is already visible on this path.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.obj.toString().trim();
			Log.e("aa", "login");
			// The string "-1" is handled as a transport failure and shows network_error instead of
			// being parsed.
			if (result.equals("-1")) {
				Toast.makeText(LoginActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					String info = jsonObject.getString("info");
					int status = jsonObject.getInt("status");
					// Status 0 means success. Any other status shows the server's info text as a
					// toast, unless info equals the single string compared below, in which case
					// nothing is shown.
					switch (status) {
					case 0:
						Gson gson = new Gson();
						JSONObject json = jsonObject.getJSONObject("data");
						LoginEntity loginEntity = gson.fromJson(
								json.toString(), LoginEntity.class);
						// Appending "" turns the id into a String. The chat login below reads it
						// back from share and trims it.
						share.setId(loginEntity.getId() + "");
						share.setPhone(loginEntity.getPhone());
						share.setNickName(loginEntity.getNickname());
						share.setToken(loginEntity.getToken());
						share.setIdpic(loginEntity.getIdpic());
						share.setQualification_pic(loginEntity
								.getQualification_pic());
						share.setQualification_no(loginEntity
								.getQualification_no());
						share.setUid(loginEntity.getUid());
						share.setGood_at_id(loginEntity.getGood_at_id());
						share.setSchool_name(loginEntity.getSchool_name());
						share.setBirthday(loginEntity.getBirthday());
						share.setAge(loginEntity.getAge());
						share.setAddress(loginEntity.getAddress());
						share.setArea_str(loginEntity.getArea_str());
						// The phone and passwd written here are what onCreate reads on the next
						// launch to decide on, and send, the automatic login.
						share.setPasswd(loginEntity.getPasswd());
						share.setSex(loginEntity.getSex());
						share.setHead_pic(loginEntity.getHead_pic());
						share.setHx_pass(loginEntity.getHx_pass());
						share.setUser_type(loginEntity.getUser_type());
						share.setUpd_time(loginEntity.getUpd_time());
						share.setIndustry(loginEntity.getIndustry());
						share.setLat(loginEntity.getLat());
						share.setLon(loginEntity.getLon());
						share.setRt_lat(loginEntity.getRt_lat());
						share.setRt_lon(loginEntity.getRt_lon());
						share.setAdd_real_time(loginEntity.getAdd_real_time());
						share.setStar(loginEntity.getStar());
						share.setFinsh_question_num(loginEntity.getFinsh_question_num());
						share.setMonth_question_num(loginEntity.getMonth_question_num());
						share.setMaiyi_question_num(loginEntity.getMaiyi_question_num());
						share.setIs_gold(loginEntity.getIs_gold());
						share.setWorking_time(loginEntity.getWorking_time());
						share.setQuestion_price(loginEntity.getQuestion_price());
						share.setTelphone_price(loginEntity.getTelphone_price());
						share.setGraphic_consultation(loginEntity.getGraphic_consultation());
						share.setTelphone(loginEntity.getTelphone());
						// Only the chat login decides whether the app moves on. A status-0
						// response followed by a chat error keeps the user here with a toast.
						EMChatManager.getInstance().login(share.getId().trim(),share.getHx_pass().trim(), new EMCallBack() {
							@Override
							public void onSuccess() {
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(intent);
								LoginActivity.this.finish();
							}
							@Override
							public void onProgress(int arg0, String arg1) {}

							@Override
							public void onError(int arg0, String arg1) {
								// The toast is posted through runOnUiThread, so it is shown on the
								// UI thread.
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
									}
								});
							}
						});
						break;
					default:
						if (!info.equals("令牌过期")) {
							Toast.makeText(LoginActivity.this, info,Toast.LENGTH_SHORT).show();
						}
						break;
					}
				} catch (JSONException e) {
					// A response that is not the expected JSON is only printed; the user sees no
					// message.
					e.printStackTrace();
				}
			}
		};
	};
	/**
	 * Handles the automatic login started in onCreate. Every failure branch shows the form and
	 * hides imgv_bk so the user can type credentials. It writes the same fields as handler up to
	 * maiyi_question_num and does not write the remaining ones, such as is_gold and the prices.
	 */
	private Handler handler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.obj.toString().trim();
			// A network failure here reveals the form; the user can then retry with the prefilled
			// fields, if onCreate filled them.
			if (result.equals("-1")) {
				ll_all.setVisibility(View.VISIBLE);
				imgv_bk.setVisibility(View.GONE);
				Toast.makeText(LoginActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					String info = jsonObject.getString("info");
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0:
						Gson gson = new Gson();
						JSONObject json = jsonObject.getJSONObject("data");
						LoginEntity loginEntity = gson.fromJson(
								json.toString(), LoginEntity.class);
						share.setId(loginEntity.getId() + "");
						share.setPhone(loginEntity.getPhone());
						share.setNickName(loginEntity.getNickname());
						share.setToken(loginEntity.getToken());
						share.setIdpic(loginEntity.getIdpic());
						share.setQualification_pic(loginEntity
								.getQualification_pic());
						share.setQualification_no(loginEntity
								.getQualification_no());
						share.setUid(loginEntity.getUid());
						share.setGood_at_id(loginEntity.getGood_at_id());
						share.setSchool_name(loginEntity.getSchool_name());
						share.setBirthday(loginEntity.getBirthday());
						share.setAge(loginEntity.getAge());
						share.setAddress(loginEntity.getAddress());
						share.setArea_str(loginEntity.getArea_str());
						// Rewrites the stored password with the server's value, which the next
						// automatic login will send.
						share.setPasswd(loginEntity.getPasswd());
						share.setSex(loginEntity.getSex());
						share.setHead_pic(loginEntity.getHead_pic());
						share.setHx_pass(loginEntity.getHx_pass());
						share.setUser_type(loginEntity.getUser_type());
						share.setUpd_time(loginEntity.getUpd_time());
						share.setIndustry(loginEntity.getIndustry());
						share.setLat(loginEntity.getLat());
						share.setLon(loginEntity.getLon());
						share.setRt_lat(loginEntity.getRt_lat());
						share.setRt_lon(loginEntity.getRt_lon());
						share.setAdd_real_time(loginEntity.getAdd_real_time());
						share.setStar(loginEntity.getStar());
						share.setFinsh_question_num(loginEntity.getFinsh_question_num());
						share.setMonth_question_num(loginEntity.getMonth_question_num());
						share.setMaiyi_question_num(loginEntity.getMaiyi_question_num());
						// Success takes the same path as a manual login. Failure additionally
						// restores the form, since it was hidden for this attempt.
						EMChatManager.getInstance().login(share.getId().trim(),share.getHx_pass().trim(), new EMCallBack() {
							@Override
							public void onSuccess() {
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(intent);
								LoginActivity.this.finish();
							}
							@Override
							public void onProgress(int arg0, String arg1) {}

							@Override
							public void onError(int arg0, String arg1) {
								runOnUiThread(new Runnable() {
									public void run() {
										// The view changes run inside runOnUiThread together with
										// the toast.
										ll_all.setVisibility(View.VISIBLE);
										imgv_bk.setVisibility(View.GONE);
										Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
									}
								});
							}
						});
						break;
					default:
						// A non-zero status also reveals the form before any toast, so even a
						// suppressed info message leaves the user able to log in by hand.
						ll_all.setVisibility(View.VISIBLE);
						imgv_bk.setVisibility(View.GONE);
						if (!info.equals("令牌过期")) {
							Toast.makeText(LoginActivity.this, info,Toast.LENGTH_SHORT).show();
						}
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// JPush receives matching onResume and onPause calls as this activity becomes visible and
		// hidden.
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
