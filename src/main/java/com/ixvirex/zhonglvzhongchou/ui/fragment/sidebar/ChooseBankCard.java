/*
 * Shows the bank-card choice screen: the return icon closes it, and the add button opens
 * AddBankCard above it, so finishing that form lands back on this list.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;

/**
 * 提款界面的 选择银行卡界面
 */
public class ChooseBankCard extends Activity{

	@ViewInject(R.id.choose_bankcard_listview)
	private ListView choose_listview;

	@ViewInject(R.id.choose_bankcard_imgv_return)
	private ImageView imgv_return;
	
	@ViewInject(R.id.choose_bankcard_bt_add)//添加银行卡按钮
	private Button bt_add;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.choose_bank_card);
		
		// Runs after setContentView so that the list, return icon and add button resolve to views
		// in choose_bank_card; before it they are still null.
		ViewUtils.inject(this);
		
		//实现返回布局
		imgv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		bt_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AddBankCard.class);
				startActivity(i);
			}
		});
	}


}
