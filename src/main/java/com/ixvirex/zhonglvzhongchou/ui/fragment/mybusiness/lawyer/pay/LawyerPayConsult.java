package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import billing.Billing;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;

/**
 * 律师详情--支付图文咨询费
 */
public class LawyerPayConsult extends Activity implements View.OnClickListener {

	@ViewInject(R.id.lawyer_pay_consult_tv_name)
	private TextView tv_name;
	@ViewInject(R.id.lawyer_pay_consult_tv_money)
	private TextView tv_money;
	@ViewInject(R.id.lawyer_pay_consult_cb_epay)
	private CheckBox cb_epay;
	@ViewInject(R.id.lawyer_pay_consult_cb_wechat)
	private CheckBox cb_wechat;
	@ViewInject(R.id.lawyer_pay_consult_cb_quik)
	private CheckBox cb_quik;

	private String money;
	private CheckBox[] cbs;
	private String[] ways = { "epay", "wechat", "quik" };
	// 各支付方式未付成功时的提示
	private int[] unpaid = { R.string.recharge_toast_epay_not_exist, R.string.recharge_toast_wechat,
			R.string.recharge_toast_quik };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lawyer_pay_consult);
		ViewUtils.inject(this);
		Intent i = getIntent();
		money = i.getStringExtra("money");
		tv_name.setText(i.getStringExtra("name"));
		tv_money.setText(money + "元");

		cbs = new CheckBox[] { cb_epay, cb_wechat, cb_quik };
		// 支付方式只能选一种
		CompoundButton.OnCheckedChangeListener single = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton b, boolean checked) {
				for (CheckBox cb : cbs) {
					if (checked && cb != b) {
						cb.setChecked(false);
					}
				}
			}
		};
		for (CheckBox cb : cbs) {
			cb.setOnCheckedChangeListener(single);
		}
	}

	@Override
	@OnClick({ R.id.lawyer_pay_consult_imgv_return, R.id.lawyer_pay_consult_bt_recharge })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lawyer_pay_consult_imgv_return:
			finish();
			break;
		case R.id.lawyer_pay_consult_bt_recharge:
			for (int i = 0; i < cbs.length; i++) {
				if (cbs[i].isChecked()) {
					if (Billing.pay(ways[i], money)) {
						Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(this, unpaid[i], Toast.LENGTH_SHORT).show();
					}
					return;
				}
			}
			Toast.makeText(this, R.string.recharge_toast_choice_pay_type, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
