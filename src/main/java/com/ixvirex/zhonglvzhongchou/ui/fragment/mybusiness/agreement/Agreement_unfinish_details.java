/*
 * Shows the detail screen for an unfinished agreement and wires the return image and the finish
 * button to this activity's onClick. The return image closes the activity with finish(), which
 * leads back to the list.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.agreement;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixvirex.zhonglvzhongchou.R;

/**
 * @ClassName: Agreement_unfinish_details 
 * @Description: 未完结协议详情
 */
public class Agreement_unfinish_details extends Activity implements View.OnClickListener {
	
	private ImageView imgv_return;
	private Button bt_finish;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_business_agreement_unfinish_details);
		imgv_return=(ImageView) findViewById(R.id.agreement_unfinish_details_imgv_return);
		bt_finish=(Button) findViewById(R.id.agreement_unfinish_details_bt_jiean);
		imgv_return.setOnClickListener(this);
		bt_finish.setOnClickListener(this);
		
		
	}

	/**
	 * Dispatches on the clicked view's id; any id without its own case falls through to default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreement_unfinish_details_imgv_return:
			finish();
			break;

		default:
			break;
		}
		
	}

}
