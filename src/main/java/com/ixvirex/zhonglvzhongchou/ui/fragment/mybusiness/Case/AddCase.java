/*
 * Form for adding a case. The user enters a name and a description and picks a date no later than
 * today. The publish button then checks the three fields and posts them, with the stored token, on
 * a background thread. The reply comes back through the handler on the main thread, which toasts
 * the server's info and, when status is 0, returns RESULT_OK and closes.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.Case;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加案例
 */
public class AddCase extends Activity implements View.OnClickListener {

	@ViewInject(R.id.add_case_edt_name)
	private EditText edt_name;
	@ViewInject(R.id.add_case_edt_description)
	private EditText edt_description;
	@ViewInject(R.id.add_case_bt_time)
	private Button bt_time;

	private LoginShare share;
	/**
	 * Kept as a field so that the posting thread can read the list built in onClick.
	 */
	private List<BasicNameValuePair> params_add;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may show toasts and finish the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A result of "-1" is shown as a network error; anything else is parsed as a JSON
			// object.
			String s = msg.obj.toString().trim();
			if (s.equals("-1")) {
				Toast.makeText(AddCase.this, R.string.network_error, Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject o = new JSONObject(s);
				Toast.makeText(AddCase.this, o.getString("info"), Toast.LENGTH_SHORT).show();
				// The info toast shows for every parsed reply; only status 0 closes the screen.
				if (o.getInt("status") == 0) {
					// 通知案例列表刷新
					setResult(RESULT_OK);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_business_case_add);
		ViewUtils.inject(this);
		share = new LoginShare(this);
	}

	@Override
	@OnClick({ R.id.add_case_imgv_return, R.id.add_case_bt_time, R.id.add_case_bt_fabu })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_case_imgv_return:
			finish();
			break;
		case R.id.add_case_bt_time:
			Calendar c = Calendar.getInstance();
			DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// The picker's month counts from 0, so it is shifted by one: month index 0 and
					// day 5 print as "01" and "05" after the four-digit year.
					bt_time.setText(String.format("%d/%02d/%02d", year, monthOfYear + 1, dayOfMonth));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			// 案例的时间不能大于今天
			dpd.getDatePicker().setMaxDate(c.getTimeInMillis());
			dpd.show();
			break;
		case R.id.add_case_bt_fabu:
			String name = edt_name.getText().toString();
			String time = bt_time.getText().toString();
			String description = edt_description.getText().toString();
			// Only an exactly empty name is rejected; a name made of spaces passes.
			if ("".equals(name)) {
				Toast.makeText(this, R.string.add_case_name_not_null, Toast.LENGTH_SHORT).show();
				return;
			}
			// If the button still shows its default label, no date was picked.
			if (time.equals(getString(R.string.add_case_bt_time))) {
				Toast.makeText(this, R.string.add_case_time_not_null, Toast.LENGTH_SHORT).show();
				return;
			}
			if ("".equals(description)) {
				Toast.makeText(this, R.string.add_case_description_not_null, Toast.LENGTH_SHORT).show();
				return;
			}

			params_add = new ArrayList<BasicNameValuePair>();
			params_add.add(new BasicNameValuePair("token", share.getToken()));
			params_add.add(new BasicNameValuePair("name", name));
			params_add.add(new BasicNameValuePair("date", time));
			params_add.add(new BasicNameValuePair("content", description));
			// The post runs off the main thread, and its result reaches the UI only through the
			// handler.
			new Thread() {
				public void run() {
					String s = MyHttpRequest.getHttpPost("https://backend.example/api/uc/addcase", params_add);
					Message m = new Message();
					m.obj = s;
					handler.sendMessage(m);
				}
			}.start();
			break;
		}
	}
}
