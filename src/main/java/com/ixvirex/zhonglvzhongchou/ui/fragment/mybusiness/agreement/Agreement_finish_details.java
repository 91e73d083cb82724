/*
 * Shows one finished agreement. onCreate reads the MyBusinessAgreementEntity passed as the
 * serializable "entity" extra and puts its name and content into two TextViews, and onClick either
 * closes the screen or opens Agreement_pingjia. The extra must be present, because its getters are
 * called with no null check.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.agreement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.MyBusinessAgreementEntity;

//我的业务->协议文件->已完成 详情
public class Agreement_finish_details extends Activity implements View.OnClickListener {

	

	private ImageView imgv_return;
	private Button bt_pingjia;
	private TextView tv_agreement_name,tv_agreement_description;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_business_agreement_finish_details);
		
		imgv_return = (ImageView) findViewById(R.id.agreement_finish_details_imgv_return);
		bt_pingjia = (Button) findViewById(R.id.agreement_finish_details_bt_pingjia);
		
		tv_agreement_name = (TextView) findViewById(R.id.agreement_finish_details_agreement_name);
		tv_agreement_description = (TextView) findViewById(R.id.agreement_finish_details_tv_description);
		// The key "entity" must match the key the sender used, and the cast assumes that object
		// type.
		MyBusinessAgreementEntity entity = (MyBusinessAgreementEntity) getIntent().getSerializableExtra("entity");
		tv_agreement_name.setText(entity.getName());
		tv_agreement_description.setText(entity.getContent());
		
		imgv_return.setOnClickListener(this);
		bt_pingjia.setOnClickListener(this);
				
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreement_finish_details_imgv_return:
			 finish();
			break;
		
		case R.id.agreement_finish_details_bt_pingjia:
			// Opens the rating screen with no extras, so Agreement_pingjia gets nothing about this
			// agreement.
			Intent i = new Intent(Agreement_finish_details.this, Agreement_pingjia.class);
			startActivity(i);
			break;

		default:
			break;
		}
	}

	
}
