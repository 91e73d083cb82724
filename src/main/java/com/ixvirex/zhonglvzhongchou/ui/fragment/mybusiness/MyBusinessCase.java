/*
 * Lists the user's cases and supports adding, viewing and deleting them. xiazai posts the token on
 * a worker thread. handler turns the returned data array into MyBusinessCaseEntity objects,
 * appends them to list and shows them through the adapter. An expired-token reply instead offers
 * to log out and reopen the login screen. Tapping a row opens DetailsCase and the add icon opens
 * AddCase, both for a result; a RESULT_OK return clears list and reloads it. A long press asks for
 * confirmation and posts a delete for that row's id, and handler2 reloads the whole list when the
 * delete succeeds.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.MyBusinessCaseEntity;
import com.ixvirex.zhonglvzhongchou.ui.LoginActivity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.Case.AddCase;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.Case.DetailsCase;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBusinessCase extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * One request code is shared by AddCase and DetailsCase, so onActivityResult reloads after
	 * either one returns RESULT_OK.
	 */
	private static final int MY_CASE_RESPONSE = 1;

	@ViewInject(R.id.case_imgv_return)
	private ImageView imgv_return;

	@ViewInject(R.id.case_listview)
	private ListView listview;

	@ViewInject(R.id.case_imgv_add)
	private ImageView imgv_add;

	private LoginShare share;
	private List<BasicNameValuePair> params;
	/**
	 * Built only in the delete confirmation and read by the delete worker thread.
	 */
	private List<BasicNameValuePair> params_delete;
	private MyListViewAdapter adapter;

	/**
	 * Backs both the adapter and the item clicks by position. handler only appends to it, so every
	 * reload must clear it first or each case would appear twice.
	 */
	private List<MyBusinessCaseEntity> list = new ArrayList<MyBusinessCaseEntity>();

	/**
	 * The long-pressed position, read later by the confirmation callback to choose which case id
	 * to delete.
	 */
	private int location;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == MY_CASE_RESPONSE && resultCode == RESULT_OK) {
			// Clearing and notifying before the reload empties the view at once. Because handler
			// appends, skipping the clear would list every case twice.
			list.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			xiazai();
		}

	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.my_business_case);
		ViewUtils.inject(this);

		share = new LoginShare(this);

		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);

		xiazai();
	}

	@OnClick({ R.id.case_imgv_return, R.id.case_imgv_add })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.case_imgv_return:
			finish();
			break;

		case R.id.case_imgv_add:
			Intent i = new Intent(getApplicationContext(), AddCase.class);
			startActivityForResult(i, MY_CASE_RESPONSE);
			break;
		}
	}

	/**
	 * 下载数据
	 */
	private void xiazai() {
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", share.getToken()));

		// The request runs off the main thread. Its raw reply, or "-1" on a network failure, is
		// passed to handler, which updates list on the main thread.
		new Thread() {
			public void run() {
				MyHttpRequest request = new MyHttpRequest();
				String s = request.getHttpPost(
						"https://api.service.example/api/uc/caselist", params);
				Message m = new Message();
				m.obj = s;
				handler.sendMessage(m);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String s = msg.obj.toString().trim();

			if (s.equals("-1")) {
				Toast.makeText(MyBusinessCase.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			} else {

				try {
					JSONObject o = new JSONObject(s);
					String info = o.getString("info");
					int status = o.getInt("status");

					switch (status) {
					case 0:
						// Every field below is required. A missing key throws out of the loop to
						// the catch, so the adapter is not set for that reply.
						JSONArray json = o.getJSONArray("data");

						for (int i = 0; i < json.length(); i++) {
							MyBusinessCaseEntity entity = new MyBusinessCaseEntity();

							JSONObject o_case = json.getJSONObject(i);
							entity.setId(o_case.getInt("id"));
							entity.setRuid(o_case.getInt("ruid"));
							entity.setName(o_case.getString("name"));
							entity.setDate(o_case.getString("date"));
							entity.setContent(o_case.getString("content"));
							entity.setUpd_time(o_case.getString("upd_time"));

							list.add(entity);
						}
						// The new adapter wraps this same list object, so later clear and notify
						// calls through adapter act on the rows being shown.
						adapter = new MyListViewAdapter(list);
						listview.setAdapter(adapter);
						break;

					default:
						// Only this exact info text is treated as an expired session. Any other
						// non-zero status just shows info in a toast.
						if (info.equals("令牌过期")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MyBusinessCase.this);
							builder.setTitle("您的账户已在另一端登录");
							builder.setMessage("是否重新登陆");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Confirming logs out of the chat manager, closes the
											// main screen through MainActivity.instance, and opens
											// LoginActivity with free_login set to false.
											EMChatManager.getInstance()
													.logout();
											MainActivity.instance.finish();
											Intent i = new Intent(
													MyBusinessCase.this,
													LoginActivity.class);
											Bundle bundle = new Bundle();
											bundle.putBoolean("free_login",
													false);
											i.putExtras(bundle);
											startActivity(i);
										}
									});
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						} else {
							Toast.makeText(MyBusinessCase.this, info,
									Toast.LENGTH_SHORT).show();
						}

						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 
	 * ListVIew数据适配器
	 * 
	 */

	public class MyListViewAdapter extends BaseAdapter {

		private List<MyBusinessCaseEntity> entity;

		public MyListViewAdapter(List<MyBusinessCaseEntity> entity) {
			this.entity = entity;
		}

		@Override
		public int getCount() {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;

			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.my_business_case_listview_item, null);

				vh.tv_case_name = (TextView) convertView
						.findViewById(R.id.case_name);
				vh.tv_case_time = (TextView) convertView
						.findViewById(R.id.case_time);
				vh.tv_case_description = (TextView) convertView
						.findViewById(R.id.case_description);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// Rows are read from the list passed in, which is the activity's list, so clearing
			// that list changes what getView sees.
			vh.tv_case_name.setText(entity.get(position).getName());

			vh.tv_case_time.setText(entity.get(position).getDate());

			vh.tv_case_description.setText(entity.get(position).getContent());
			return convertView;
		}

		class ViewHolder {
			TextView tv_case_name;
			TextView tv_case_time;
			TextView tv_case_description;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes list directly, which matches the rows on screen because the adapter
		// shows the same list.
		MyBusinessCaseEntity entity = list.get(position);

		Intent i = new Intent(this, DetailsCase.class);
		i.putExtra("entity", entity);
		// Started for a result so that a RESULT_OK return from DetailsCase reloads the list.
		startActivityForResult(i, MY_CASE_RESPONSE);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Stored in a field because the dialog callback runs later and needs it to pick the case
		// id.
		location = position;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定要删除吗");
		builder.setPositiveButton("YES",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						params_delete = new ArrayList<BasicNameValuePair>();
						params_delete.add(new BasicNameValuePair("token", share
								.getToken()));
						// The case id is sent as text, e.g. id 7 becomes "7".
						params_delete.add(new BasicNameValuePair("id", list
								.get(location).getId()
								+ ""));

						new Thread() {
							public void run() {
								MyHttpRequest request = new MyHttpRequest();
								String s = request.getHttpPost(
										"https://api.service.example/api/uc/delcase",
										params_delete);
								Message m = new Message();
								m.obj = s;
								// Delete replies go to handler2 rather than handler, because a
								// success here triggers a reload instead of parsing a case list.
								handler2.sendMessage(m);
							}
						}.start();
						dialog.cancel();
					}
				});
		builder.setNegativeButton("NO",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		// Returning true consumes the long press, so a normal item click does not also fire.
		return true;
	}

	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String s = msg.obj.toString().trim();

			if (s.equals("-1")) {
				Toast.makeText(MyBusinessCase.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject o = new JSONObject(s);
					String info = o.getString("info");
					int status = o.getInt("status");

					switch (status) {
					case 0:
						// On success the whole list is cleared and downloaded again, rather than
						// removing the single row locally.
						list.clear();
						if (adapter != null) adapter.notifyDataSetChanged();
						xiazai();
						break;

					default:
						// A non-zero delete status shows the server's info text, and list is left
						// unchanged.
						Toast.makeText(MyBusinessCase.this, info,
								Toast.LENGTH_SHORT).show();
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	};
}
