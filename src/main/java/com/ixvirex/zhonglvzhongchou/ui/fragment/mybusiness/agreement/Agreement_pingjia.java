/*
 * Shows the rating screen opened from Agreement_finish_details. onClick finishes the activity when
 * the return image is tapped and ignores every other id, including the submit button's.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.agreement;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixvirex.zhonglvzhongchou.R;

//我的业务->协议文件->已完成 详情-评价
public class Agreement_pingjia extends Activity implements View.OnClickListener {

	

	private ImageView imgv_return;
	private Button bt_submit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_business_agreement_finish_pingjia);
		
		imgv_return = (ImageView) findViewById(R.id.agreement_finish_pingjia_imgv_return);
		bt_submit = (Button) findViewById(R.id.agreement_finish_pingjia_bt);
		
		// Registering bt_submit routes its clicks into onClick, where they reach the default
		// branch.
		imgv_return.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		
		
		
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreement_finish_pingjia_imgv_return:
			 finish();
			break;

		default:
			break;
		}
		
	}

	
}
