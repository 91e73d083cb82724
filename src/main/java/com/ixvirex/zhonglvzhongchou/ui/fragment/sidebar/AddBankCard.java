/*
 * Shows the add-bank-card form, which has four input rows, each an EditText paired with an icon.
 * onCreate loads the layout, injects the views, reveals the verification-code row and wires the
 * return icon. EdtStateChange then gives each field a focus listener that keeps the field's icon
 * and text colour matched to whether it is being edited, was left empty or holds text.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;

/**
 * 提款界面的 添加银行卡界面
 */
public class AddBankCard extends Activity{

	@ViewInject(R.id.add_bank_card_imgv_return)
	private ImageView imgv_return;
	
	/**
	 * Each EditText is paired with the ImageView injected right after it, and that field's focus
	 * listener swaps only that icon.
	 */
	@ViewInject(R.id.add_bank_card_edt_username)
	private EditText edt_username;
	@ViewInject(R.id.add_bank_card_imgv_username)
	private ImageView imgv_username;
	
	@ViewInject(R.id.add_bank_card_edt_cardnum)
	private EditText edt_cardnum;
	@ViewInject(R.id.add_bank_card_imgv_cardnum)
	private ImageView imgv_cardnum;
	
	@ViewInject(R.id.add_bank_card_edt_phonenum)
	private EditText edt_phonenum;
	@ViewInject(R.id.add_bank_card_imgv_phonenum)
	private ImageView imgv_phonenum;
	
	@ViewInject(R.id.add_bank_card_edt_yzm)
	private EditText edt_yzm;
	@ViewInject(R.id.add_bank_card_imgv_yzm)
	private ImageView imgv_yzm;
	
	@ViewInject(R.id.add_bank_card_bt_getyzm)
	private Button bt_get_yzm;
	
	@ViewInject(R.id.add_bank_card_bt_finish)
	private Button bt_finish;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.add_bank_card);
		
		// Has to follow setContentView so the ids resolve against add_bank_card; the row lookup
		// and every listener below would hit null fields otherwise.
		ViewUtils.inject(this);
		// 共用的布局里验证码一行默认隐藏
		((View) edt_yzm.getParent()).setVisibility(View.VISIBLE);
		
		//实现返回布局
		imgv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//编辑框的焦点监听
		EdtStateChange();
		
	}

	//编辑框的焦点监听
	private void EdtStateChange(){
		// All four listeners follow one rule. On gaining focus the icon switches to its state3
		// drawable and the text colour to edt_ing. On losing focus, an empty field goes back to
		// state1 with edt_hint, and a non-empty one shows state2 with edt_have. Only the drawable
		// set differs between fields.
		edt_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) { // 获取焦点
					imgv_username.setImageResource(R.drawable.icon_name_state3);
					edt_username.setTextColor(getResources().getColor(R.color.edt_ing));
				}else{
					// The check is for an exactly empty string, so a field holding only spaces
					// counts as filled: typing " " and moving away shows icon_name_state2, not
					// state1.
					if (edt_username.getText().toString().equals("")) {
						imgv_username.setImageResource(R.drawable.icon_name_state1);
						edt_username.setTextColor(getResources().getColor(R.color.edt_hint));
					}else{
						imgv_username.setImageResource(R.drawable.icon_name_state2);
						edt_username.setTextColor(getResources().getColor(R.color.edt_have));
					}
				}
			}
		});
		
		// The card number field uses the bankcard icon set under the same three-state rule.
		edt_cardnum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) { // 获取焦点
					imgv_cardnum.setImageResource(R.drawable.icon_bankcard_state3);
					edt_cardnum.setTextColor(getResources().getColor(R.color.edt_ing));
				}else{
					if (edt_cardnum.getText().toString().equals("")) {
						imgv_cardnum.setImageResource(R.drawable.icon_bankcard_state1);
						edt_cardnum.setTextColor(getResources().getColor(R.color.edt_hint));
					}else{
						imgv_cardnum.setImageResource(R.drawable.icon_bankcard_state2);
						edt_cardnum.setTextColor(getResources().getColor(R.color.edt_have));
					}
				}
			}
		});
		
		// The phone field uses the phone icon set, with the same rule.
		edt_phonenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) { // 获取焦点
					imgv_phonenum.setImageResource(R.drawable.icon_phone_state3);
					edt_phonenum.setTextColor(getResources().getColor(R.color.edt_ing));
				}else{
					if (edt_phonenum.getText().toString().equals("")) {
						imgv_phonenum.setImageResource(R.drawable.icon_phone_state1);
						edt_phonenum.setTextColor(getResources().getColor(R.color.edt_hint));
					}else{
						imgv_phonenum.setImageResource(R.drawable.icon_phone_state2);
						edt_phonenum.setTextColor(getResources().getColor(R.color.edt_have));
					}
				}
			}
		});
		
		// The verification-code field uses the code icon set, again with the same three-state
		// rule.
		edt_yzm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) { // 获取焦点
					imgv_yzm.setImageResource(R.drawable.icon_code_state3);
					edt_yzm.setTextColor(getResources().getColor(R.color.edt_ing));
				}else{
					if (edt_yzm.getText().toString().equals("")) {
						imgv_yzm.setImageResource(R.drawable.icon_code_state1);
						edt_yzm.setTextColor(getResources().getColor(R.color.edt_hint));
					}else{
						imgv_yzm.setImageResource(R.drawable.icon_code_state2);
						edt_yzm.setTextColor(getResources().getColor(R.color.edt_have));
					}
				}
			}
		});
	}
}
