/*
 * A form for binding a bank card: the user picks a bank from a popup list, enters card number, ID
 * number, holder name and phone, then submits. onCreate starts a background GET for the bank list.
 * handler_bank fills list and bankOptionItems in step and wires the popup so that a pick stores
 * that bank's id in bank_id. The finish button posts every field plus the token on another thread,
 * and handler_finish re-enables the button and closes the screen on success. Focus changes and the
 * bank-row click switch each field's icon and text color among editing, empty and filled states.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.BankEntity;
import com.ixvirex.zhonglvzhongchou.ui.LoginActivity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.util.HttpUtils;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;
import com.ixvirex.zhonglvzhongchou.util.address.OptionsPopupWindow;
import com.ixvirex.zhonglvzhongchou.util.address.OptionsPopupWindow.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCard extends Activity implements OnClickListener {
	@ViewInject(R.id.add_bank_card_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.add_bank_card_imgv_cardnum)
	private ImageView imgv_cardnum;
	@ViewInject(R.id.add_bank_card_edt_cardnum)
	private EditText edt_cardnum;
	@ViewInject(R.id.add_bank_card_imgv_idcard)
	private ImageView imgv_idcard;
	@ViewInject(R.id.add_bank_card_edt_idcard)
	private EditText edt_idcard;
	@ViewInject(R.id.add_bank_tv_bank)
	private TextView tv_bank;
	@ViewInject(R.id.add_bank_card_imgv_bank)
	private ImageView imgv_bank;
	@ViewInject(R.id.add_bank_card_imgv_username)
	private ImageView imgv_username;
	@ViewInject(R.id.add_bank_card_edt_username)
	private EditText edt_username;
	@ViewInject(R.id.add_bank_card_imgv_phonenum)
	private ImageView imgv_phonenum;
	@ViewInject(R.id.add_bank_card_edt_phonenum)
	private EditText edt_phonenum;
	@ViewInject(R.id.add_bank_card_bt_finish)
	private Button bt_finish;
	/**
	 * Names shown by the picker. Index i here matches index i in list, because both are appended
	 * in the same loop.
	 */
	private ArrayList<String> bankOptionItems;
	private OptionsPopupWindow bankOptions;
	/**
	 * Parsed bank entries, used to turn a picker index back into a bank id.
	 */
	private List<BankEntity> list = new ArrayList<BankEntity>();
	private LoginShare share;
	/**
	 * Set only when a bank is picked in the popup; it is sent as bank_id on submit.
	 */
	private String bank_id;
	private List<BasicNameValuePair> params_finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_bank_card);
		ViewUtils.inject(this);
		share = new LoginShare(this);
		// 返回
		imgv_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 获取银行列表
		getBankList();
		// These are created after the list request has started, yet before its reply can be
		// handled. handler_bank runs on the main thread, which stays inside onCreate until it
		// returns, so both objects exist when the reply is parsed.
		bankOptionItems = new ArrayList<String>();
		bankOptions = new OptionsPopupWindow(this);
		// 输入框状态变化
		EdtStateChange();
	}
	
	/**
	 * Handles the bank-list reply on the main thread; an empty string means the request failed.
	 */
	private Handler handler_bank = new Handler(){
		public void handleMessage(Message msg) {
			String s = msg.obj.toString().trim();
			Log.e("aa", "mybank" + s);
			if (s.equals("")) {
				Toast.makeText(AddBankCard.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject o = new JSONObject(s);
					String info = o.getString("info");
					int status = o.getInt("status");
					switch (status) {
					case 0:
						JSONArray arr = o.getJSONArray("data");
						// Each array element becomes a BankEntity, and its name becomes a picker
						// item. For example, three banks give indexes 0 to 2 in both collections.
						for(int i=0;i<arr.length();i++){
							BankEntity entity = new BankEntity();
							JSONObject temp = (JSONObject) arr.get(i);
							entity.setId(temp.getString("id"));
							entity.setName(temp.getString("name"));
							entity.setEn_name(temp.getString("en_name"));
							entity.setUpd_time(temp.getString("upd_time"));
							list.add(entity);
							bankOptionItems.add(temp.getString("name"));
						}
						//银行
						bankOptions.setPicker(bankOptionItems);
				        //默认选择第一项
				        bankOptions.setSelectOptions(0);
				        // Picking row options1, say 2, shows bankOptionItems.get(2) in tv_bank and
				        // stores the id from list.get(2). Only options1 is read.
				        bankOptions.setOnoptionsSelectListener(new OnOptionsSelectListener()
				        {
							@Override
							public void onOptionsSelect(int options1,
									int option2, int options3) {
								String str_bank = bankOptionItems.get(options1);
								tv_bank.setText(str_bank);
								bank_id = list.get(options1).getId();
							}
				        });
						break;
					default:
						// An expired-token info text offers re-login; any other failure shows info
						// as a toast.
						if(info.equals("令牌过期")){
							AlertDialog.Builder builder = new AlertDialog.Builder(AddBankCard.this);
							builder.setTitle("您的账户已在另一端登录");
							builder.setMessage("是否重新登陆");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								// Logs out of the chat SDK, closes this screen and MainActivity,
								// and opens LoginActivity with free_login set to false.
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//退出环信
									EMChatManager.getInstance().logout();
									finish();
									MainActivity.instance.finish();
									Intent i = new Intent(AddBankCard.this,LoginActivity.class);
									Bundle bundle = new Bundle();
								    bundle.putBoolean("free_login", false);
								    i.putExtras(bundle);
									startActivity(i);
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							AlertDialog dialog = builder.create();
							dialog.show();
						}else{
							Toast.makeText(AddBankCard.this, info, Toast.LENGTH_SHORT).show();
						}
						break;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		};
	};
	
	/**
	 * Handles the submit reply on the main thread; "-1" means the request failed.
	 */
	private Handler handler_finish = new Handler(){
		public void handleMessage(Message msg) {
			String s = msg.obj.toString().trim();
			Log.e("aa", "addbank" + s);
			// Re-enabled before any branch runs, so the user can submit again after any kind of
			// reply, failures included.
			bt_finish.setEnabled(true);
			if (s.equals("-1")) {
				Toast.makeText(AddBankCard.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject o = new JSONObject(s);
					String info = o.getString("info");
					int status = o.getInt("status");
					switch (status) {
					// Success toasts the server's info text and closes the form, which returns to
					// the screen that opened it.
					case 0:
						Toast.makeText(AddBankCard.this, info, Toast.LENGTH_SHORT).show();
						finish();
						break;
					default:
						if(info.equals("令牌过期")){
							AlertDialog.Builder builder = new AlertDialog.Builder(AddBankCard.this);
							builder.setTitle("您的账户已在另一端登录");
							builder.setMessage("是否重新登陆");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//退出环信
									EMChatManager.getInstance().logout();
									finish();
									MainActivity.instance.finish();
									Intent i = new Intent(AddBankCard.this,LoginActivity.class);
									Bundle bundle = new Bundle();
								    bundle.putBoolean("free_login", false);
								    i.putExtras(bundle);
									startActivity(i);
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							AlertDialog dialog = builder.create();
							// 界面已关就不弹窗
							if (!isFinishing()) {
								dialog.show();
							}
						}else{
							Toast.makeText(AddBankCard.this, info, Toast.LENGTH_SHORT).show();
						}
						break;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		};
	};
	
	/**
	 * Fetches the bank list by GET on a worker thread and passes whatever string comes back to
	 * handler_bank.
	 */
	private void getBankList(){
		new Thread() {
			public void run() {
				String url = "https://api.example/api/pay/getbanklist";
				String result = HttpUtils.getStringFromServerByGet(url);
				Message m = new Message();
				m.obj = result;
				handler_bank.sendMessage(m);
			}
		}.start();
	}
	
	/**
	 * Gives each of the four inputs the same three-state feedback. On focus, the field's icon
	 * switches to its state3 drawable, its text turns edt_ing, and the bank icon resets to
	 * bank_state1. On blur, the field becomes state1 with edt_hint if empty, or state2 with
	 * edt_have if not. Emptiness is checked without trimming, so a field holding only spaces
	 * counts as filled.
	 */
	private void EdtStateChange(){
		edt_username.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					imgv_bank.setImageResource(R.drawable.bank_state1);
					imgv_username.setImageResource(R.drawable.icon_name_state3);
					edt_username.setTextColor(getResources().getColor(R.color.edt_ing));
				}else{
					if (edt_username.getText().toString().equals("")) {
						imgv_username.setImageResource(R.drawable.icon_name_state1);
						edt_username.setTextColor(getResources().getColor(R.color.edt_hint));
					} else {
						imgv_username.setImageResource(R.drawable.icon_name_state2);
						edt_username.setTextColor(getResources().getColor(R.color.edt_have));
					}
				}
			}
		});
		edt_cardnum.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					imgv_bank.setImageResource(R.drawable.bank_state1);
					imgv_cardnum.setImageResource(R.drawable.icon_bankcard_state3);
					edt_cardnum.setTextColor(getResources().getColor(R.color.edt_ing));
				}else{
					if (edt_cardnum.getText().toString().equals("")) {
						imgv_cardnum.setImageResource(R.drawable.icon_bankcard_state1);
						edt_cardnum.setTextColor(getResources().getColor(R.color.edt_hint));
					} else {
						imgv_cardnum.setImageResource(R.drawable.icon_bankcard_state2);
						edt_cardnum.setTextColor(getResources().getColor(R.color.edt_have));
					}
				}
			}
		});
		edt_phonenum.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					imgv_bank.setImageResource(R.drawable.bank_state1);
					imgv_phonenum.setImageResource(R.drawable.icon_phone_state3);
					edt_phonenum.setTextColor(getResources().getColor(R.color.edt_ing));
				}else{
					if (edt_phonenum.getText().toString().equals("")) {
						imgv_phonenum.setImageResource(R.drawable.icon_phone_state1);
						edt_phonenum.setTextColor(getResources().getColor(R.color.edt_hint));
					} else {
						imgv_phonenum.setImageResource(R.drawable.icon_phone_state2);
						edt_phonenum.setTextColor(getResources().getColor(R.color.edt_have));
					}
				}
			}
		});
		edt_idcard.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					imgv_bank.setImageResource(R.drawable.bank_state1);
					imgv_idcard.setImageResource(R.drawable.icon_code_state3);
					edt_idcard.setTextColor(getResources().getColor(R.color.edt_ing));
				}else{
					if (edt_idcard.getText().toString().equals("")) {
						imgv_idcard.setImageResource(R.drawable.icon_code_state1);
						edt_idcard.setTextColor(getResources().getColor(R.color.edt_hint));
					} else {
						imgv_idcard.setImageResource(R.drawable.icon_code_state2);
						edt_idcard.setTextColor(getResources().getColor(R.color.edt_have));
					}
				}
			}
		});
	}

	@Override
	@OnClick({ R.id.add_bank_tv_bank, R.id.add_bank_card_bt_finish })
	public void onClick(View v) {
		switch (v.getId()) {
		// Before the popup appears at the bottom, each text field's icon is set to its empty or
		// filled state by the same rule as on blur. The bank icon then changes to bank_state2 to
		// mark the bank row as active.
		case R.id.add_bank_tv_bank:
			if (edt_username.getText().toString().equals("")) {
				imgv_username.setImageResource(R.drawable.icon_name_state1);
			} else {
				imgv_username.setImageResource(R.drawable.icon_name_state2);
			}
			if (edt_cardnum.getText().toString().equals("")) {
				imgv_cardnum.setImageResource(R.drawable.icon_bankcard_state1);
			} else {
				imgv_cardnum.setImageResource(R.drawable.icon_bankcard_state2);
			}
			if (edt_phonenum.getText().toString().equals("")) {
				imgv_phonenum.setImageResource(R.drawable.icon_phone_state1);
			} else {
				imgv_phonenum.setImageResource(R.drawable.icon_phone_state2);
			}
			if (edt_idcard.getText().toString().equals("")) {
				imgv_idcard.setImageResource(R.drawable.icon_code_state1);
			} else {
				imgv_idcard.setImageResource(R.drawable.icon_code_state2);
			}
			imgv_bank.setImageResource(R.drawable.bank_state2);
			bankOptions.showAtLocation(tv_bank, Gravity.BOTTOM,0,0);
			break;
		case R.id.add_bank_card_bt_finish:
			// Inputs are trimmed and sent without local checks, and the server's info text reports
			// any rejection. bank_id holds whatever the last pick stored, or null if nothing was
			// picked.
			params_finish = new ArrayList<BasicNameValuePair>();
			params_finish.add(new BasicNameValuePair("token",share.getToken()));
			params_finish.add(new BasicNameValuePair("bank_id",bank_id));
			params_finish.add(new BasicNameValuePair("bank_no",edt_cardnum.getText().toString().trim()));
			params_finish.add(new BasicNameValuePair("name",edt_username.getText().toString().trim()));
			params_finish.add(new BasicNameValuePair("phone",edt_phonenum.getText().toString().trim()));
			params_finish.add(new BasicNameValuePair("idcode",edt_idcard.getText().toString().trim()));
			// 等回答时不能再点，防止重复添加
			bt_finish.setEnabled(false);
			// The POST runs off the main thread. That thread reads params_finish after this method
			// returns and passes the raw response to handler_finish.
			new Thread() {
				public void run() {
					MyHttpRequest http = new MyHttpRequest();
					String s = http.getHttpPost("https://api.example/api/mybank/add", params_finish);
					Message m = new Message();
					m.obj = s;
					handler_finish.sendMessage(m);
				}
			}.start();
			break;
		}
	}
}
