/*
 * Shows a lawyer's price per minute and lets the user enter a phone number and a call length. Once
 * the cost fits the account balance, it opens the dialer with the lawyer's number. Each onResume
 * posts the login token to the profile endpoint on a background thread. The handler then parses
 * the reply on the main thread and stores the balance that the call button checks against. A
 * watcher on the length field keeps a live total of minutes times price.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer.tocall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.SelfInfoDetailsEntity;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.account.Recharge;
import com.ixvirex.zhonglvzhongchou.util.Check;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 律师详情--语音咨询：填电话和时长，余额够则拨打律师电话
 */
public class LawyerCallDetails extends Activity implements View.OnClickListener {

	@ViewInject(R.id.lawyer_call_details_tv_lawyername)
	private TextView tv_lawyername;
	@ViewInject(R.id.lawyer_call_details_tv_name)
	private TextView tv_name;
	@ViewInject(R.id.lawyer_call_details_tv_lawyerPrice)
	private TextView tv_lawyerPrice;
	@ViewInject(R.id.lawyer_call_details_edt_phone)
	private EditText edt_phone;
	@ViewInject(R.id.lawyer_call_details_edt_totalTime)
	private EditText edt_totalTime;
	@ViewInject(R.id.lawyer_call_details_tv_totalMoney)
	private TextView tv_totalMoney;
	@ViewInject(R.id.lawyer_call_details_tv_account)
	private TextView tv_account;

	private LoginShare share;
	private List<BasicNameValuePair> params_selfinfo;
	/**
	 * Price per minute, parsed as an integer from the "callMoney" extra; both the live total and
	 * the balance check use it.
	 */
	private int callMoney;
	/**
	 * Lawyer's number from the "phone" extra; the dialer gets this number, not the one the user
	 * types.
	 */
	private String phone;
	// 账户余额，取到之前为0
	private double balance;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; it receives the
	 * raw response body sent by the onResume thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String s = msg.obj.toString().trim();
			// "-1" is the value MyHttpRequest.getHttpPost returns on any failure.
			if (s.equals("-1")) {
				Toast.makeText(LawyerCallDetails.this, R.string.network_error, Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject o = new JSONObject(s);
				// Status 0 means success; any other status shows the server's info text and leaves
				// balance unchanged.
				if (o.getInt("status") == 0) {
					SelfInfoDetailsEntity entity = new Gson().fromJson(o.getJSONObject("data").toString(),
							SelfInfoDetailsEntity.class);
					balance = Double.parseDouble(entity.getBalance());
					tv_account.setText(entity.getBalance() + "元");
				} else {
					Toast.makeText(LawyerCallDetails.this, o.getString("info"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lawyer_call_details);
		ViewUtils.inject(this);
		share = new LoginShare(this);
		Intent i = getIntent();
		callMoney = Integer.parseInt(i.getStringExtra("callMoney"));
		phone = i.getStringExtra("phone");
		tv_lawyername.setText(i.getStringExtra("name"));
		tv_name.setText(i.getStringExtra("name"));
		tv_lawyerPrice.setText(callMoney + "元/分钟");

		// 按时长算总价
		edt_totalTime.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: with price 5, the text "12" shows 60元; text the check rejects clears
				// the total.
				if (Check.LawyerCallTimeCheck(s.toString())) {
					tv_totalMoney.setText(Long.parseLong(s.toString()) * callMoney + "元");
				} else {
					tv_totalMoney.setText("");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 充值回来后刷新余额
		params_selfinfo = new ArrayList<BasicNameValuePair>();
		params_selfinfo.add(new BasicNameValuePair("token", share.getToken()));
		new Thread() {
			public void run() {
				String s = MyHttpRequest.getHttpPost("https://api.example/api/uc/getmyinfo", params_selfinfo);
				Message m = new Message();
				m.obj = s;
				handler.sendMessage(m);
			}
		}.start();
	}

	@Override
	@OnClick({ R.id.lawyer_call_details_imgv_return, R.id.lawyer_call_details_bt_recharge,
			R.id.lawyer_call_details_bt_call })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lawyer_call_details_imgv_return:
			finish();
			break;
		case R.id.lawyer_call_details_bt_recharge:
			startActivity(new Intent(this, Recharge.class));
			break;
		case R.id.lawyer_call_details_bt_call:
			String userPhone = edt_phone.getText().toString().trim();
			String time = edt_totalTime.getText().toString().trim();
			// The checks run in this order, and only the first that fails shows a message: empty
			// number, bad number format, invalid or zero minutes, then cost above balance.
			if ("".equals(userPhone)) {
				Toast.makeText(this, R.string.lawyer_call_toast_num, Toast.LENGTH_SHORT).show();
			} else if (!Check.PhoneNumCheck(userPhone)) {
				Toast.makeText(this, R.string.lawyer_call_toast_phone_size, Toast.LENGTH_SHORT).show();
			} else if (!Check.LawyerCallTimeCheck(time) || Long.parseLong(time) == 0) {
				Toast.makeText(this, R.string.lawyer_call_toast_time_size, Toast.LENGTH_SHORT).show();
			} else if (Long.parseLong(time) * callMoney > balance) {
				Toast.makeText(this, R.string.lawyer_call_toast_account, Toast.LENGTH_SHORT).show();
			} else {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}
			break;
		}
	}
}
