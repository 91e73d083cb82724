/*
 * Shows the agreements the user wrote as a list, loading every page from the server in one chained
 * run and dropping entries whose is_reponse is true. Two worker threads fetch data and post the
 * raw text to handlers on the main thread. xiazai1 fetches the category list once per view into
 * arr_industry, which getView uses for industry labels. xiazai2 fetches one page after a
 * two-second pause, and handler2 appends each page to list and asks for the next one until
 * is_end_page. onResume and pull-to-refresh clear list, bump chain and restart at page 1, so
 * replies from an older run are dropped.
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
 * 发现界面的协议
 */
public class WriteAgreemnt extends Fragment implements AdapterView.OnItemClickListener{

	/**
	 * Filled by ViewUtils.inject in onCreateView, and null before that.
	 */
	@ViewInject(R.id.found_agreement_write_lv)
	private XListView found_write_listview;
	/**
	 * Created in onCreateView and read by xiazai2 for the token, so xiazai2 must not run before
	 * the view exists.
	 */
	private LoginShare share;
	/**
	 * Next page number to request; handler2 increments it after each non-final page and sets it
	 * back to 1 on the final one.
	 */
	private int page = 1;
	private int chain;// 第几轮从第1页起的下载，只处理最新一轮的回答
	/**
	 * Category list from the server, each element an object with id and name; it stays null until
	 * handler1 gets status 0, and rows drawn before that show no industry label.
	 */
	private JSONArray arr_industry = null;
	
	@Override
	public void onResume() {
		super.onResume();
		// Clearing list and notifying first empties the view while the new run loads, so pages
		// from the previous run are not listed twice.
		list.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		// Incrementing chain before the request means any reply still in flight carries an older
		// value in arg1 and is ignored by handler2.
		chain++;
		xiazai2(page+"");
	}
	
	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Replies can arrive after the fragment is detached; getActivity is then null and
			// nothing is shown.
			if (getActivity() == null) {
				return;
			}
			String result = msg.obj.toString().trim();
			// The HttpUtils result counts as a network failure when it trims to empty, while
			// handler2 uses "-1" for the same purpose.
			if (result.equals("")) {
				Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					String info = json.getString("info");
					int status = json.getInt("status");
					switch (status) {
					case 0:
						String str = json.getString("data");
						JSONObject json_data = new JSONObject(str);
						// Only the array is stored and the adapter is not notified, so labels
						// appear when rows are next redrawn.
						arr_industry= json_data.getJSONArray("list");
						break;
						
					default:
						// One specific info text is replaced by a fixed short toast instead of
						// being shown as is.
						if(info.equals("令牌过期")){
							Toast.makeText(getActivity(), "lpf5", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
						}
						break;
					}
				} catch (JSONException e) {
					// On malformed JSON, arr_industry keeps its previous value.
					e.printStackTrace();
				}
			}
		}
	};
	
	private List<FoundAgreementEntity> list = new ArrayList<FoundAgreementEntity>();
	/**
	 * adapter holds the same list object, so adding to list and notifying is enough to update
	 * rows.
	 */
	private ListViewAdapter adapter = new ListViewAdapter(list);
	private Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null || msg.arg1 != chain) {// 界面已离开，或已重新下载
				return;
			}
			// msg.obj comes from MyHttpRequest.getHttpPost, and a trimmed "-1" is treated as its
			// failure marker here.
			String result = msg.obj.toString().trim();
			if (result.equals("-1")) {
				Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					String info = json.getString("info");
					int status = json.getInt("status");
					switch (status) {
					case 0:
						String str = json.getString("data");
						JSONObject json_data = new JSONObject(str);
						
						JSONArray arr= json_data.getJSONArray("list");
						boolean is_end_page = json_data.getBoolean("is_end_page");
						
						// Example with three pages: pages 1 and 2 come back with is_end_page
						// false, so page goes to 2, then 3. Page 3 is final, so the adapter is
						// set, onLoad is called and page returns to 1. Each request waits two
						// seconds first, so about six seconds pass.
						if(is_end_page){
							for (int i = 0; i < arr.length(); i++) {
								FoundAgreementEntity entity = new FoundAgreementEntity();
								JSONObject json_temp = (JSONObject)arr.get(i);
								boolean is_reponse = json_temp.getBoolean("is_reponse");
								// Entries already responded to are skipped, so a page may add
								// fewer rows than arr holds, or none.
								if(is_reponse){
									continue;
								}
								entity.setId(json_temp.getString("id"));
								entity.setName(json_temp.getString("name"));
								entity.setContent(json_temp.getString("content"));
								entity.setAdd_time(json_temp.getString("add_time"));
								entity.setUpd_time(json_temp.getString("upd_time"));
								entity.setAdd_uid(json_temp.getString("add_uid"));
								entity.setLaw_uid(json_temp.getString("law_uid"));
								entity.setStatus(json_temp.getString("status"));
								entity.setFinish_time(json_temp.getString("finish_time"));
								entity.setService_id(json_temp.getString("service_id"));
								entity.setResponse_uid(json_temp.getString("response_uid"));
								entity.setResponse_time(json_temp.getString("response_time"));
								entity.setAccept_uid(json_temp.getString("accept_uid"));
								entity.setGt_str(json_temp.getString("gt_str"));
								entity.setHy_star(json_temp.getString("hy_star"));
								entity.setFinish(json_temp.getString("finish"));
								entity.setLaw_finish(json_temp.getString("law_finish"));
								entity.setStar(json_temp.getString("star"));
								entity.setType(json_temp.getString("type"));
								entity.setChat_id(json_temp.getString("chat_id"));
								entity.setChat_name(json_temp.getString("chat_name"));
								entity.setMoney(json_temp.getString("money"));
								entity.setLaw_finish_time(json_temp.getString("law_finish_time"));
								entity.setIs_pay(json_temp.getString("is_pay"));
								entity.setIndustry(json_temp.getString("industry"));
								entity.setIs_user_comment(json_temp.getString("is_user_comment"));
								entity.setIs_lawyer_comment(json_temp.getString("is_lawyer_comment"));
								entity.setAdd_time_str(json_temp.getString("add_time_str"));
								entity.setHead_pic(json_temp.getString("head_pic"));
								entity.setAdd_nick_name(json_temp.getString("add_nick_name"));
								entity.setIs_reponse(json_temp.getBoolean("is_reponse"));
								list.add(entity);
							}
							// setAdapter is called only here, on the final page; earlier pages
							// just fill list.
							found_write_listview.setAdapter(adapter);
							// Runs once per run, after the last page; onLoadMore also calls it
							// directly.
							found_write_listview.onLoad();
							page = 1;
						}else{
							for (int i = 0; i < arr.length(); i++) {
								FoundAgreementEntity entity = new FoundAgreementEntity();
								JSONObject json_temp = (JSONObject)arr.get(i);
								boolean is_reponse = json_temp.getBoolean("is_reponse");
								if(is_reponse){
									continue;
								}
								entity.setId(json_temp.getString("id"));
								entity.setName(json_temp.getString("name"));
								entity.setContent(json_temp.getString("content"));
								entity.setAdd_time(json_temp.getString("add_time"));
								entity.setUpd_time(json_temp.getString("upd_time"));
								entity.setAdd_uid(json_temp.getString("add_uid"));
								entity.setLaw_uid(json_temp.getString("law_uid"));
								entity.setStatus(json_temp.getString("status"));
								entity.setFinish_time(json_temp.getString("finish_time"));
								entity.setService_id(json_temp.getString("service_id"));
								entity.setResponse_uid(json_temp.getString("response_uid"));
								entity.setResponse_time(json_temp.getString("response_time"));
								entity.setAccept_uid(json_temp.getString("accept_uid"));
								entity.setGt_str(json_temp.getString("gt_str"));
								entity.setHy_star(json_temp.getString("hy_star"));
								entity.setFinish(json_temp.getString("finish"));
								entity.setLaw_finish(json_temp.getString("law_finish"));
								entity.setStar(json_temp.getString("star"));
								entity.setType(json_temp.getString("type"));
								entity.setChat_id(json_temp.getString("chat_id"));
								entity.setChat_name(json_temp.getString("chat_name"));
								entity.setMoney(json_temp.getString("money"));
								entity.setLaw_finish_time(json_temp.getString("law_finish_time"));
								entity.setIs_pay(json_temp.getString("is_pay"));
								entity.setIndustry(json_temp.getString("industry"));
								entity.setIs_user_comment(json_temp.getString("is_user_comment"));
								entity.setIs_lawyer_comment(json_temp.getString("is_lawyer_comment"));
								entity.setAdd_time_str(json_temp.getString("add_time_str"));
								entity.setHead_pic(json_temp.getString("head_pic"));
								entity.setAdd_nick_name(json_temp.getString("add_nick_name"));
								entity.setIs_reponse(json_temp.getBoolean("is_reponse"));
								list.add(entity);
							}
							
							// Rows from non-final pages show as they arrive only when the adapter
							// is already attached from an earlier run.
							adapter.notifyDataSetChanged();
							page++;
							// Requests the next page, and xiazai2 captures the unchanged chain
							// again, so the run continues until the server reports the end page.
							xiazai2(page+"");
						}
						break;
						
					default:
						// Error info is toasted except for the same text handler1 special-cases,
						// which is dropped silently here; the chained run stops either way.
						if(!info.equals("令牌过期")){
							Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
						}
						break;
					}
				} catch (JSONException e) {
					// A parse error also ends the run, leaving the pages already added in list.
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.found_agreemnt_write, null);
		// Binds the @ViewInject fields from v, so found_write_listview must not be used before
		// this.
		ViewUtils.inject(this, v);
		share = new LoginShare(getActivity());
		// The category list is fetched once per view creation, while the agreement list is
		// reloaded on every onResume.
		xiazai1();
		found_write_listview.setOnItemClickListener(this);
		found_write_listview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Same reset as onResume: empty list, bump chain, restart at page 1.
				list.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				chain++;
				xiazai2(page+"");
			}
			
			@Override
			public void onLoadMore() {
				// handler2 already loads all pages on its own, so load-more has nothing to fetch
				// and only calls onLoad.
				found_write_listview.onLoad();
			}
		});
		found_write_listview.setPullLoadEnable(true);
		found_write_listview.setPullRefreshEnable(true); 
		return v;
	}

	// 下载行业标签
	private void xiazai1() {
		new Thread() {

			@Override
			public void run() {
				// Runs off the main thread because Android does not allow network calls there; the
				// reply goes back through handler1.
				String url = "https://service.example/api/common/get_category_list";
				String result = HttpUtils.getStringFromServerByGet(url);
				Message m = new Message();
				m.obj = result;
				handler1.sendMessage(m);
			}
		}.start();
	}
	
	// 我写的协议
	private void xiazai2(final String pageNo) {
		final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Captures chain on the calling thread so the reply can be matched to the run that asked
		// for it, even if chain changes meanwhile.
		final int c = chain;
		// The token is read when the request is built, not when it is sent.
		params.add(new BasicNameValuePair("token", share.getToken()));
		params.add(new BasicNameValuePair("type", "1"));
		params.add(new BasicNameValuePair("page", pageNo));
		new Thread() {

			@Override
			public void run() {
				try {
					// Each page waits two seconds before the request. An interrupt here skips the
					// request and no reply is posted, so the run stops.
					Thread.sleep(2000);
					MyHttpRequest myhttp = new MyHttpRequest();
					String result = myhttp.getHttpPost("https://service.example/api/agreement/find_agreement_list",params);
					Message m = new Message();
					m.obj = result;
					// arg1 carries the captured chain value for handler2's staleness check.
					m.arg1 = c;
					handler2.sendMessage(m);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Renders rows from the list it was given, which here is the fragment's own list; getCount
	 * returns 0 for a null list.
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
			// Row views are inflated and looked up only when no view is recycled; recycled rows
			// reuse the ViewHolder stored as their tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(getActivity(),R.layout.found_agreement_write_item, null);
				vh.imgv_head = (ImageView) convertView.findViewById(R.id.found_agreement_write_imgv_head);
				vh.tv_name = (TextView) convertView.findViewById(R.id.found_agreement_write_tv_name);
				vh.tv_time = (TextView) convertView.findViewById(R.id.found_agreement_write_tv_time);
				vh.tv_industry = (TextView) convertView.findViewById(R.id.found_agreement_write_tv_industry);
				vh.tv_description = (TextView) convertView.findViewById(R.id.found_agreement_write_tv_description);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			//头像
			if(entity.get(position).getHead_pic().equals("")){
				// An empty head_pic shows the bundled default head image; otherwise BitmapUtils
				// loads the image from the head_pic address.
				vh.imgv_head.setImageDrawable(getResources().getDrawable(R.drawable.head));
			}else{
				BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
				bitmapUtils.display(vh.imgv_head, entity.get(position).getHead_pic());
			}
			//名字
			vh.tv_name.setText(entity.get(position).getAdd_nick_name());
			//时间
			vh.tv_time.setText(entity.get(position).getAdd_time_str());
			
			try {
				// Looks up the row's industry id among the category entries and shows the matching
				// name in brackets. If arr_industry is null or no id matches, tv_industry keeps
				// whatever text it already had.
				if(arr_industry != null && arr_industry.length()!=0){
					for (int i = 0; i < arr_industry.length(); i++) {
						JSONObject temp = (JSONObject) arr_industry.get(i);
						if(entity.get(position).getIndustry().equals(temp.get("id"))){
								vh.tv_industry.setText("["+temp.getString("name")+"]");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			vh.tv_description.setText(entity.get(position).getContent());

			return convertView;
		}

		class ViewHolder {
			ImageView imgv_head;
			TextView tv_name;
			TextView tv_time;
			TextView tv_industry;
			TextView tv_description;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is one ahead of the index in list, so 1 is subtracted; the tapped entity is
		// passed to WriteAgreementDetails as the "entity" extra.
		FoundAgreementEntity entity = list.get(position-1);
		Intent intent = new Intent(getActivity(),WriteAgreementDetails.class);
		intent.putExtra("entity", entity);
		startActivity(intent);
	}
}
