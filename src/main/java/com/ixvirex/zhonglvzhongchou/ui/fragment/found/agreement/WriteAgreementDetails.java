/*
 * Shows one agreement passed as the Serializable extra "entity" and lets the user respond to it.
 * onCreate formats finish_time as a date and fills the title, creator nickname, status line and
 * description. The response button posts the login token and agreement id on a worker thread.
 * handler then shows the server's info and closes the screen on status 0. Apart from its layout
 * and view ids, it follows the same steps as ModifyAgreementDetails.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.found.agreement;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.FoundAgreementEntity;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议编写详情
 */
public class WriteAgreementDetails extends Activity implements
		View.OnClickListener {
	@ViewInject(R.id.found_agreement_write_details_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.found_agreement_write_details_bt_response)
	private Button bt_response;
	@ViewInject(R.id.found_agreement_write_details_tv_title)
	private TextView tv_title;
	@ViewInject(R.id.found_agreement_write_details_tv_jia)
	private TextView tv_jia_name;
	@ViewInject(R.id.found_agreement_write_details_tv_status)
	private TextView tv_status;
	@ViewInject(R.id.found_agreement_write_details_tv_description)
	private TextView tv_description;
	/**
	 * Read once in onCreate from the intent. It must be non-null and carry a numeric finish_time,
	 * or the screen fails to open.
	 */
	private FoundAgreementEntity entity;
	private List<BasicNameValuePair> params;
	private LoginShare share;


	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found_write_agreement_details);
		ViewUtils.inject(this);
		share = new LoginShare(this);
		// This list is replaced by a new one on every response click before anything reads it.
		params = new ArrayList<BasicNameValuePair>();
		entity = (FoundAgreementEntity) getIntent().getSerializableExtra(
				"entity");
		String finish_time = entity.getFinish_time();
		// The seconds value is scaled to milliseconds for Date. For example, 3600 becomes
		// 3,600,000 ms, one hour after the epoch, shown as a yyyy-MM-dd date in the device's
		// default time zone.
		long time = Long.parseLong(finish_time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(time * 1000L);
		String s = sdf.format(date);

		tv_title.setText(entity.getName());
		tv_jia_name.setText(entity.getAdd_nick_name());
		// Joins the formatted finish date and the server's add_time_str with "--".
		tv_status.setText(s + "--" + entity.getAdd_time_str());
		tv_description.setText(entity.getContent());
	};

	@OnClick({ R.id.found_agreement_write_details_imgv_return,
			R.id.found_agreement_write_details_bt_response })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.found_agreement_write_details_imgv_return:
			finish();
			break;
		case R.id.found_agreement_write_details_bt_response:
			params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("token", share.getToken()));
			params.add(new BasicNameValuePair("id", entity.getId() + ""));
			// Runs the POST on a worker thread. Only handler, on the main thread, touches the UI
			// afterwards.
			new Thread() {
				@Override
				public void run() {
					MyHttpRequest myhtr = new MyHttpRequest();
					String s = myhtr.getHttpPost(
							"https://service.example/api/agreement/reponse", params);
					Message m = new Message();
					m.obj = s;
					handler.sendMessage(m);
				}
			}.start();
			break;
		}
	}

	/**
	 * A trimmed reply of "-1" is a network error. Status 0 toasts info and finishes the activity.
	 * Other statuses only toast info and leave the screen open for another attempt.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String s = msg.obj.toString().trim();
			if (s.equals("-1")) {
				Toast.makeText(WriteAgreementDetails.this,
						R.string.network_error, Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject o = new JSONObject(s);
					String info = o.getString("info");
					int status = o.getInt("status");
					switch (status) {
					case 0:
						Toast.makeText(WriteAgreementDetails.this, info,
								Toast.LENGTH_SHORT).show();
						finish();
						break;

					default:
						Toast.makeText(WriteAgreementDetails.this, info,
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
