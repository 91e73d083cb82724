/*
 * Lets the user change two consulting prices, one for messages and one for phone calls. onCreate
 * fills both inputs from the values cached in LoginShare. The confirm button validates them and
 * posts the token and both prices on a background thread, and the handler parses the reply on the
 * UI thread. On status 0 the prices echoed back under "data" replace the cached ones and the
 * screen closes, so the cache follows what the server returned rather than what was typed.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
 * 修改咨询价格界面
 */
public class ModifyPrice extends Activity implements View.OnClickListener {
	/**
	 * 返回键
	 */
	@ViewInject(R.id.modify_price_imgv_return)
	private ImageView imgv_return;
	/**
	 * 咨询价格输入框
	 */
	@ViewInject(R.id.modify_price_edt_consult)
	private EditText edt_consult;
	/**
	 * 电话咨询价格输入框
	 */
	@ViewInject(R.id.modify_price_edt_call)
	private EditText edt_call;
	/**
	 * 确认修改咨询价格
	 */
	@ViewInject(R.id.modify_price_bt_sure)
	private Button bt_sure;
	// 存储用户信息login对象
	private LoginShare share;

	/**
	 * Rebuilt on every valid submit; the worker thread reads it only after it is fully populated.
	 */
	private List<BasicNameValuePair> paramsSure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_price);
		ViewUtils.inject(this);
		share = new LoginShare(this);
		edt_consult.setText(share.getQuestion_price());
		edt_call.setText(share.getTelphone_price());
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.modify_price_imgv_return, R.id.modify_price_bt_sure })
	public void onClick(View v) {
		// The checks run in order: both fields non-empty, both pass ModifyPriceCheck, then both
		// parse to positive numbers. Only the first failure is shown.
		switch (v.getId()) {
		case R.id.modify_price_bt_sure:
			String consult = edt_consult.getText().toString().trim();
			String call = edt_call.getText().toString().trim();
			if (consult == null || consult.equals("")) {
				Toast.makeText(this, R.string.modify_price_toast_not_null,
						Toast.LENGTH_SHORT).show();
			} else {
				if (call == null || call.equals("")) {
					Toast.makeText(this, R.string.modify_price_toast_not_null,
							Toast.LENGTH_SHORT).show();
				} else {
					if(!Check.ModifyPriceCheck(consult)){
						Toast.makeText(this, R.string.modify_price_toast_num,
								Toast.LENGTH_SHORT).show();
					}else
					if(!Check.ModifyPriceCheck(call)){
						Toast.makeText(this, R.string.modify_price_toast_num,
								Toast.LENGTH_SHORT).show();
					}else{
						long con=Long.parseLong(consult);
						long cal=Long.parseLong(call);
						// A parsed value of zero or below is refused with the same toast as a
						// format error, e.g. a field reading "0" ends here.
						if(con<=0||cal<=0){
							Toast.makeText(this, R.string.modify_price_toast_num,
									Toast.LENGTH_SHORT).show();
							
						}else{
							paramsSure = new ArrayList<BasicNameValuePair>();
							paramsSure.add(new BasicNameValuePair("token", share
									.getToken()));
							// The posted values are the trimmed field texts, not the parsed longs,
							// so the server receives them as typed, e.g. "050" is sent as "050".
							paramsSure.add(new BasicNameValuePair(
									"question_price", edt_consult.getText()
											.toString().trim()));
							paramsSure.add(new BasicNameValuePair(
									"telphone_price", edt_call.getText()
											.toString().trim()));
							new Thread() {
								public void run() {
									String url = "https://api.example/api/uc/modify_price";
									String msg = new MyHttpRequest()
											.getHttpPost(url, paramsSure);
									android.os.Message m = new android.os.Message();
									m.obj = msg;
									handler.sendMessage(m);
								};
							}.start();
						}
						
				}

				}
			}
			break;
		case R.id.modify_price_imgv_return:
			finish();
			break;
		}
	}

	/**
	 * 接收服务器返回过来的数据，并进行解析
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String sr = msg.obj.toString().trim();
			// Logs the raw reply together with the current contents of both fields.
			Log.e("aa",
					"modifyprice" + sr + "/"
							+ edt_consult.getText().toString().trim() + "/"
							+ edt_call.getText().toString().trim());
			if (sr.equals("-1")) {
				Toast.makeText(ModifyPrice.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject ob = new JSONObject(sr);
					String info = ob.getString("info");
					int status = ob.getInt("status");
					switch (status) {
					case 0:
						// Status 0 must carry a "data" object with both price keys. If either key
						// is missing, the JSONException is caught, nothing is stored and the
						// screen stays open without a toast.
						JSONObject obJson = ob.getJSONObject("data");
						share.setQuestion_price(obJson
								.getString("question_price"));
						share.setTelphone_price(obJson
								.getString("telphone_price"));

						Toast.makeText(ModifyPrice.this, info,
								Toast.LENGTH_SHORT).show();
						finish();
						break;

					default:
						// Any other status shows the server's info text and keeps the screen open
						// for another try.
						Toast.makeText(ModifyPrice.this, info,
								Toast.LENGTH_SHORT).show();
						break;
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		};
	};
}
