/*
 * Shows the signed-in user's resolved questions as a list that is fetched again every time the
 * fragment resumes. onCreateView injects the list view and creates the LoginShare that supplies
 * the token. onResume then empties the shown list and calls xiazai, whose worker thread posts the
 * raw response string to handler. The handler parses it, keeps only entries whose is_finish is
 * "1", and sets a fresh MyListViewAdapte over the shared list field, or else shows a network
 * error, a re-login dialog or the server's info message.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.qanda;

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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.MyBusinessQAndAEntity;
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

public class QAndA_finish extends Fragment {
	@ViewInject(R.id.qanda_finish_listview)
	private ListView qanda_finish_lv;

	private List<MyBusinessQAndAEntity> list = new ArrayList<MyBusinessQAndAEntity>();

	private LoginShare share;

	private List<BasicNameValuePair> params;

	private MyListViewAdapte adapter;
	private int qanda_position;

	/**
	 * Created with no looper argument, so it runs on the thread that built the fragment, and the
	 * list and list view are never touched by the download thread. It returns early once the
	 * fragment is detached, because the toasts, dialog and adapter all need getActivity().
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (getActivity() == null) {
				return;
			}

			String obj = msg.obj.toString().trim();
			Log.e("aa", "qanda_fin" + obj);
			// A result of exactly "-1" is reported as a network error; any other string is parsed
			// as JSON.
			if (obj.equals("-1")) {
				Toast.makeText(getActivity(), R.string.network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject o = new JSONObject(obj);
					String info = o.getString("info");
					// getString and getInt throw JSONException when a key is absent, which jumps
					// to the catch before the list is cleared and leaves the screen unchanged.
					int status = o.getInt("status");
					switch (status) {
					case 0:
						String json = o.getString("data");
						JSONObject jsonObject = new JSONObject(json);
						JSONArray jsonArray = jsonObject.getJSONArray("list");
						list.clear();// 回答即整个列表：重叠的两次载入不会重复
						// An item missing any field read below throws, which ends the loop and
						// skips setAdapter for this response. Example: items with is_finish "1",
						// "0", "1" give two rows here, and the "0" item belongs to the unfinished
						// list instead.
						for (int i = 0; i < jsonArray.length(); i++) {
							MyBusinessQAndAEntity entity = new MyBusinessQAndAEntity();
							JSONObject json_temp = (JSONObject) jsonArray
									.get(i);
							if (!json_temp.getString("is_finish").equals("1")) continue;// 只留已解决的
							entity.setId(json_temp.getString("id"));
							entity.setQuestion(json_temp
									.getString("question"));
							entity.setAdd_time(json_temp
									.getString("add_time"));
							entity.setAdd_uid(json_temp.getString("add_uid"));
							entity.setAccept_uid(json_temp
									.getString("accept_uid"));
							entity.setChat_id(json_temp.getString("chat_id"));
							entity.setStatus(json_temp.getString("status"));
							entity.setStar(json_temp.getString("star"));
							entity.setGt_str(json_temp.getString("gt_str"));
							entity.setHy_star(json_temp.getString("hy_star"));
							entity.setIs_free(json_temp.getString("is_free"));
							entity.setIs_hide(json_temp.getString("is_hide"));
							entity.setMoney(json_temp.getString("money"));
							entity.setIs_pay(json_temp.getString("is_pay"));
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
							entity.setReponse_time(json_temp
									.getString("reponse_time"));
							entity.setHead_pic(json_temp.getString("head_pic"));
							entity.setNick_name(json_temp
									.getString("nick_name"));
							entity.setAdd_time_str(json_temp
									.getString("add_time_str"));
							list.add(entity);

						}
						// The new adapter wraps the list field itself, so the clear in onResume
						// empties it directly.
						qanda_finish_lv
						.setAdapter(new MyListViewAdapte(list));
						break;

					default:
						// Any non-zero status is an error: only the token-expired info text asks
						// for a fresh login, and every other message is shown as a toast.
						if (info.equals("令牌过期")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setTitle("您的账户已在另一端登录");
							builder.setMessage("是否重新登陆");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Signs out of chat and finishes the static
											// MainActivity instance before starting the login
											// screen.
											EMChatManager.getInstance().logout();
											MainActivity.instance.finish();
											Intent intent = new Intent(
													getActivity(),
													LoginActivity.class);
											Bundle bundle = new Bundle();
											bundle.putBoolean("free_login",
													false);
											intent.putExtras(bundle);
											startActivity(intent);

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

	@Override
	public void onResume() {
		super.onResume();
		// Clears the list the current adapter shares and notifies it, so old rows disappear while
		// the new request is in flight.
		list.clear();
		if (qanda_finish_lv.getAdapter() != null) ((BaseAdapter) qanda_finish_lv.getAdapter()).notifyDataSetChanged();
		xiazai();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.my_business_qanda_finish, null);
		ViewUtils.inject(this, rootView);
		// share must exist before onResume calls xiazai, which reads the token from it;
		// onCreateView runs before onResume in the fragment lifecycle.
		share = new LoginShare(getActivity());
		return rootView;
	}

	// Loads the first page of the question list in the background
	private void xiazai() {
		// params is rebuilt on each call and read by the thread below, and only page 1 is ever
		// requested.
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", share.getToken()));
		params.add(new BasicNameValuePair("page", "1"));

		new Thread() {

			@Override
			public void run() {
				MyHttpRequest myHttpRequest = new MyHttpRequest();
				String str = myHttpRequest.getHttpPost(
						"https://api.example/api/law/myquestionlist", params);
				Message msg = new Message();
				msg.obj = str;
				// Passing the result to handler moves parsing and all view updates off this worker
				// thread.
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Binds rows to the list it was given, looked up by position only.
	 */
	public class MyListViewAdapte extends BaseAdapter {

		private List<MyBusinessQAndAEntity> entity;

		public MyListViewAdapte(List<MyBusinessQAndAEntity> entity) {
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
			// A row is inflated and its views are cached in a ViewHolder tag once; recycled rows
			// reuse that holder.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.my_business_qanda_finish_listview_item, null);
				vh.imgv_head = (ImageView) convertView
						.findViewById(R.id.qanda_finish_imgv_head);
				vh.tv_name = (TextView) convertView
						.findViewById(R.id.qanda_finish_name);
				vh.tv_state = (TextView) convertView
						.findViewById(R.id.qanda_finish_state);
				vh.tv_time = (TextView) convertView
						.findViewById(R.id.qanda_finish_time);
				vh.tv_description = (TextView) convertView
						.findViewById(R.id.qanda_finish_description);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// Both branches set the image, so a recycled row never keeps the previous avatar: an
			// empty head_pic uses the bundled head drawable, otherwise BitmapUtils loads the URL
			// into the view.
			if (entity.get(position).getHead_pic().equals(""))
			{
				vh.imgv_head
				.setImageDrawable(getResources().getDrawable(
						R.drawable.head));
			}else{
				BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
				bitmapUtils.display(vh.imgv_head, entity.get(position).getHead_pic());
			}
			vh.tv_name.setText(entity.get(position).getNick_name());
			vh.tv_time.setText(entity.get(position).getAdd_time_str());
			vh.tv_description.setText(entity.get(position).getQuestion());

			return convertView;
		}

		class ViewHolder {
			public ImageView imgv_head;
			public TextView tv_description;
			public TextView tv_name;
			public TextView tv_state;
			public TextView tv_time;
		}
	}
}
