/*
 * Lists the user's agreements fetched with status "3", loading every page before showing them, and
 * opens a detail screen on tap. onCreateView starts two background requests. xiazai1 loads the
 * category list that handler1 keeps in arr_industry, and xiazai2 loads one page that handler2
 * appends to list. handler2 keeps requesting the next page until the server marks the last one,
 * then sets a MyListViewAdapter over list. The adapter uses arr_industry to turn each item's
 * industry id into a category name, so rows drawn before the categories arrive show no name.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.agreement;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.MyBusinessAgreementEntity;
import com.ixvirex.zhonglvzhongchou.ui.LoginActivity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.util.HttpUtils;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Agreement_finish extends Fragment implements
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.agreement_finish_listview)
	private ListView agreement_finish_lv;
	/**
	 * Form fields for the page request, replaced on each xiazai2 call.
	 */
	private List<BasicNameValuePair> params;
	private LoginShare share;
	/**
	 * Category list from the server, each entry with an id and a name. It stays null until
	 * handler1 gets a status 0 reply.
	 */
	private JSONArray arr_industry;
	/**
	 * Number of the next page to request. handler2 takes the value 1 as the signal to clear list
	 * before adding.
	 */
	private int page = 1;
	
	/**
	 * Stores the category list for the adapter. An empty reply is shown as a network error, and
	 * any other status shows the server's info message. Nothing is redrawn here, so categories
	 * that arrive after the list is shown appear only as rows are drawn again.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Replies can arrive after the fragment has been detached, when there is no activity
			// to show toasts or dialogs in, so they are dropped.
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
					switch (status) {
					case 0:
						String json = o.getString("data");
						JSONObject o1 = new JSONObject(json);
						arr_industry = o1.getJSONArray("list");
						break;

					default:
						Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT)
								.show();
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	/**
	 * Handles one page of agreements by parsing each entry into an entity and appending it to
	 * list. If the reply says more pages follow, page is raised and the next page is requested;
	 * with three pages the requests go 1, 2, 3 and the adapter is set only after page 3. After the
	 * last page, page returns to 1, so a later load starts by clearing list.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (getActivity() == null) {
				return;
			}
			String s = msg.obj.toString().trim();
			Log.e("aa", "agreement_finish"+s);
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

						if (page == 1) list.clear();

						String json = o.getString("data");
						JSONObject o1 = new JSONObject(json);
						JSONArray arr = o1.getJSONArray("list");
						// Every field below is read with getString or getInt, so an entry missing
						// any of them throws JSONException and stops the rest of the page.
						boolean is_end_page=o1.getBoolean("is_end_page");
						if (is_end_page) {
							for (int i = 0; i < arr.length(); i++) {
								MyBusinessAgreementEntity entity = new MyBusinessAgreementEntity();
								JSONObject temp = (JSONObject) arr.get(i);
								entity.setId(temp.getInt("id"));
								entity.setName(temp.getString("name"));
								entity.setContent(temp.getString("content"));
								entity.setAdd_time(temp.getString("add_time"));
								entity.setUpd_time(temp.getString("upd_time"));
								entity.setAdd_uid(temp.getString("add_uid"));
								entity.setLaw_uid(temp.getString("law_uid"));
								entity.setStatus(temp.getString("status"));
								entity.setFinish_time(temp
										.getString("finish_time"));
								entity.setService_id(temp
										.getString("service_id"));
								entity.setResponse_time(temp
										.getString("response_time"));
								entity.setResponse_uid(temp
										.getString("response_uid"));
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
								entity.setChat_name(temp.getString("chat_name"));
								entity.setMoney(temp.getString("money"));
								entity.setLaw_finish_time(temp
										.getString("law_finish_time"));
								entity.setIs_pay(temp.getString("is_pay"));
								entity.setIndustry(temp.getString("industry"));
								entity.setIs_user_comment(temp
										.getString("is_user_comment"));
								entity.setIs_lawyer_comment(temp
										.getString("is_lawyer_comment"));
								entity.setAdd_nick_name(temp
										.getString("add_nick_name"));
								entity.setAdd_time_str(temp
										.getString("add_time_str"));
								list.add(entity);

							}
							// A fresh adapter over the shared list replaces any earlier one.
							agreement_finish_lv.setAdapter(new MyListViewAdapter(list));
							page=1;
						}else {
							for (int i = 0; i < arr.length(); i++) {
								MyBusinessAgreementEntity entity = new MyBusinessAgreementEntity();
								JSONObject temp = (JSONObject) arr.get(i);
								entity.setId(temp.getInt("id"));
								entity.setName(temp.getString("name"));
								entity.setContent(temp.getString("content"));
								entity.setAdd_time(temp.getString("add_time"));
								entity.setUpd_time(temp.getString("upd_time"));
								entity.setAdd_uid(temp.getString("add_uid"));
								entity.setLaw_uid(temp.getString("law_uid"));
								entity.setStatus(temp.getString("status"));
								entity.setFinish_time(temp
										.getString("finish_time"));
								entity.setService_id(temp
										.getString("service_id"));
								entity.setResponse_time(temp
										.getString("response_time"));
								entity.setResponse_uid(temp
										.getString("response_uid"));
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
								entity.setChat_name(temp.getString("chat_name"));
								entity.setMoney(temp.getString("money"));
								entity.setLaw_finish_time(temp
										.getString("law_finish_time"));
								entity.setIs_pay(temp.getString("is_pay"));
								entity.setIndustry(temp.getString("industry"));
								entity.setIs_user_comment(temp
										.getString("is_user_comment"));
								entity.setIs_lawyer_comment(temp
										.getString("is_lawyer_comment"));
								entity.setAdd_nick_name(temp
										.getString("add_nick_name"));
								entity.setAdd_time_str(temp
										.getString("add_time_str"));
								list.add(entity);

							}
						page++;
						xiazai2(page+"");}

						break;

					default:
						// One particular info string makes the handler offer a fresh login instead
						// of a toast.
						if (info.equals("令牌过期")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setTitle("您的账户已在另一端登录");
							builder.setMessage("是否重新登陆");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

											// Logs out of the chat service and closes MainActivity
											// through its static instance before opening
											// LoginActivity with free_login false in the extras.
											EMChatManager.getInstance()
													.logout();
											MainActivity.instance.finish();

											Intent i = new Intent(getActivity(),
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
	 * Entities shown in the list. handler2 fills it, the adapter holds this same list, and
	 * onItemClick reads it by position.
	 */
	private List<MyBusinessAgreementEntity> list = new ArrayList<MyBusinessAgreementEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.my_business_agreement_finish, null);
		ViewUtils.inject(this, v);
		share = new LoginShare(getActivity());
		agreement_finish_lv.setOnItemClickListener(this);
		// Clearing here keeps a recreated view from showing entries from an earlier load next to
		// the new ones.
		list.clear();
		xiazai1();
		xiazai2(page+"");
		return v;
	}

	/**
	 * Fetches the category list with a GET on a background thread and hands the text to handler1.
	 */
	private void xiazai1() {
		new Thread() {
			public void run() {
				String url = "https://backend.example/api/common/get_category_list";
				String result = HttpUtils.getStringFromServerByGet(url);
				Message m = new Message();
				m.obj = result;
				handler1.sendMessage(m);
			}

		}.start();

	}

	/**
	 * Posts the token, the page number and status "3" for one page after a two-second pause on the
	 * background thread, then hands the reply to handler2.
	 */
	private void xiazai2(final String pageNo) {

		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", share.getToken()));
		params.add(new BasicNameValuePair("page", pageNo));
		params.add(new BasicNameValuePair("status", "3"));

		new Thread() {
			public void run() {
				try {
					sleep(2000);
					MyHttpRequest mhr = new MyHttpRequest();
					String s = mhr
							.getHttpPost(
									"https://backend.example/api/agreement/my_task_list",
									params);
					Message m = new Message();
					m.obj = s;
					handler2.sendMessage(m);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}.start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes list directly, which matches the rows because the adapter draws from
		// the same list in the same order.
		MyBusinessAgreementEntity entity = list.get(position);
		Intent i = new Intent(getActivity(), Agreement_finish_details.class);
		i.putExtra("entity", entity);
		startActivity(i);
	}

	/**
	 * Draws agreement rows from the list it is given. getItem and getItemId are not used for
	 * lookup, since clicks read the fragment's list.
	 */
	public class MyListViewAdapter extends BaseAdapter {

		private List<MyBusinessAgreementEntity> list;

		public MyListViewAdapter(List<MyBusinessAgreementEntity> list) {
			this.list = list;

		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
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
			// Rows are reused: a new row is inflated and its views looked up once, then kept in a
			// ViewHolder tag for later rows.
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View
						.inflate(
								getActivity(),
								R.layout.my_business_agreement_finish_listview_item,
								null);
				vh.imgv_head = (ImageView) convertView
						.findViewById(R.id.agreement_finish_imgv_head);
				vh.tv_name = (TextView) convertView
						.findViewById(R.id.agreement_finish_name);
				vh.tv_state = (TextView) convertView
						.findViewById(R.id.agreement_finish_state);
				vh.tv_time = (TextView) convertView
						.findViewById(R.id.agreement_finish_time);
				vh.tv_agreement_name = (TextView) convertView
						.findViewById(R.id.agreement_finish_agreementname);
				vh.tv_description = (TextView) convertView
						.findViewById(R.id.agreement_finish_description);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.tv_name.setText(list.get(position).getAdd_nick_name());
			vh.tv_time.setText(list.get(position).getAdd_time_str());
			String industry = list.get(position).getIndustry();
			vh.tv_agreement_name.setText("");// 找不到类别时不留复用行的旧名称
			// Scans every category and shows, inside 《》, the name of the one whose id equals the
			// item's industry text. With no match, or with categories not yet loaded, the name
			// stays blank.
			try {
				// the category list may not have been loaded yet
				if (arr_industry == null || arr_industry.length() == 0) {

				} else {
					for (int i = 0; i < arr_industry.length(); i++) {
						JSONObject temp = (JSONObject) arr_industry.get(i);
						if (temp.getString("id").equals(industry)) {
							vh.tv_agreement_name.setText("《"
									+ temp.getString("name") + "》");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			vh.tv_description.setText(list.get(position).getContent());
			return convertView;
		}

		class ViewHolder {

			ImageView imgv_head;
			TextView tv_name;
			TextView tv_state;
			TextView tv_time;
			TextView tv_agreement_name;
			TextView tv_description;
		}
	}
}
