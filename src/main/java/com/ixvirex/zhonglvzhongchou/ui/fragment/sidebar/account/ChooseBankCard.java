/*
 * Shows the signed-in user's bank cards and lets them pick one for withdrawal or delete one.
 * getInfo posts the stored token on a worker thread, and handler parses the JSON reply into the
 * shared list and attaches an adapter. A tap passes the chosen entry to TiXian. A long press asks
 * for confirmation, then posts a delete whose reply goes to handlerRemove, which clears the list
 * and calls getInfo again. Both handlers are created on the main thread, so list and views are
 * only changed there.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.MyBankEntity;
import com.ixvirex.zhonglvzhongchou.ui.LoginActivity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 0代表的是返回成功
public class ChooseBankCard extends Activity {

	/**
	 * Filled by ViewUtils.inject in onCreate; null before that call.
	 */
	@ViewInject(R.id.choose_bankcard_imgv_return)
	private ImageView imgv_return;

	@ViewInject(R.id.choose_bankcard_bt_add)
	private Button bt_add;

	@ViewInject(R.id.choose_bankcard_listview)
	private ListView choose_listview;

	/**
	 * Supplies the token sent with both the list request and the delete request.
	 */
	private LoginShare share;// 接口数据存储

	/**
	 * The adapter holds this same reference, so clearing it and calling notifyDataSetChanged
	 * empties the rows on screen.
	 */
	private List<MyBankEntity> list = new ArrayList<MyBankEntity>();// 集合，这个是我的银行卡集合

	/**
	 * Kept in a field so the dialog's confirm listener can read the row that was long-pressed.
	 */
	private int location;// 他为了标记所选中的条目

	/**
	 * Rebuilt on every getInfo call and read by the worker thread that posts it.
	 */
	private List<BasicNameValuePair> params_mybank;// 用于获取我的银行卡

	private List<BasicNameValuePair> params_Remove;// 用于删除银行卡号

	/**
	 * Runs after onCreate and again on returning from AddBankCard or TiXian, so every visit
	 * reloads the cards. The list is emptied first so old rows are not repeated by the refetch; on
	 * the first resume no adapter is set yet.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		list.clear();
		if (choose_listview.getAdapter() != null) {
			((BaseAdapter) choose_listview.getAdapter()).notifyDataSetChanged();
		}
		getInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_bank_card);
		// Must run before the listeners below, which use the injected views.
		ViewUtils.inject(this);

		share = new LoginShare(this);

		imgv_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseBankCard.this.finish();
			}
		});

		bt_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AddBankCard.class);
				startActivity(i);
			}
		});

		// 单击选择银行卡去提现
		choose_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter shows list in order, so the row position is the list index.
				MyBankEntity entity = list.get(position);
				Intent intent = new Intent(ChooseBankCard.this, TiXian.class);
				// putExtra takes an object only as Serializable or Parcelable, so MyBankEntity
				// must be one of them.
				intent.putExtra("entity", entity);
				startActivity(intent);
			}
		});

		// 长按删除银行卡号
		choose_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				location = position;// 标记所选中的条目

				AlertDialog.Builder builder = new AlertDialog.Builder(ChooseBankCard.this);
				builder.setTitle("继续吗");
				builder.setMessage("请问您是否删除此银行卡");

				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Built at confirm time from the card at the remembered position.
						params_Remove = new ArrayList<BasicNameValuePair>();
						params_Remove.add(new BasicNameValuePair("token", share.getToken()));
						params_Remove.add(new BasicNameValuePair("id", list.get(location).getId()));

						// Keeps the network call off the main thread; the reply string goes back
						// through handlerRemove.
						new Thread() {
							@Override
							public void run() {
								MyHttpRequest request = new MyHttpRequest();
								String s = request.getHttpPost("https://api-host.example/api/mybank/del", params_Remove);
								Message m = new Message();
								m.obj = s;
								handlerRemove.sendMessage(m);
							}
						}.start();

						dialog.dismiss();
					}
				});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();

				return true;// 消费长按事件，不再触发单击
			}
		});
	}

	/**
	 * The list request runs on a new thread. Its reply, or "-1" on failure, reaches handler as
	 * msg.obj.
	 */
	private void getInfo() {
		params_mybank = new ArrayList<BasicNameValuePair>();
		params_mybank.add(new BasicNameValuePair("token", share.getToken()));

		new Thread() {
			@Override
			public void run() {
				MyHttpRequest request = new MyHttpRequest();
				String s = request.getHttpPost("https://api-host.example/api/mybank/index", params_mybank);
				Message m = new Message();
				m.obj = s;
				handler.sendMessage(m);
			}
		}.start();
	}

	// 我的银行卡接口
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply of "-1" (the request failed) is a network error. A status of 0 means success,
			// and any other status shows the server's info text.
			String s = msg.obj.toString().trim();
			// Logs only the reply's length, not its content.
			Log.e("aa", "mybank" + s.length());

			if (s.equals("-1")) {
				Toast.makeText(ChooseBankCard.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject o = new JSONObject(s);
					String info = o.getString("info");
					int status = o.getInt("status");
					switch (status) {
					case 0:
						JSONArray arr = o.getJSONArray("data");
						// Each array element becomes one MyBankEntity with seven string fields;
						// getString throws if a key is absent, which jumps to the catch below.
						for (int i = 0; i < arr.length(); i++) {
							MyBankEntity entity = new MyBankEntity();
							JSONObject temp = (JSONObject) arr.get(i);
							entity.setId(temp.getString("id"));
							entity.setName(temp.getString("name"));
							entity.setBank_name(temp.getString("bank_name"));
							entity.setBank_id(temp.getString("bank_id"));
							entity.setBank_no(temp.getString("bank_no"));
							entity.setDescription(temp.getString("description"));
							entity.setIdcode(temp.getString("idcode"));
							list.add(entity);
						}
						// A new adapter is made on every load, but it wraps the same list object.
						choose_listview.setAdapter(new MyListViewAdapter(list));

						break;

					default:
						// Only this exact info text opens the re-login dialog. On confirm it logs
						// out of chat, closes this screen and MainActivity.instance, and opens login with
						// free_login set to false.
						if(info.equals("令牌过期")){
							
							AlertDialog.Builder builder = new AlertDialog.Builder(ChooseBankCard.this);
							builder.setTitle("您的账户已在另一端登录");
							builder.setMessage("是否重新登陆");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									EMChatManager.getInstance().logout();
									finish();
									MainActivity.instance.finish();
									Intent i = new Intent(ChooseBankCard.this, LoginActivity.class);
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
							// No dialog once the screen is closing: its window is gone.
							if (!isFinishing()) {
								builder.create().show();
							}
						}else{
							Toast.makeText(ChooseBankCard.this, info, Toast.LENGTH_SHORT).show();
						}
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	};

	// 删除银行卡接口
	private Handler handlerRemove = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The worker thread always sends the string returned by getHttpPost.
			String s = msg.obj.toString().trim();

			if (s.equals("-1")) {
				Toast.makeText(ChooseBankCard.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject o = new JSONObject(s);
					String info = o.getString("info");
					int status = o.getInt("status");
					switch (status) {
					case 0:
						Toast.makeText(ChooseBankCard.this, info, Toast.LENGTH_SHORT).show();

						// The adapter exists here because a delete can only start from a long
						// press on a row. Clearing before getInfo stops the reload from adding to
						// the old rows.
						list.clear();
						((BaseAdapter) choose_listview.getAdapter()).notifyDataSetChanged();
						getInfo();// 再次调用我的银行卡信息

						break;

					default:
						Toast.makeText(ChooseBankCard.this, info, Toast.LENGTH_SHORT).show();
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	/**
	 * Builds one row per card from the list it is given. getItem and getItemId are not used by
	 * this screen's listeners, which read list directly.
	 */
	private class MyListViewAdapter extends BaseAdapter {

		private List<MyBankEntity> entity;

		// 构造方法
		public MyListViewAdapter(List<MyBankEntity> entity) {
			this.entity = entity;
		}

		// 返回创建条目的多少
		@Override
		public int getCount() {
			// An adapter given null shows no rows.
			return entity == null ? 0 : entity.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		// 告诉listview创建的每一个条目是什么样的
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 用ViewHolder复用条目视图
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(ChooseBankCard.this, R.layout.mybank_list_item, null);
				vh.imgv_bank = (ImageView) convertView.findViewById(R.id.choose_bank_card_imgv_bank);
				vh.tv_bankname = (TextView) convertView.findViewById(R.id.choose_bank_card_tv_bankname);
				vh.tv_bankNo = (TextView) convertView.findViewById(R.id.choose_bank_card_tv_bankno);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// Bank ids "1" to "13" each pick the matching bank drawable; any other id sets no
			// image.
			String id = entity.get(position).getBank_id();
			if (id.equals("1")) {
				vh.imgv_bank.setImageResource(R.drawable.bank1);
			} else if (id.equals("2")) {
				vh.imgv_bank.setImageResource(R.drawable.bank2);
			} else if (id.equals("3")) {
				vh.imgv_bank.setImageResource(R.drawable.bank3);
			} else if (id.equals("4")) {
				vh.imgv_bank.setImageResource(R.drawable.bank4);
			} else if (id.equals("5")) {
				vh.imgv_bank.setImageResource(R.drawable.bank5);
			} else if (id.equals("6")) {
				vh.imgv_bank.setImageResource(R.drawable.bank6);
			} else if (id.equals("7")) {
				vh.imgv_bank.setImageResource(R.drawable.bank7);
			} else if (id.equals("8")) {
				vh.imgv_bank.setImageResource(R.drawable.bank8);
			} else if (id.equals("9")) {
				vh.imgv_bank.setImageResource(R.drawable.bank9);
			} else if (id.equals("10")) {
				vh.imgv_bank.setImageResource(R.drawable.bank10);
			} else if (id.equals("11")) {
				vh.imgv_bank.setImageResource(R.drawable.bank11);
			} else if (id.equals("12")) {
				vh.imgv_bank.setImageResource(R.drawable.bank12);
			} else if (id.equals("13")) {
				vh.imgv_bank.setImageResource(R.drawable.bank13);
			}

			vh.tv_bankname.setText(entity.get(position).getBank_name());

			String description = entity.get(position).getDescription();
			// Masks the number with a fixed prefix and keeps description from its third character
			// on; for example "6222" becomes "****   ****   ****  ***22".
			vh.tv_bankNo.setText("****   ****   ****  ***" + description.substring(2, description.length()));

			return convertView;
		}

		/**
		 * Holds a row's child views on its tag, so a recycled row skips the findViewById lookups.
		 */
		class ViewHolder {
			ImageView imgv_bank;
			TextView tv_bankname;
			TextView tv_bankNo;
		}

	}

}
