/*
 * Shows the lawyer's name and the fee passed in the starting Intent, and lets the user pay that
 * fee through one of three payment ways. Recharge.singleChoice makes the three checkboxes mutually
 * exclusive. The pay button hands the boxes and the fee string to Recharge.pay, which charges
 * through the checked way and finishes this screen only on success.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.account.Recharge;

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

	/**
	 * Fee string from the "money" extra; it is shown with a 元 suffix and passed unchanged to
	 * Recharge.pay.
	 */
	private String money;
	private CheckBox[] cbs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lawyer_pay_consult);
		ViewUtils.inject(this);
		Intent i = getIntent();
		money = i.getStringExtra("money");
		tv_name.setText(i.getStringExtra("name"));
		tv_money.setText(money + "元");

		// Keep the order epay, wechat, quik, because Recharge.pay picks the payment way and the
		// failure message by array index.
		cbs = new CheckBox[] { cb_epay, cb_wechat, cb_quik };
		Recharge.singleChoice(cbs);
	}

	@Override
	@OnClick({ R.id.lawyer_pay_consult_imgv_return, R.id.lawyer_pay_consult_bt_recharge })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lawyer_pay_consult_imgv_return:
			finish();
			break;
		case R.id.lawyer_pay_consult_bt_recharge:
			Recharge.pay(this, cbs, money, "支付成功");
			break;
		}
	}
}
