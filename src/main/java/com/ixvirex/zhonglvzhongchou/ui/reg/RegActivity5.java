/*
 * Shows the submission-success screen after registration. Go to login closes every activity
 * registered with ActivityCollector, which the registration screens join in onCreate.
 */
package com.ixvirex.zhonglvzhongchou.ui.reg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.util.ActivityCollector;

//提交成功
public class RegActivity5 extends Activity implements View.OnClickListener{
	
	@ViewInject(R.id.reg_go_login)
	private Button bt_go_login;
	@ViewInject(R.id.reg_service_phone)
	private Button bt_call;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_activity5_submit_success);
		ActivityCollector.addActivity(this);
		ViewUtils.inject(this);
		bt_go_login.setOnClickListener(this);
		bt_call.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_go_login:
			ActivityCollector.finishAll();
			break;

		// The service-phone button has this listener, but its click lands here and does nothing.
		default:
			break;
		}
		
	}
	
}
