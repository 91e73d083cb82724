/*
 * Shows the detail screen from the pingjia_details layout; both the return image and the submit
 * button close the activity with finish(), which returns to whatever lies below it in the back
 * stack.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.pingjia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;

public class PingJia_details extends Activity{
	
	@ViewInject(R.id.pingjia_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.pingjia_bt_submit)
	private Button bt_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingjia_details);
		// Injection must follow setContentView, because the annotated views are looked up in the
		// content view set on the line before.
		ViewUtils.inject(this);
		
		imgv_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		bt_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
	}
	
}
