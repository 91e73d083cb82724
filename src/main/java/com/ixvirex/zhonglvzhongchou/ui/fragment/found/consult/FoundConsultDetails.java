/*
 * Shows one consultation question passed in through the intent and lets the user respond to it.
 * onCreate reads the entity extra and fills the name, time and question views. The response button
 * posts the login token and the question id on a worker thread. The handler then parses the reply
 * on the main thread: a status of 0 opens ChatActivity with the asker's uid, nickname and question
 * and closes this screen, and any other status shows the server's info text.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.found.consult;

import android.app.Activity;
import android.content.Intent;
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
import com.ixvirex.zhonglvzhongchou.entity.FoundConsultEntity;
import com.ixvirex.zhonglvzhongchou.ui.ChatActivity;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FoundConsultDetails extends Activity implements View.OnClickListener {

	@ViewInject(R.id.found_consult_details_imgv_return)
	private ImageView imgv_return;

	@ViewInject(R.id.found_consult_details_imgv_head)
	private ImageView imgv_head;

	@ViewInject(R.id.found_consult_details_tv_name)
	private TextView tv_name;

	@ViewInject(R.id.found_consult_details_tv_status)
	private TextView tv_status;

	@ViewInject(R.id.found_consult_details_tv_time)
	private TextView tv_time;

	@ViewInject(R.id.found_consult_details_tv_description)
	private TextView tv_description;

	@ViewInject(R.id.found_consult_details_bt_response)
	private Button bt_response;

	/**
	 * Set once in onCreate from the "entity" extra and read again by onClick and the handler, so
	 * the caller must always supply it.
	 */
	private FoundConsultEntity entity;
	
	private LoginShare share;
	
	/**
	 * Rebuilt on every response tap before the worker thread starts; the thread then posts it.
	 */
	private List<BasicNameValuePair> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found_consult_details);
		ViewUtils.inject(this);

		// Created before any click can happen, because the response request reads the token from
		// it.
		share=new LoginShare(this);
		
		entity = (FoundConsultEntity) getIntent().getSerializableExtra("entity");

		tv_name.setText(entity.getAdd_nick_name());

		tv_time.setText(entity.getAdd_time_str());

		tv_description.setText(entity.getQuestion());

	}

	@OnClick({ R.id.found_consult_details_imgv_return,
			R.id.found_consult_details_bt_response })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.found_consult_details_imgv_return:
			finish();
			break;

		case R.id.found_consult_details_bt_response:
			params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("token", share.getToken()));
			params.add(new BasicNameValuePair("id", entity.getId()+""));
			// The post runs off the main thread, and its result string comes back through handler
			// so the UI work stays on the main thread.
			new Thread(){
					@Override
					public void run() {
						MyHttpRequest request=new MyHttpRequest();
						String s=request.getHttpPost("https://api.service.example/api/question/reponse", params);
						Message m=new Message();
						m.obj=s;
						handler.sendMessage(m);
					}
					
			}.start();
			break;
		}
	}

	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// obj holds the raw reply. Trimming it lets a padded "-1" still match the
			// network-failure marker.
			String s=msg.obj.toString().trim();
			
			if (s.equals("-1")) {
				Toast.makeText(FoundConsultDetails.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}else {
				try {
					JSONObject o=new JSONObject(s);
					String info=o.getString("info");
					int status=o.getInt("status");
					
					switch (status) {
					case 0:
						// The asker's uid is passed as text, e.g. uid 42 becomes "42".
						Intent i=new Intent(FoundConsultDetails.this,ChatActivity.class);
						i.putExtra("id", entity.getAdd_uid()+"");
						i.putExtra("name", entity.getAdd_nick_name());
						i.putExtra("question", entity.getQuestion());
						startActivity(i);
						finish();
						break;

					default:
						Toast.makeText(FoundConsultDetails.this, info, Toast.LENGTH_SHORT).show();
						break;
					}
					
				} catch (JSONException e) {
					// A malformed reply is only logged, so no message reaches the user.
					e.printStackTrace();
				}
			}
			
		}
	};
}
