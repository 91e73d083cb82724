/*
 * Lets the signed-in user top up the account, and supplies the payment helpers the lawyer pay
 * screen also uses. singleChoice keeps at most one payment checkbox on. pay maps the checked box's
 * index to a payment way name and a failure message, calls Billing.pay, and finishes the calling
 * activity only on success. The recharge button validates the amount, then goes through the same
 * pay path.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import billing.Billing;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.util.Check;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;

/**
 * 账户界面--充值界面
 */
public class Recharge extends Activity implements View.OnClickListener {

	@ViewInject(R.id.recharge_tv_name)
	private TextView tv_name;
	@ViewInject(R.id.recharge_edt_money)
	private EditText edt_money;
	@ViewInject(R.id.recharge_cb_epay)
	private CheckBox cb_epay;
	@ViewInject(R.id.recharge_cb_wechat)
	private CheckBox cb_wechat;
	@ViewInject(R.id.recharge_cb_quik)
	private CheckBox cb_quik;

	private CheckBox[] cbs;
	/**
	 * Indexed in step with the checkbox array given to pay, so every caller must order its boxes
	 * epay, wechat, quik.
	 */
	private static final String[] WAYS = { "epay", "wechat", "quik" };
	// 各支付方式未付成功时的提示
	private static final int[] UNPAID = { R.string.recharge_toast_epay_not_exist, R.string.recharge_toast_wechat,
			R.string.recharge_toast_quik };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		ViewUtils.inject(this);
		tv_name.setText(new LoginShare(this).getNickname());

		cbs = new CheckBox[] { cb_epay, cb_wechat, cb_quik };
		singleChoice(cbs);
	}

	/** 支付方式（依次为电子钱包、微信、快捷支付）只能选一种 */
	public static void singleChoice(final CheckBox[] cbs) {
		// One listener is shared by all boxes; unchecking the others calls it again with checked
		// false, which changes nothing, so it never loops.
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

	/** 用选中的方式付款：付成功提示 paid 并关闭，未付成功提示该方式的原因，没选方式提示选择 */
	public static void pay(Activity a, CheckBox[] cbs, String money, String paid) {
		// Only the first checked box counts: the loop returns right after trying it, so the
		// message at the end appears only when no box is checked.
		for (int i = 0; i < cbs.length; i++) {
			if (cbs[i].isChecked()) {
				if (Billing.pay(WAYS[i], money)) {
					Toast.makeText(a, paid, Toast.LENGTH_SHORT).show();
					a.finish();
				} else {
					Toast.makeText(a, UNPAID[i], Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
		Toast.makeText(a, R.string.recharge_toast_choice_pay_type, Toast.LENGTH_SHORT).show();
	}

	@Override
	@OnClick({ R.id.recharge_imgv_return, R.id.recharge_bt_recharge })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_imgv_return:
			finish();
			break;
		case R.id.recharge_bt_recharge:
			String money = edt_money.getText().toString().trim();
			// 充值金额需为大于零的整数
			if (!Check.PayMoneyCheck(money) || money.matches("0+")) {
				Toast.makeText(this, R.string.recharge_toast_num, Toast.LENGTH_SHORT).show();
				return;
			}
			pay(this, cbs, money, "充值成功");
			break;
		}
	}
}
