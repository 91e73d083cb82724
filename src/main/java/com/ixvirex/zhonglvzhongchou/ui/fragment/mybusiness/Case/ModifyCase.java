/*
 * Edits a case's name, description and date and saves them to the server. onCreate fills the form
 * from the extras sent by DetailsCase. The modify button checks the fields, builds form parameters
 * and posts them on a background thread. The handler reads the JSON reply on the main thread; on
 * status 0 it returns the edited values under CASE_NAME, CASE_DESCRIPTION and CASE_TIME and
 * finishes. The date button opens a picker that refuses dates after today.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.Case;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyCase extends Activity implements View.OnClickListener {

	@ViewInject(R.id.modify_case_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.modify_case_edt_name)
	private EditText edt_modify_case_name;
	@ViewInject(R.id.modify_case_edt_description)
	private EditText edt_modify_case_description;
	@ViewInject(R.id.modify_case_bt_time)
	private Button bt_case_time;
	@ViewInject(R.id.modify_case_bt_modify)
	private Button bt_modify;

	private LoginShare share;
	/**
	 * Form fields for the save request. They are rebuilt on every press of the modify button and
	 * read by the posting thread.
	 */
	private List<BasicNameValuePair> params_modify;
	/**
	 * Case id kept as the string received from DetailsCase and posted as is.
	 */
	private String id;

	/**
	 * Result extra keys; DetailsCase reads the same literal strings in onActivityResult.
	 */
	public static final String CASE_NAME = "CASE_NAME";
	public static final String CASE_DESCRIPTION = "CASE_DESCRIPTION";
	public static final String CASE_TIME = "CASE_TIME";

	/**
	 * Created as a field on the main thread, so replies posted from the request thread are handled
	 * there and may touch the views. A reply of "-1" is shown as a network error, and JSON that
	 * fails to parse is only printed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String s = msg.obj.toString().trim();

			if (s.equals("-1")) {
				Toast.makeText(ModifyCase.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();

			} else {
				try {
					JSONObject o = new JSONObject(s);
					String info = o.getString("info");
					int status = o.getInt("status");
					switch (status) {
					case 0:
						Intent intent = new Intent();
						intent.putExtra(CASE_NAME, edt_modify_case_name.getText().toString());
						intent.putExtra(CASE_DESCRIPTION, edt_modify_case_description.getText().toString());
						intent.putExtra(CASE_TIME, bt_case_time.getText().toString());
						
						// 设置结果，并进行传送
						ModifyCase.this.setResult(RESULT_OK, intent);
						
						ModifyCase.this.finish();

						break;

					default:
						Toast.makeText(ModifyCase.this, info,
								Toast.LENGTH_SHORT).show();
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
		setContentView(R.layout.activity_modify_case);
		ViewUtils.inject(this);
		share = new LoginShare(this);
		Intent i = getIntent();

		String name = i.getStringExtra("name");
		String time = i.getStringExtra("time");
		String description = i.getStringExtra("description");

		id = i.getStringExtra("id");

		edt_modify_case_name.setText(name);
		// Dates arrive with dashes and are shown with slashes, the same form the picker writes,
		// e.g. "2015-06-01" becomes "2015/06/01".
		bt_case_time.setText(time.replace("-", "/"));
		edt_modify_case_description.setText(description);

	}

	@Override
	@OnClick({ R.id.modify_case_imgv_return, R.id.modify_case_bt_time,
			R.id.modify_case_bt_modify })
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.modify_case_imgv_return:
			finish();
			break;
		case R.id.modify_case_bt_modify:
			String name = edt_modify_case_name.getText().toString();
			String time = bt_case_time.getText().toString();
			String description = edt_modify_case_description.getText()
					.toString();

			if ("".equals(name) || name == null) {
				Toast.makeText(this, R.string.modify_case_name_not_null,
						Toast.LENGTH_SHORT).show();

				return;
			}

			if ("".equals(description) || description == null) {
				Toast.makeText(this, R.string.modify_case_description_not_null,
						Toast.LENGTH_SHORT).show();

				return;
			}

			// If the button still shows its placeholder text, no date was ever set, so the save is
			// refused.
			if (time.equals(getResources().getText(
					R.string.modify_case_bt_time))) {
				Toast.makeText(this, R.string.modify_case_time_not_null,
						Toast.LENGTH_SHORT).show();

				return;
			}

			params_modify = new ArrayList<BasicNameValuePair>();
			params_modify.add(new BasicNameValuePair("token", share.getToken()));
			params_modify.add(new BasicNameValuePair("id", id));
			params_modify.add(new BasicNameValuePair("name", name));
			params_modify.add(new BasicNameValuePair("date", time));
			params_modify.add(new BasicNameValuePair("content", description));

			// The post runs off the main thread, and its reply goes back through handler.
			new Thread() {
				public void run() {
					MyHttpRequest mhr = new MyHttpRequest();
					String s = mhr.getHttpPost(
							"https://backend.example/api/uc/modifycase",
							params_modify);
					Message m = new Message();
					m.obj = s;
					handler.sendMessage(m);
				}
			}.start();
			break;
		case R.id.modify_case_bt_time:
			// The picker opens at 1 January 1970 (month 0 is January), not at the date the button
			// currently shows.
			DatePickerDialog dpd = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							// The picker's month is zero-based, so it is shifted by one. Both
							// parts are padded to two digits so the text has a fixed length.
							String date = year + "/"
									+ getNum((monthOfYear + 1) + "") + "/"
									+ getNum(dayOfMonth + "");

							if (date.length() > 0) {
								Time t = new Time();
								t.setToNow(); // 取得系统时间。
								int year_now = t.year;
								int month_now = t.month;
								int day_now = t.monthDay;
								// Time.month is zero-based, like monthOfYear
								String nowDate = year_now
										+ getNum((month_now + 1) + "")
										+ getNum(day_now + "");
								// Dropping the slashes gives a yyyyMMdd number that orders like
								// the date. For example, 2015/06/01 becomes 20150601, which is
								// accepted against today's 20150610 because it is smaller.
								String txtDate = date.replace("/", "");
								if (!"".equals(txtDate)) {
									if (Integer.parseInt(txtDate) > Integer
											.parseInt(nowDate)) {
										Toast.makeText(ModifyCase.this,
												"案例的时间不能大于今天", Toast.LENGTH_LONG)
												.show();
										// A later date keeps whatever the button already showed.
										bt_case_time.setText(bt_case_time
												.getText().toString());
									} else {
										bt_case_time.setText(date);
									}
								} else {
									bt_case_time.setText(date);
								}
							}
						}
					}, 1970, 0, 1);
			dpd.show();
			break;
		default:
			break;
		}

	}

	/**
	 * Left-pads a one-character string with a zero, e.g. "3" becomes "03". Longer strings such as
	 * "12" are returned unchanged.
	 */
	public String getNum(String str) {
		if (str.length() == 1) {
			str = "0" + str;
		}
		return str;
	}

}
