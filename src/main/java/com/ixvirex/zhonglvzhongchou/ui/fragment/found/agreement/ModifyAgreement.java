/*
 * Shows a user's agreements that are still awaiting a response, with each row's industry id turned
 * into a category name. When the view is created, xiazai1 fetches the category list once into
 * arr_industry. Each onResume or pull-to-refresh clears list, bumps chain and calls xiazai2 for
 * page 1. handler2 keeps only rows not yet responded to and keeps requesting the next page until
 * the server reports the last one. The ListViewAdapter draws from the same list instance, and
 * tapping a row opens ModifyAgreementDetails with that entity.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.found.agreement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.FoundAgreementEntity;
import com.ixvirex.zhonglvzhongchou.util.HttpUtils;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;
import com.ixvirex.zhonglvzhongchou.util.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议修改列表
 */
public class ModifyAgreement extends Fragment implements
		AdapterView.OnItemClickListener {
	private int page = 1;
	/**
	 * Bumped before each fresh load. xiazai2 copies it into msg.arg1, and handler2 drops any reply
	 * whose arg1 no longer matches, so pages from an abandoned round never reach list.
	 */
	private int chain;// 第几轮从第1页起的下载，只处理最新一轮的回答
	private LoginShare share;
	@ViewInject(R.id.found_agreement_modify_lv)
	private XListView found_modify_listview;
	/**
	 * Filled only by handler1. Until that reply arrives it stays null, and getView then leaves the
	 * industry text untouched.
	 */
	private JSONArray arr_industry;
	/**
	 * Created on the main thread along with the fragment, so handleMessage runs there and may
	 * touch views and show toasts.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A null activity means the fragment is detached, and Toast has no context to use, so
			// the reply is dropped.
			if (getActivity() == null) {
				return;
			}
			String s = msg.obj.toString().trim();
			if (s.equals("")) {
				Toast.makeText(getActivity(), R.string.network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject o = new JSONObject(s);
					String info = o.getString("info");
					int status = o.getInt("status");
					// Status 0 is success. The data field is itself read as a string and then
					// parsed a second time into an object holding list.
					switch (status) {
					case 0:
						String json = o.getString("data");
						JSONObject o1 = new JSONObject(json);
						arr_industry = o1.getJSONArray("list");
						break;
					default:
						// For any other status the server's info text is shown, except for one
						// specific info value, which is suppressed silently.
						if (!info.equals("\u4ee4\u724c\u8fc7\u671f")) {
							Toast.makeText(getActivity(), info,
									Toast.LENGTH_SHORT).show();
						}

						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	private List<FoundAgreementEntity> list = new ArrayList<FoundAgreementEntity>();
	private ListViewAdapter adapter = new ListViewAdapter(list);
	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (getActivity() == null || msg.arg1 != chain) {// 界面已离开，或已重新下载
				return;
			}
			String s = msg.obj.toString().trim();
			// A trimmed reply of "-1" is treated as a network failure and nothing is added.
			if (s.equals("-1")) {
				Toast.makeText(getActivity(), R.string.network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject o = new JSONObject(s);
					String info = o.getString("info");
					int status = o.getInt("status");
					switch (status) {
					case 0:
						String json = o.getString("data");
						JSONObject o1 = new JSONObject(json);
						JSONArray arr = o1.getJSONArray("list");
						// Decides whether this page ends the round or whether another page must be
						// requested.
						boolean is_end_page = o1.getBoolean("is_end_page");
						if (is_end_page) {
							for (int i = 0; i < arr.length(); i++) {
								FoundAgreementEntity entity = new FoundAgreementEntity();
								JSONObject temp = (JSONObject) arr.get(i);
								// Only entries whose is_reponse is false are kept. A page of 10
								// entries with 4 already responded to adds 6 rows, and a page may
								// add none at all.
								if (!temp.getBoolean("is_reponse")) {
									entity.setId(temp.getString("id"));
									entity.setName(temp.getString("name"));
									entity.setContent(temp.getString("content"));
									entity.setAdd_time(temp
											.getString("add_time"));
									entity.setUpd_time(temp
											.getString("upd_time"));
									entity.setAdd_uid(temp.getString("add_uid"));
									entity.setLaw_uid(temp.getString("law_uid"));
									entity.setStatus(temp.getString("status"));
									entity.setFinish_time(temp
											.getString("finish_time"));
									entity.setService_id(temp
											.getString("service_id"));
									entity.setResponse_uid(temp
											.getString("response_uid"));
									entity.setResponse_time(temp
											.getString("response_time"));
									entity.setAccept_uid(temp
											.getString("accept_uid"));
									entity.setGt_str(temp.getString("gt_str"));
									entity.setHy_star(temp.getString("hy_star"));
									entity.setFinish(temp.getString("finish"));
									entity.setLaw_finish(temp
											.getString("law_finish"));
									entity.setStar(temp.getString("star"));
									entity.setType(temp.getString("type"));
									entity.setChat_id(temp.getString("chat_id"));
									entity.setChat_name(temp
											.getString("chat_name"));
									entity.setMoney(temp.getString("money"));
									entity.setLaw_finish_time(temp
											.getString("law_finish_time"));
									entity.setIs_pay(temp.getString("is_pay"));
									entity.setIndustry(temp
											.getString("industry"));
									entity.setIs_user_comment(temp
											.getString("is_user_comment"));
									entity.setIs_lawyer_comment(temp
											.getString("is_lawyer_comment"));
									entity.setAdd_time_str(temp
											.getString("add_time_str"));
									entity.setHead_pic(temp
											.getString("head_pic"));
									entity.setAdd_nick_name(temp
											.getString("add_nick_name"));
									entity.setIs_reponse(temp
											.getBoolean("is_reponse"));
									list.add(entity);
								}
							}
							// Last page: the adapter is attached, onLoad ends the list's loading
							// state and page returns to 1 for the next round.
							found_modify_listview.setAdapter(adapter);
							found_modify_listview.onLoad();
							page = 1;
						} else {
							for (int i = 0; i < arr.length(); i++) {
								FoundAgreementEntity entity = new FoundAgreementEntity();
								JSONObject temp = (JSONObject) arr.get(i);
								if (!temp.getBoolean("is_reponse")) {
									entity.setId(temp.getString("id"));
									entity.setName(temp.getString("name"));
									entity.setContent(temp.getString("content"));
									entity.setAdd_time(temp
											.getString("add_time"));
									entity.setUpd_time(temp
											.getString("upd_time"));
									entity.setAdd_uid(temp.getString("add_uid"));
									entity.setLaw_uid(temp.getString("law_uid"));
									entity.setStatus(temp.getString("status"));
									entity.setFinish_time(temp
											.getString("finish_time"));
									entity.setService_id(temp
											.getString("service_id"));
									entity.setResponse_uid(temp
											.getString("response_uid"));
									entity.setResponse_time(temp
											.getString("response_time"));
									entity.setAccept_uid(temp
											.getString("accept_uid"));
									entity.setGt_str(temp.getString("gt_str"));
									entity.setHy_star(temp.getString("hy_star"));
									entity.setFinish(temp.getString("finish"));
									entity.setLaw_finish(temp
											.getString("law_finish"));
									entity.setStar(temp.getString("star"));
									entity.setType(temp.getString("type"));
									entity.setChat_id(temp.getString("chat_id"));
									entity.setChat_name(temp
											.getString("chat_name"));
									entity.setMoney(temp.getString("money"));
									entity.setLaw_finish_time(temp
											.getString("law_finish_time"));
									entity.setIs_pay(temp.getString("is_pay"));
									entity.setIndustry(temp
											.getString("industry"));
									entity.setIs_user_comment(temp
											.getString("is_user_comment"));
									entity.setIs_lawyer_comment(temp
											.getString("is_lawyer_comment"));
									entity.setAdd_time_str(temp
											.getString("add_time_str"));
									entity.setHead_pic(temp
											.getString("head_pic"));
									entity.setAdd_nick_name(temp
											.getString("add_nick_name"));
									entity.setIs_reponse(temp
											.getBoolean("is_reponse"));
									list.add(entity);
								}

							}
							// Intermediate page: the new rows are shown, then the next page is
							// requested. With three pages, page 1 leads to a request for 2, page 2
							// to a request for 3, and page 3 ends the round. Each request sleeps
							// 2000 ms first, so this takes at least 6 seconds.
							adapter.notifyDataSetChanged();
							page += 1;
							// 下载数据
							xiazai2(page + "");
						}

						break;
					default:
						if (!info.equals("\u4ee4\u724c\u8fc7\u671f")) {
							Toast.makeText(getActivity(), info,
									Toast.LENGTH_SHORT).show();
						}

						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	/**
	 * Runs each time the fragment comes back, for example after a details screen finishes, so rows
	 * responded to there drop out of the reloaded list.
	 */
	@Override
	public void onResume() {
		super.onResume();
		list.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		// Must be bumped before xiazai2 runs, because xiazai2 reads chain when it builds the
		// request.
		chain++;
		xiazai2(page + "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.found_agreement_modify, null);
		// Binds found_modify_listview from the inflated view. This has to happen before the
		// listeners below are set on it.
		ViewUtils.inject(ModifyAgreement.this, v);
		share = new LoginShare(getActivity());
		// 下载数据
		xiazai1();
		found_modify_listview
				.setXListViewListener(new XListView.IXListViewListener() {
					// Same reset as onResume: empty the list, restart at page 1 and start a new
					// round so older replies are ignored.
					public void onRefresh() {
						list.clear();
						adapter.notifyDataSetChanged();
						page = 1;
						chain++;
						xiazai2(page + "");
					}

					@Override
					public void onLoadMore() {
						found_modify_listview.onLoad();
					}
				});
		found_modify_listview.setOnItemClickListener(this);
		found_modify_listview.setPullLoadEnable(true);
		found_modify_listview.setPullRefreshEnable(true);
		return v;
	}

	// 下载数据
	private void xiazai1() {
		// The GET runs off the main thread. Its result goes to handler1 as msg.obj, because only
		// the main thread may update the UI.
		new Thread() {
			public void run() {
				String url = "https://service.example/api/common/get_category_list";
				String result = HttpUtils.getStringFromServerByGet(url);
				Message m = new Message();
				m.obj = result;
				handler1.sendMessage(m);
			}
		}.start();
	}

	/**
	 * The token and params are read on the calling thread, and c freezes the current round number
	 * before the worker starts. If the sleep is interrupted, no message is sent and that round
	 * never finishes.
	 */
	private void xiazai2(final String page) {
		final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		final int c = chain;
		params.add(new BasicNameValuePair("token", share.getToken()));
		params.add(new BasicNameValuePair("type", "2"));
		params.add(new BasicNameValuePair("page", page));
		new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
					MyHttpRequest myhtr = new MyHttpRequest();
					String s = myhtr
							.getHttpPost(
									"https://service.example/api/agreement/find_agreement_list",
									params);
					Message m = new Message();
					m.obj = s;
					// Carries the round number that handler2 compares against chain.
					m.arg1 = c;
					handler2.sendMessage(m);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/** ListView的Item的onClick事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list view position is shifted down by one before indexing list, so position 1 maps
		// to the first entity.
		FoundAgreementEntity entity = list.get(position - 1);
		Intent i = new Intent(getActivity(), ModifyAgreementDetails.class);
		// The entity is passed as an extra under the key "entity", which ModifyAgreementDetails
		// reads back.
		i.putExtra("entity", entity);
		startActivity(i);
	}

	/**
	 * Holds the fragment's own list instance rather than a copy, so rows added by handler2 appear
	 * after notifyDataSetChanged.
	 */
	public class ListViewAdapter extends BaseAdapter {
		private List<FoundAgreementEntity> entity;

		public ListViewAdapter(List<FoundAgreementEntity> entity) {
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
			ViewHolder vh = null;
			// A recycled row reuses its holder from the tag, so the findViewById lookups only
			// happen when a row is first inflated.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.found_agreement_modify_item, null);
				vh.imgv_head = (ImageView) convertView
						.findViewById(R.id.found_agreement_modify_imgv_head);
				vh.tv_name = (TextView) convertView
						.findViewById(R.id.found_agreement_modify_tv_name);
				vh.tv_time = (TextView) convertView
						.findViewById(R.id.found_agreement_modify_tv_time);
				vh.tv_industry = (TextView) convertView
						.findViewById(R.id.found_agreement_modify_tv_industry);
				vh.tv_description = (TextView) convertView
						.findViewById(R.id.found_agreement_modify_tv_description);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// An empty head_pic shows the bundled head drawable. Otherwise BitmapUtils loads the
			// image from that value into the row.
			if (entity.get(position).getHead_pic().equals("")) {
				vh.imgv_head.setImageDrawable(getResources().getDrawable(
						R.drawable.head));
			} else {
				// 取到头像信息
				BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
				bitmapUtils.display(vh.imgv_head, entity.get(position)
						.getHead_pic());
			}
			vh.tv_name.setText(entity.get(position).getAdd_nick_name());
			vh.tv_time.setText(entity.get(position).getAdd_time_str());
			String industry = entity.get(position).getIndustry();
			try {
				// Each category object's id string is compared with the entity's industry value.
				// On a match its name is shown in square brackets, so a name of "Tax" would appear
				// as "[Tax]".
				if (arr_industry != null && arr_industry.length() != 0) {
					for (int i = 0; i < arr_industry.length(); i++) {
						JSONObject temp = (JSONObject) arr_industry.get(i);
						if (temp.getString("id").equals(industry)) {
							vh.tv_industry.setText("[" + temp.getString("name")
									+ "]");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			vh.tv_description.setText(entity.get(position).getContent());
			return convertView;
		}

		/**
		 * Caches a row's child views on the row itself, so rebinding a reused row skips the
		 * lookups.
		 */
		class ViewHolder {
			ImageView imgv_head;
			TextView tv_name;
			TextView tv_time;
			TextView tv_industry;
			TextView tv_description;
		}
	}
}
