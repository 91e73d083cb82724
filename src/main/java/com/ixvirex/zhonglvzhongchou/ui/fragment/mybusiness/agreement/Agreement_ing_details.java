/*
 * Shows the in-progress agreement detail layout and wires two images to onClick. onClick finishes
 * the activity for the return image and does nothing for any other id.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.agreement;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixvirex.zhonglvzhongchou.R;

//我的业务->协议文件->进行中 详情
public class Agreement_ing_details extends Activity implements View.OnClickListener {

	

	private ImageView imgv_return,imgv_talk;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_business_agreement_ing_details);
		
		imgv_return = (ImageView) findViewById(R.id.agreement_ing_details_imgv_return);
		imgv_talk = (ImageView) findViewById(R.id.agreement_ing_details_imgv_talk);
		
		// Both listeners go to onClick, but only the return id has a case there.
		imgv_return.setOnClickListener(this);
		imgv_talk.setOnClickListener(this);
		
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreement_ing_details_imgv_return:
			 finish();
			break;
		default:
			break;
		}
		
	}

	
}
