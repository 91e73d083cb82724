/*
 * Shows a list of phone-consultation entries fetched page by page from the server. onResume or
 * pull-to-refresh starts a round: it clears list, raises chain and asks xiazai for page 1 on a
 * worker thread. handler parses each reply on the main thread, appends rows and asks for the next
 * page until the server marks the end page, and only then attaches the adapter. Each request is
 * tagged with the chain value current when it was sent, so replies from an older round are
 * dropped. list is shared by handler and adapter and is only changed on the main thread.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.found;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.FoundCallEntity;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;
import com.ixvirex.zhonglvzhongchou.util.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//发现——电话咨询
public class Found_call extends Fragment {
	/**
	 * Bound from the inflated layout by ViewUtils.inject in onCreateView, so it is null before the
	 * view exists.
	 */
	@ViewInject(R.id.found_call_listview)
	private XListView found_call_listview;
	private LoginShare share;// 获取登录保存的值
	private List<FoundCallEntity> list = new ArrayList<FoundCallEntity>();
	/**
	 * The adapter holds this same list instance, so clearing or appending to list changes what it
	 * shows once notifyDataSetChanged or setAdapter runs.
	 */
	private MyListViewAdapter adapter = new MyListViewAdapter(list);
	/**
	 * Next page number to request; set back to 1 when a round starts and after the end page
	 * arrives.
	 */
	private int page = 1;
	/**
	 * Example: a refresh during round 2 raises it to 3, so page replies still in flight with arg1
	 * 2 are ignored.
	 */
	private int chain;// 第几轮从第1页起的下载，只处理最新一轮的回答

	// 获取网络数据
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (getActivity() == null || msg.arg1 != chain) {// 界面已离开，或已重新下载
				return;
			}
			String s = msg.obj.toString().trim();
			if (s.equals("-1")) {// 链接时网络异常

				Toast.makeText(getActivity(), R.string.network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					// The reply must carry info and status; a missing key throws and lands in the
					// catch below.
					JSONObject object = new JSONObject(s);
					String info = object.getString("info");
					int status = object.getInt("status");
					switch (status) {
					case 0:// 请求成功对应的status码
						// getString followed by new JSONObject accepts data either as a nested
						// object or as a JSON-encoded string.
						String data = object.getString("data");
						JSONObject json_data = new JSONObject(data);
						JSONArray array = json_data.getJSONArray("list");
						boolean is_end_page = json_data.getBoolean("is_end_page");
						// Either branch appends the page's rows. Only the end page attaches the
						// adapter and stops the pull indicator; any other page at once requests
						// the next one, so one round walks every page. Example: pages 1 and 2 not
						// end, page 3 end gives three requests, and page ends at 1.
						if (is_end_page) {

							for (int i = 0; i < array.length(); i++) {
								FoundCallEntity entity = new FoundCallEntity();
								JSONObject json_temp = (JSONObject) array.get(i);
								entity.setId(json_temp.getInt("id"));
								entity.setIndustry_id(json_temp
										.getString("industry_id"));
								entity.setPhone(json_temp.getString("phone"));
								entity.setAdd_time(json_temp.getString("add_time"));
								entity.setAdd_uid(json_temp.getString("add_uid"));
								entity.setResponse_uid(json_temp
										.getString("response_uid"));
								entity.setStatus(json_temp.getString("status"));
								entity.setStar(json_temp.getString("star"));
								entity.setMoney(json_temp.getString("money"));
								entity.setAdd_nick_name(json_temp
										.getString("add_nick_name"));
								entity.setIndustry_name(json_temp
										.getString("industry_name"));
								entity.setAdd_time_str(json_temp
										.getString("add_time_str"));
								entity.setIs_reponse(json_temp
										.getBoolean("is_reponse"));
								list.add(entity);
							}

							// Because the adapter is attached here, the list view shows the
							// round's rows only once its last page has arrived.
							found_call_listview.setAdapter(adapter);
							found_call_listview.onLoad();
							page = 1;
						} else {
							for (int i = 0; i < array.length(); i++) {
								FoundCallEntity entity = new FoundCallEntity();
								JSONObject json_temp = (JSONObject) array.get(i);
								entity.setId(json_temp.getInt("id"));
								entity.setIndustry_id(json_temp
										.getString("industry_id"));
								entity.setPhone(json_temp.getString("phone"));
								entity.setAdd_time(json_temp.getString("add_time"));
								entity.setAdd_uid(json_temp.getString("add_uid"));
								entity.setResponse_uid(json_temp
										.getString("response_uid"));
								entity.setStatus(json_temp.getString("status"));
								entity.setStar(json_temp.getString("star"));
								entity.setMoney(json_temp.getString("money"));
								entity.setAdd_nick_name(json_temp
										.getString("add_nick_name"));
								entity.setIndustry_name(json_temp
										.getString("industry_name"));
								entity.setAdd_time_str(json_temp
										.getString("add_time_str"));
								entity.setIs_reponse(json_temp
										.getBoolean("is_reponse"));
								list.add(entity);
							}
							adapter.notifyDataSetChanged();
							// Raised before the call so the next request asks for the following
							// page; it still carries the current chain.
							page++;
							xiazai(page + "");
						}

						break;

					default:
						// Any non-zero status shows the server's info text, except the
						// token-expired message, which is not shown.
						if (!info.equals("令牌过期")) {
							Toast.makeText(getActivity(), info,
									Toast.LENGTH_SHORT).show();
						}
						break;
					}
				} catch (JSONException e) {
					// A reply that fails to parse ends the round: no further page is requested and
					// onLoad is not called.
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Every return to this fragment drops the loaded rows and starts a new round from page 1.
	 */
	@Override
	public void onResume() {
		super.onResume();
		list.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		chain++;
		xiazai(page + "");
	}

	// onCreateView创建界面
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.found_call, null);
		ViewUtils.inject(this, v);
		share = new LoginShare(getActivity());
		found_call_listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				list.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				chain++;
				xiazai(page + "");
			}

			@Override
			public void onLoadMore() {
				// Only stops the footer indicator, since each round already fetches all pages by
				// itself.
				found_call_listview.onLoad();
			}
		});

		return v;
	}

	/**
	 * Must run on the main thread after onCreateView, since it reads chain and share; the reply,
	 * or "-1" on a network error, goes back to handler as a Message.
	 */
	private void xiazai(final String pageNum) {
		final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Copied now so that a later chain++ does not change this request's tag.
		final int c = chain;
		params.add(new BasicNameValuePair("token", share.getToken()));
		params.add(new BasicNameValuePair("page", pageNum));// 页码
		new Thread() {
			public void run() {
				MyHttpRequest myHttpRequest = new MyHttpRequest();
				String s = myHttpRequest
						.getHttpPost(
								"https://service.example/api/telphone/find_telphone_list",
								params);
				Message m = new Message();
				m.obj = s;
				m.arg1 = c;
				handler.sendMessage(m);
			};
		}.start();
	}

	public class MyListViewAdapter extends BaseAdapter {

		private List<FoundCallEntity> entity;

		public MyListViewAdapter(List<FoundCallEntity> entity) {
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
			// A recycled row keeps its ViewHolder in its tag, so findViewById runs only when a row
			// view is first inflated.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.found_call_item, null);
				vh.imgv_head = (ImageView) convertView
						.findViewById(R.id.found_call_item_imgv_head);
				vh.tv_name = (TextView) convertView
						.findViewById(R.id.found_call_item_tv_name);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Only the nickname is bound; imgv_head is looked up but left as the layout sets it.
			vh.tv_name.setText(entity.get(position).getAdd_nick_name());
			return convertView;
		}

		class ViewHolder {
			ImageView imgv_head;
			TextView tv_name;
		}
	}

}
