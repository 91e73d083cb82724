/*
 * Lets the user edit their set of skill areas. It takes the current ids as a comma-separated
 * extra, downloads the full skill list on a worker thread and builds GoodAtEntity objects in
 * handler on the main thread. Entries whose id is already held start out checked. The grid adapter
 * writes checkbox changes back into the same list. On confirm, the checked ids are joined with
 * commas and returned as the result under GOODAT_MODIFY.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.GoodAtEntity;
import com.ixvirex.zhonglvzhongchou.ui.LoginActivity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodAtModify extends Activity implements View.OnClickListener {

	@ViewInject(R.id.goodat_modify_gridview)
	private GridView gridview;
	@ViewInject(R.id.goodat_modify_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.goodat_modify_bt_sure)
	private Button bt_sure;

	/**
	 * Null until the first non-empty reply arrives; the adapter and the confirm dialog share this
	 * one list.
	 */
	private List<GoodAtEntity> list;
	/**
	 * Extra key under which the caller reads the chosen ids.
	 */
	public static final String GOODAT_MODIFY = "GOODAT_MODIFY";
	private String goodat;
	/**
	 * Compared as strings against each downloaded id; for example, "3,7" gives {"3","7"}.
	 */
	private String[] ids;
	/**
	 * Position of the checkbox clicked most recently, taken from its tag.
	 */
	private int item_position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_at_modify);
		ViewUtils.inject(this);
		goodat = getIntent().getStringExtra("goodatid");
		// The extra must be present. An empty string splits to {""}, which matches no id, so
		// nothing starts checked.
		ids = goodat.split(",");

		imgv_return.setOnClickListener(this);
		bt_sure.setOnClickListener(this);
		// The download starts at once; the grid stays empty until handler sets its adapter.
		xiazai();
	}

	/**
	 * 下载擅长领域列表的方法
	 */
	private void xiazai() {
		// 开启工作线程去请求网络
		new Thread() {
			@Override
			public void run() {
				String url = "https://law.example/api/common/get_skill_list";
				// Blocking GET off the main thread; handler treats an empty reply as a network
				// failure.
				String result = HttpUtils.getStringFromServerByGet(url);
				Message m = new Message();
				m.obj = result;
				handler.sendMessage(m);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String s = msg.obj.toString().trim();
			if (s.equals("")) {
				Toast.makeText(GoodAtModify.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			} else {
				// Replaced before parsing, so after any non-empty reply the confirm step sees this
				// list, which stays empty unless status is 0.
				list = new ArrayList<GoodAtEntity>();
				try {
					JSONObject o = new JSONObject(s);
					String info = o.getString("info");
					int status = o.getInt("status");
					if (status == 0) {
						// 服务器返回没有错误时，返回值的数据为JSONString
						// 要把JSONString转换为JSONObject取值
						String data = o.getString("data");
						// The data field holds a JSON string, so it is parsed a second time to
						// reach list.
						JSONObject o2 = new JSONObject(data);
						JSONArray arr = o2.getJSONArray("list");
						for (int i = 0; i < arr.length(); i++) {
							GoodAtEntity entity = new GoodAtEntity();
							JSONObject o3 = (JSONObject) arr.get(i);
							int id = o3.getInt("id");
							String name = o3.getString("name");
							entity.setId(id);
							entity.setName(name);
							list.add(entity);
							// Linear scan of the held ids; with ids {"3","7"}, the entry with id 7
							// is checked.
							for (int j = 0; j < ids.length; j++) {
								if (ids[j].equals(id + "")) {
									// 已擅长的领域默认勾选
									entity.setChecked(true);
								}
							}
						}
					}
					switch (status) {
					case 0:
						Toast.makeText(GoodAtModify.this, info, Toast.LENGTH_SHORT).show();
						// The adapter receives the same list object, so checkbox edits land in
						// list and are read on confirm.
						gridview.setAdapter(new GridViewAdapter(list));
						break;
					default:
						// The server message for an expired token triggers a re-login prompt
						// instead of a plain toast.
						if (info.equals("令牌过期")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(GoodAtModify.this);
							builder.setTitle("您的账户已在另一端登录");
							builder.setMessage("是否重新登陆");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									// 确定，销毁已有的socket连接
									EMChatManager.getInstance().logout();
									finish();
									// 销毁主界面acitivity
									MainActivity.instance.finish();
									// Re-login path: chat logout, both this screen and the main
									// screen closed, then LoginActivity opened with free_login
									// false.
									Intent i = new Intent(GoodAtModify.this, LoginActivity.class);
									Bundle bundle = new Bundle();
									bundle.putBoolean("free_login", false);
									i.putExtras(bundle);
									startActivity(i);
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									// 取消则不执行键操作
									dialog.dismiss();
								}
							});
							// 界面已关就不弹窗
							if (!isFinishing()) {
								builder.create().show();
							}
						} else {
							// 其它情况把错误信息打印到Toast上
							Toast.makeText(GoodAtModify.this, info, Toast.LENGTH_SHORT).show();
						}
						break;
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, and the grid keeps any earlier adapter.
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Grid adapter over the shared entity list; each row shows a name and a checkbox tied to that
	 * entity's checked flag.
	 */
	public class GridViewAdapter extends BaseAdapter {
		private List<GoodAtEntity> entity;

		public GridViewAdapter(List<GoodAtEntity> entity) {
			this.entity = entity;
		}

		public int getCount() {
			// A null list shows an empty grid.
			return entity == null ? 0 : entity.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Rows are recycled: a view is inflated only when none is offered, and its holder is
			// stored in the tag.
			if (convertView == null) {
				convertView = View.inflate(GoodAtModify.this, R.layout.reg3_item, null);
				vh = new ViewHolder();
				vh.tv_law_name = (TextView) convertView.findViewById(R.id.reg3_law_tv);
				vh.cb = (CheckBox) convertView.findViewById(R.id.reg3_cb);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.tv_law_name.setText(entity.get(position).getName());
			// A recycled checkbox can belong to a different row, so its current position is kept
			// in its tag for the listener.
			vh.cb.setTag(Integer.valueOf(position));
			// Checked state is restored from the entity on every bind, overwriting whatever the
			// recycled view last showed.
			vh.cb.setChecked(entity.get(position).isChecked());

			vh.cb.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					item_position = (Integer) v.getTag();
					CheckBox cb = (CheckBox) v;
					entity.get(item_position).setChecked(cb.isChecked());
				}
			});
			return convertView;
		}

		class ViewHolder {
			// 条目的标题和勾选框
			TextView tv_law_name;
			CheckBox cb;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goodat_modify_imgv_return:
			finish();
			break;

		case R.id.goodat_modify_bt_sure:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提交？");
			builder.setMessage("确认要修改吗？");
			builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// A null list means the download has not returned, so the screen closes
					// without setting a result.
					if (list == null) {          // 列表还没下载到，不修改
						finish();
						return;
					}
					String goodat = "";
					for (GoodAtEntity l : list) {
						if (l.isChecked()) {
							// For example, checked ids 3 and 7 give "3,7,"; the next step trims
							// this to "3,7", and with none checked the result is "".
							goodat += l.getId() + ",";
						}
					}
					// 去掉末尾的逗号
					String str = goodat.length() > 0 ? goodat.substring(0, goodat.length() - 1) : goodat;
					Intent intent = new Intent();
					intent.putExtra(GOODAT_MODIFY, str);
					// The caller receives the joined ids in onActivityResult under GOODAT_MODIFY.
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 取消则不执行键操作
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		default:
			break;
		}
	}
}
