/*
 * Shows the withdrawal screen: the return icon closes it, and the get button opens ChooseBankCard
 * on top of it, so backing out of that list returns here.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;

/**
 * 提款界面
 */
public class Account extends Activity{

	@ViewInject(R.id.sidebar_account_return)
	private ImageView imgv_return;
	
	@ViewInject(R.id.account_bt_get)
	private Button bt_get;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.account);
		
		// Must come after setContentView, because injection looks up the annotated ids in the
		// loaded layout; until it runs both fields are null and the listener calls below would
		// throw.
		ViewUtils.inject(this);
		
		//实现返回布局
		imgv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		bt_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), ChooseBankCard.class);
				startActivity(i);
			}
		});
		
	}
}
