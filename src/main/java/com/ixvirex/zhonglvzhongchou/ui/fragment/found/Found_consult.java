/*
 * Lists the online questions that have no response yet, loading them page by page from the server.
 * onResume or pull-to-refresh clears list, raises chain and has xiazai request page 1 on a worker
 * thread. handler parses each reply on the main thread, keeps only entries whose is_reponse is
 * false, and keeps requesting the next page until the server reports the end page, when it
 * attaches the adapter. Replies tagged with an older chain value are ignored. Tapping a row opens
 * FoundConsultDetails with that entry.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.found;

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
import com.ixvirex.zhonglvzhongchou.entity.FoundConsultEntity;
import com.ixvirex.zhonglvzhongchou.ui.fragment.found.consult.FoundConsultDetails;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;
import com.ixvirex.zhonglvzhongchou.util.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//发现模块的咨询
public class Found_consult extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Bound by ViewUtils.inject in onCreateView; the handler and the click listener rely on it
	 * being set.
	 */
	@ViewInject(R.id.found_consult_listview)
	private XListView found_consult_lv;
	/**
	 * Page to request next; reset to 1 when a round starts and once the end page has been
	 * processed.
	 */
	private int page = 1;
	/**
	 * Example: if a refresh raises it from 4 to 5, pages still arriving tagged 4 are skipped, so
	 * two rounds never append into the same list.
	 */
	private int chain;// 第几轮从第1页起的下载，只处理最新一轮的回答
	private List<FoundConsultEntity> list = new ArrayList<FoundConsultEntity>();
	/**
	 * Shares the list instance with the fragment, so onItemClick and getView read the same rows.
	 */
	private MyListViewAdapter adapter = new MyListViewAdapter(list);
	private LoginShare share;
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
					JSONObject object = new JSONObject(s);
					String info = object.getString("info");
					int status = object.getInt("status");
					switch (status) {
					case 0:// 请求成功对应的status码
						String data = object.getString("data");
						// data is read as a string and parsed again, which works whether the
						// server sends an object or a JSON-encoded string.
						JSONObject json_data = new JSONObject(data);
						JSONArray array = json_data.getJSONArray("list");
						boolean is_end_page = json_data.getBoolean("is_end_page");
						// Only the end page attaches the adapter and stops loading; any other page
						// requests the next one at once, so a single round fetches every page in
						// order.
						if (is_end_page) {

							for (int i = 0; i < array.length(); i++) {
								FoundConsultEntity entity = new FoundConsultEntity();
								JSONObject json_temp = (JSONObject) array.get(i);
								// Answered entries are skipped, so a page of 10 with 3 answered
								// adds 7 rows; a page where all are answered adds none but the
								// round still goes on to the next page.
								if (!json_temp.getBoolean("is_reponse")) {// 判断字段是否相应，为true是相应，为false不相应

									entity.setId(json_temp.getString("id"));
									entity.setQuestion(json_temp
											.getString("question"));
									entity.setAdd_time(json_temp
											.getString("add_time"));
									entity.setAdd_uid(json_temp
											.getString("add_uid"));
									entity.setAccept_uid(json_temp
											.getString("accept_uid"));
									entity.setChat_id(json_temp
											.getString("chat_id"));
									entity.setStatus(json_temp
											.getString("status"));
									entity.setStar(json_temp.getString("star"));
									entity.setGt_str(json_temp
											.getString("gt_str"));
									entity.setHy_star(json_temp
											.getString("hy_star"));
									entity.setIs_free(json_temp
											.getString("is_free"));
									entity.setIs_hide(json_temp
											.getString("is_hide"));
									entity.setMoney(json_temp.getString("money"));
									entity.setIs_pay(json_temp
											.getString("is_pay"));
									entity.setIs_finish(json_temp
											.getString("is_finish"));
									entity.setEnd_time(json_temp
											.getString("end_time"));
									entity.setResponse_time(json_temp
											.getString("response_time"));
									entity.setResponse_uid(json_temp
											.getString("response_uid"));
									entity.setIs_user_comment(json_temp
											.getString("is_user_comment"));
									entity.setIs_lawyer_comment(json_temp
											.getString("is_lawyer_comment"));
									entity.setAdd_nick_name(json_temp
											.getString("add_nick_name"));
									entity.setHead_pic(json_temp
											.getString("head_pic"));
									entity.setAdd_time_str(json_temp
											.getString("add_time_str"));
									entity.setIs_reponse(json_temp
											.getBoolean("is_reponse"));
									list.add(entity);
								}
							}

							// The adapter is attached only here, so the rows of a round become
							// visible once its last page is in.
							found_consult_lv.setAdapter(adapter);
							found_consult_lv.onLoad();
							page = 1;
						} else {
							for (int i = 0; i < array.length(); i++) {
								FoundConsultEntity entity = new FoundConsultEntity();
								JSONObject json_temp = (JSONObject) array.get(i);
								if (!json_temp.getBoolean("is_reponse")) {// 判断字段是否相应，为true是相应，为false不相应

									entity.setId(json_temp.getString("id"));
									entity.setQuestion(json_temp
											.getString("question"));
									entity.setAdd_time(json_temp
											.getString("add_time"));
									entity.setAdd_uid(json_temp
											.getString("add_uid"));
									entity.setAccept_uid(json_temp
											.getString("accept_uid"));
									entity.setChat_id(json_temp
											.getString("chat_id"));
									entity.setStatus(json_temp
											.getString("status"));
									entity.setStar(json_temp.getString("star"));
									entity.setGt_str(json_temp
											.getString("gt_str"));
									entity.setHy_star(json_temp
											.getString("hy_star"));
									entity.setIs_free(json_temp
											.getString("is_free"));
									entity.setIs_hide(json_temp
											.getString("is_hide"));
									entity.setMoney(json_temp.getString("money"));
									entity.setIs_pay(json_temp
											.getString("is_pay"));
									entity.setIs_finish(json_temp
											.getString("is_finish"));
									entity.setEnd_time(json_temp
											.getString("end_time"));
									entity.setResponse_time(json_temp
											.getString("response_time"));
									entity.setResponse_uid(json_temp
											.getString("response_uid"));
									entity.setIs_user_comment(json_temp
											.getString("is_user_comment"));
									entity.setIs_lawyer_comment(json_temp
											.getString("is_lawyer_comment"));
									entity.setAdd_nick_name(json_temp
											.getString("add_nick_name"));
									entity.setHead_pic(json_temp
											.getString("head_pic"));
									entity.setAdd_time_str(json_temp
											.getString("add_time_str"));
									entity.setIs_reponse(json_temp
											.getBoolean("is_reponse"));
									list.add(entity);
								}
							}
							// Rows from pages before the end are announced to the adapter, though
							// it is first attached only by the end page.
							adapter.notifyDataSetChanged();
							// The next page is requested with the chain value still current, so it
							// belongs to the same round.
							page++;
							xiazai(page + "");
						}

						break;

					default:
						// Non-zero statuses show the info text as a toast, except the
						// token-expired message, which is not shown.
						if (!info.equals("令牌过期")) {
							Toast.makeText(getActivity(), info,
									Toast.LENGTH_SHORT).show();
						}
						break;

					}
				} catch (JSONException e) {
					// On a parse error nothing more is requested for this round and the pull
					// indicator is not stopped.
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Every return to this fragment reloads from page 1, so the list reflects the server's current
	 * open questions.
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
		View v = inflater.inflate(R.layout.found_consult, null);
		ViewUtils.inject(this, v);
		share = new LoginShare(getActivity());
		found_consult_lv.setXListViewListener(new XListView.IXListViewListener() {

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
				// Load-more only stops the indicator; all pages are already chained by handler.
				found_consult_lv.onLoad();
			}
		});
		// Both pull gestures are on: pulling down restarts the round, pulling up just ends the
		// indicator.
		found_consult_lv.setPullLoadEnable(true);
		found_consult_lv.setPullRefreshEnable(true);
		// Clicks go to onItemClick of this fragment.
		found_consult_lv.setOnItemClickListener(this);
		return v;
	}

	// 在线提问下载数据
	private void xiazai(final String pageNum) {
		final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Snapshot of the round number; a later refresh must not change which round this reply
		// belongs to.
		final int c = chain;
		params.add(new BasicNameValuePair("token", share.getToken()));
		params.add(new BasicNameValuePair("page", pageNum));// 页码
		new Thread() {
			public void run() {
				MyHttpRequest myHttpRequest = new MyHttpRequest();
				// Runs off the main thread; the raw reply, or "-1" on a connection failure, is
				// posted back to handler.
				String s = myHttpRequest.getHttpPost(
						"https://service.example/api/question/find_question_list", params);
				Message m = new Message();
				m.obj = s;
				m.arg1 = c;
				handler.sendMessage(m);
			};
		}.start();
	}

	/**
	 * Shows one row per entry in list, in list order.
	 */
	public class MyListViewAdapter extends BaseAdapter {

		private List<FoundConsultEntity> entity;

		public MyListViewAdapter(List<FoundConsultEntity> entity) {
			this.entity = entity;
		}

		@Override
		public int getCount() {
			return entity == null ? 0 : entity.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed values; onItemClick reads list directly instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// A new row view gets its four child views cached in a ViewHolder stored in its tag;
			// recycled rows take the holder back from the tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.found_consult_item, null);
				vh.imgv_head = (ImageView) convertView
						.findViewById(R.id.found_consult_item_imgv_head);
				vh.tv_name = (TextView) convertView
						.findViewById(R.id.found_consult_item_tv_name);
				vh.tv_time = (TextView) convertView
						.findViewById(R.id.found_consult_item_tv_time);
				vh.tv_description = (TextView) convertView
						.findViewById(R.id.found_consult_item_tv_description);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// An empty or all-blank head_pic shows the bundled head drawable; otherwise
			// BitmapUtils loads the picture from that value into the row's image view.
			if (entity.get(position).getHead_pic().trim().equals("")) {
				vh.imgv_head.setImageDrawable(getResources().getDrawable(
						R.drawable.head));
			} else {
				// A new BitmapUtils is built for each bound row that has a picture.
				BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
				bitmapUtils.display(vh.imgv_head, entity.get(position)
						.getHead_pic());
			}
			vh.tv_name.setText(entity.get(position).getAdd_nick_name());
			vh.tv_time.setText(entity.get(position).getAdd_time_str());
			vh.tv_description.setText(entity.get(position).getQuestion());
			return convertView;
		}

		class ViewHolder {
			ImageView imgv_head;
			TextView tv_name;
			TextView tv_time;
			TextView tv_description;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is one above the list index, so row 1 opens list entry 0. putExtra
		// with an object needs FoundConsultEntity to be Serializable or Parcelable.
		FoundConsultEntity entity = list.get(position - 1);
		Intent i = new Intent(getActivity(), FoundConsultDetails.class);
		i.putExtra("entity", entity);
		startActivity(i);
	}
}
