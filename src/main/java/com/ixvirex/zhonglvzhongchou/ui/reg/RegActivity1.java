/*
 * Runs the first registration step, where the user enters a phone number, asks for an SMS
 * verification code, then types the code, the password twice and a nickname. The code button posts
 * the phone number on a background thread and hands the raw reply to handler. On the main thread,
 * handler stores the returned code in the code field and starts a 60-second TimeCount that locks
 * the button. The next button checks every input against that stored code; if all checks pass, it
 * saves the values through ShareUtil and opens RegActivity2. Focus listeners swap each field's
 * icon and colour as the user moves between fields.
 */
package com.ixvirex.zhonglvzhongchou.ui.reg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.util.ActivityCollector;
import com.ixvirex.zhonglvzhongchou.util.Check;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;
import com.ixvirex.zhonglvzhongchou.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//注册第一步
public class RegActivity1 extends Activity implements View.OnClickListener {
	@ViewInject(R.id.reg_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.reg_phonenum)
	private EditText edt_phonenum;
	@ViewInject(R.id.reg_bt_yzm)
	private Button bt_yzm;
	@ViewInject(R.id.reg_yzm)
	private EditText edt_yzm;
	@ViewInject(R.id.reg_password)
	private EditText edt_password;
	@ViewInject(R.id.reg_again_password)
	private EditText edt_again_password;
	@ViewInject(R.id.reg_name)
	private EditText edt_name;
	@ViewInject(R.id.reg_bt_next)
	private Button bt_next;
	@ViewInject(R.id.reg_ll_xieyi)
	private LinearLayout ll_xieyi;
	@ViewInject(R.id.reg1_imgv_phone)
	private ImageView imgv_phone;
	@ViewInject(R.id.reg1_imgv_yzm)
	private ImageView imgv_yzm;
	@ViewInject(R.id.reg1_imgv_password)
	private ImageView imgv_password;
	@ViewInject(R.id.reg1_imgv_again_password)
	private ImageView imgv_again_password;
	@ViewInject(R.id.reg_imgv_name)
	private ImageView imgv_name;
	private ShareUtil shareUtil;
	/**
	 * Verification code from the last successful server reply; it stays 0 until a reply with
	 * status 0 arrives, and the next button treats 0 as meaning no code has been received.
	 */
	private int code;
	/**
	 * Countdown that keeps bt_yzm locked; a new one is created for every successful code request.
	 */
	private TimeCount time;
	private List<BasicNameValuePair> reg_params;
	/**
	 * Parameters for the code request, kept in a field so the worker thread started in onClick can
	 * read them.
	 */
	private List<BasicNameValuePair> yzm_params;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			String result = msg.obj.toString().trim();
			// A reply of -1 is handled as a network failure; it only shows the network error toast
			// and leaves code unchanged.
			if(result.equals("-1")){
				Toast.makeText(RegActivity1.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}else{
				try {
					JSONObject json = new JSONObject(result);
					String info = json.getString("info");
					int status = json.getInt("status");
					// Only status 0 carries a data object, and code is read before the timer
					// starts; for example, a reply with status 0 and data code 4821 leaves code =
					// 4821.
					if(status == 0){
						json = json.getJSONObject("data");
						code = json.getInt("code");
					}
					switch (status) {
					case 0:
						Toast.makeText(RegActivity1.this, info, Toast.LENGTH_SHORT).show();
						// 60000 ms in total with 1000 ms steps gives roughly sixty updates of the
						// button label.
						time = new TimeCount(60000, 1000);
						time.start();
						break;
					default:
						Toast.makeText(RegActivity1.this, info, Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					
					// A reply that is not valid JSON, or that lacks a key, is only logged: the
					// user sees no toast and code keeps its previous value.
					e.printStackTrace();
				}
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_activity1);
		ActivityCollector.addActivity(this);
		ViewUtils.inject(this);
		
		shareUtil = new ShareUtil(RegActivity1.this);
		imgv_return.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		bt_yzm.setOnClickListener(this);
		ll_xieyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegActivity1.this, XieYi.class);
				startActivity(intent);
			}
		});
		
		EdtStateChange();
		
	}
	
	/**
	 * Each of the five fields follows the same three-state rule. While focused, it shows its
	 * state3 icon in edt_ing colour. When it loses focus, it shows state2 in edt_have if it holds
	 * text, or state1 in edt_hint if it is empty.
	 */
	private void EdtStateChange() {
		edt_phonenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					imgv_phone.setImageResource(R.drawable.icon_phone_state3);
					edt_phonenum.setTextColor(getResources().getColor(R.color.edt_ing));
				}else{
					if(!edt_phonenum.getText().toString().equals("")){
						imgv_phone.setImageResource(R.drawable.icon_phone_state2);
						edt_phonenum.setTextColor(getResources().getColor(R.color.edt_have));
					}else{
						imgv_phone.setImageResource(R.drawable.icon_phone_state1);
						edt_phonenum.setTextColor(getResources().getColor(R.color.edt_hint));
					} 
				}
			}
		});
		
		edt_yzm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					imgv_yzm.setImageResource(R.drawable.icon_code_state3);
					edt_yzm.setTextColor(getResources().getColor(R.color.edt_ing));
				}else{
					if(!edt_yzm.getText().toString().equals("")){
						imgv_yzm.setImageResource(R.drawable.icon_code_state2);
						edt_yzm.setTextColor(getResources().getColor(R.color.edt_have));
					}else{
						imgv_yzm.setImageResource(R.drawable.icon_code_state1);
						edt_yzm.setTextColor(getResources().getColor(R.color.edt_hint));
					} 
				}
			}
		});
		
		edt_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					imgv_password.setImageResource(R.drawable.icon_pw_state3);
					edt_password.setTextColor(getResources().getColor(R.color.edt_ing));
				}else{
					if(!edt_password.getText().toString().equals("")){
						imgv_password.setImageResource(R.drawable.icon_pw_state2);
						edt_password.setTextColor(getResources().getColor(R.color.edt_have));
					}else{
						imgv_password.setImageResource(R.drawable.icon_pw_state1);
						edt_password.setTextColor(getResources().getColor(R.color.edt_hint));
					} 
				}
			}
		});
		
		edt_again_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					imgv_again_password.setImageResource(R.drawable.icon_pws_state3);
					edt_again_password.setTextColor(getResources().getColor(R.color.edt_ing));
				}else{
					if(!edt_again_password.getText().toString().equals("")){
						imgv_again_password.setImageResource(R.drawable.icon_pws_state2);
						edt_again_password.setTextColor(getResources().getColor(R.color.edt_have));
					}else{
						imgv_again_password.setImageResource(R.drawable.icon_pws_state1);
						edt_again_password.setTextColor(getResources().getColor(R.color.edt_hint));
					} 
				}
			}
		});
		
		edt_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					imgv_name.setImageResource(R.drawable.icon_name_state3);
					edt_name.setTextColor(getResources().getColor(R.color.edt_ing));
				}else{
					if(!edt_name.getText().toString().equals("")){
						imgv_name.setImageResource(R.drawable.icon_name_state2);
						edt_name.setTextColor(getResources().getColor(R.color.edt_have));
					}else{
						imgv_name.setImageResource(R.drawable.icon_name_state1);
						edt_name.setTextColor(getResources().getColor(R.color.edt_hint));
					} 
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_imgv_return:
			finish();
			break;
		case R.id.reg_bt_next:
			String phoneNum = edt_phonenum.getText().toString();
			String password = edt_password.getText().toString();
			String again_password = edt_again_password.getText().toString();
			String name = edt_name.getText().toString();
			// The checks run in a fixed order and stop at the first failure, each with its own
			// toast: phone format, verification code, format of both passwords, equality of the
			// two passwords, then a non-empty name.
			if(Check.PhoneNumCheck(phoneNum)){
				// code != 0 rejects any input before a code has arrived; the typed value is
				// trimmed and compared with the number as text, so typing " 4821 " matches code
				// 4821.
				if(code != 0 && edt_yzm.getText().toString().trim().equals(code+"")){
					if(Check.PasswordCheck(password)&&Check.PasswordCheck(again_password)){
						if(password.equals(again_password)){
							if(!name.equals("")){
								
								// The values are stored through ShareUtil, and the intent below
								// carries no extras.
								shareUtil.setPhone(phoneNum);
								shareUtil.setCode(code);
								shareUtil.setPassword(password);
								shareUtil.setNick_name(name);
							
								Intent intent = new Intent(this, RegActivity2.class);
								startActivity(intent);
							}else{
								Toast.makeText(this, R.string.name_no_null, Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(this, R.string.password_no_equal, Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(this, R.string.password_form_error, Toast.LENGTH_SHORT).show();
					}	
				}else{
					Toast.makeText(this, R.string.yzm_error, Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, R.string.phonenum_form_error, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.reg_bt_yzm:
			String phonenum = edt_phonenum.getText().toString().trim();
			
			boolean phoneNumCheck = Check.PhoneNumCheck(phonenum);
			// An invalid number is cleared from the field and no request is sent, so the timer and
			// the button state stay as they were.
			if(!phoneNumCheck){
				Toast.makeText(this, R.string.phonenum_form_error, Toast.LENGTH_SHORT).show();
				edt_phonenum.setText("");
				return;
			}
			// A new list is built on each press, holding is_law and is_register both set to 1 and
			// the trimmed phone number.
			yzm_params = new ArrayList<BasicNameValuePair>();
			yzm_params.add(new BasicNameValuePair("is_law", 1+""));
			yzm_params.add(new BasicNameValuePair("phone", phonenum));
			yzm_params.add(new BasicNameValuePair("is_register", 1+""));
			
			// The HTTP call runs off the main thread, because Android forbids network work on the
			// main thread; the result string travels back to handler as the message's obj.
			new Thread(){
				public void run() {
					super.run();
					String result = MyHttpRequest.getHttpPost("https://law.service.example/api/uc/getphoneverifycode", yzm_params);
					Message m = Message.obtain();
					m.obj = result;
					handler.sendMessage(m);
				};
			}.start();
			break;
		default:
			break;
		}
	}
	
	//倒计时
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button can be pressed again and its label offers to
			// fetch a new code.
			bt_yzm.setText(getResources().getText(R.string.yzm_get_again));// 重新获取
			bt_yzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程
			bt_yzm.setClickable(false);// 防止重复点击
			bt_yzm.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
