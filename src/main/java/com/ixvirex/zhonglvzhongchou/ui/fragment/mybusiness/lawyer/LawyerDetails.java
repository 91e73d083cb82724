/*
 * Shows one lawyer's profile screen. The two prices come straight from the starting intent, while
 * the name, photo, star rating, specialties and past cases are fetched from the server. onCreate
 * fills in the prices, then getLawyerDetails sends the token and lawyer id on a worker thread and
 * passes the raw reply to the handler, which parses it on the main thread and fills the views. The
 * parsed lawyer and the case list are kept in fields that the click listeners read later. The case
 * list is drawn by an inner adapter and then stretched to its full height.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.LawyerCaseListEntity;
import com.ixvirex.zhonglvzhongchou.entity.LawyerDetailsEntity;
import com.ixvirex.zhonglvzhongchou.entity.LawyerServiceListEntity;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer.pay.LawyerPayConsult;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer.tocall.LawyerCallDetails;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;
import com.ixvirex.zhonglvzhongchou.util.headimgv.CustomShapeImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LawyerDetails extends Activity implements View.OnClickListener {

	@ViewInject(R.id.lawyer_details_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.lawyer_details_ll_online)
	private LinearLayout ll_online;
	@ViewInject(R.id.lawyer_details_ll_call)
	private LinearLayout ll_call;

	@ViewInject(R.id.lawyer_details_tv_success_case)
	private TextView bt_case;
	@ViewInject(R.id.lawyer_details_imgv_head)
	private CustomShapeImageView imgv_head;
	@ViewInject(R.id.lawyer_details_tv_lawyername)
	private TextView tv_name;
	@ViewInject(R.id.lawyer_details_imgv_star1)
	private ImageView imgv_star1;
	@ViewInject(R.id.lawyer_details_imgv_star2)
	private ImageView imgv_star2;
	@ViewInject(R.id.lawyer_details_imgv_star3)
	private ImageView imgv_star3;
	@ViewInject(R.id.lawyer_details_imgv_star4)
	private ImageView imgv_star4;
	@ViewInject(R.id.lawyer_details_imgv_star5)
	private ImageView imgv_star5;
	@ViewInject(R.id.lawyer_details_tv_goodat1)
	private TextView tv_goodat1;
	@ViewInject(R.id.lawyer_details_tv_goodat2)
	private TextView tv_goodat2;
	@ViewInject(R.id.lawyer_details_tv_goodat3)
	private TextView tv_goodat3;
	@ViewInject(R.id.lawyer_details_tv_online_price)
	private TextView tv_online_price;
	@ViewInject(R.id.lawyer_details_tv_call_price)
	private TextView tv_call_price;
	@ViewInject(R.id.lawyer_details_lv_success_case)
	private ListView case_listview;
	@ViewInject(R.id.lawyer_details_tv_not_case)
	private TextView tv_not_case;

	/**
	 * Form fields for the details request, rebuilt on each getLawyerDetails call and read by its
	 * worker thread.
	 */
	private List<BasicNameValuePair> params;
	/**
	 * Set only by a status 0 reply and null until then, which is what onClick checks before
	 * opening a consultation.
	 */
	private LawyerDetailsEntity lawyer;
	/**
	 * Shared by MyCaseAdapter and the row click listener, so a row position indexes this list
	 * directly; each successful reply appends its cases to it.
	 */
	private List<LawyerCaseListEntity> list_case = new ArrayList<>();
	private String lawyerId;
	private String onlineMoney;
	/**
	 * Kept as the raw intent string: it is multiplied by 30 for the price label and passed on
	 * unchanged to the call screen.
	 */
	private String callMoney;
	private LoginShare share;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views; msg.obj carries the reply string from the worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.obj must be non-null here; trim drops surrounding whitespace so the "-1" check
			// still matches a padded reply.
			String s = msg.obj.toString().trim();
			// A reply of "-1" (the request failed) is a network failure and nothing else on the screen
			// changes.
			if (s.equals("-1")) {
				Toast.makeText(LawyerDetails.this, R.string.network_error,Toast.LENGTH_SHORT).show();
			} else {
				JSONObject o;
				try {
					// Any missing key or bad JSON stops processing at that point and is only
					// printed, so views already set before the failure keep their new values.
					o = new JSONObject(s);
					String info = o.getString("info");
					int status = o.getInt("status");
					// Status 0 means success; any other status only shows the server's info text
					// as a toast.
					switch (status) {
					case 0:
						JSONObject o1 = o.getJSONObject("data");
						Gson gson = new Gson();
						// Gson fills the entity's own fields from data; the case and service
						// arrays are read by hand below.
						lawyer = gson.fromJson(o1.toString(),
								LawyerDetailsEntity.class);
						JSONArray o_case = o1.getJSONArray("case_list");
						// An empty case_list shows the no-case label instead of the list.
						if (o_case.length() != 0) {
							tv_not_case.setVisibility(View.GONE);
							for (int i = 0; i < o_case.length(); i++) {
								LawyerCaseListEntity lawyer_case = new LawyerCaseListEntity();
								JSONObject temp = (JSONObject) o_case.get(i);
								lawyer_case.setId(temp.getString("id"));
								lawyer_case.setRuid(temp.getString("ruid"));
								lawyer_case.setName(temp.getString("name"));
								lawyer_case.setDate(temp.getString("date"));
								lawyer_case.setContent(temp
										.getString("content"));
								lawyer_case.setUpd_time(temp
										.getString("upd_time"));
								list_case.add(lawyer_case);
							}
							// The adapter wraps the same list object the row listener reads, and
							// the height is fixed afterwards so every row is laid out.
							case_listview.setAdapter(new MyCaseAdapter(list_case));
							setListViewHeightBasedOnChildren(case_listview);
						} else {
							tv_not_case.setVisibility(View.VISIBLE);
						}
						JSONArray o_service = o1.getJSONArray("service_list");
						for (int j = 0; j < o_service.length(); j++) {
							LawyerServiceListEntity lawyer_sercvice = new LawyerServiceListEntity();
							JSONObject temp = (JSONObject) o_service.get(j);
							lawyer_sercvice.setId(temp.getString("id"));
							lawyer_sercvice.setName(temp.getString("name"));
							lawyer_sercvice.setDescription(temp.getString("description"));
						}
						// An empty head_pic shows the bundled default head image; any other value
						// is handed to BitmapUtils to load into the view.
						if(lawyer.getHead_pic().equals("")){
							imgv_head.setImageDrawable(getResources().getDrawable(R.drawable.head));
						}else{
							BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
							bitmapUtils.display(imgv_head, lawyer.getHead_pic());
						}
						tv_name.setText(lawyer.getNick_name());
						// star is a string: "N" for N from 1 to 5 lights the first N star images,
						// e.g. "3" fills star1 to star3. "0" or any other value changes none of
						// them, leaving the layout's images.
						if(!lawyer.getStar().equals("0")){
							if(lawyer.getStar().equals("1")){
								imgv_star1.setImageResource(R.drawable.lawyerstar_pre);
							}else if(lawyer.getStar().equals("2")){
								imgv_star1.setImageResource(R.drawable.lawyerstar_pre);
								imgv_star2.setImageResource(R.drawable.lawyerstar_pre);
							}else if(lawyer.getStar().equals("3")){
								imgv_star1.setImageResource(R.drawable.lawyerstar_pre);
								imgv_star2.setImageResource(R.drawable.lawyerstar_pre);
								imgv_star3.setImageResource(R.drawable.lawyerstar_pre);
							}else if(lawyer.getStar().equals("4")){
								imgv_star1.setImageResource(R.drawable.lawyerstar_pre);
								imgv_star2.setImageResource(R.drawable.lawyerstar_pre);
								imgv_star3.setImageResource(R.drawable.lawyerstar_pre);
								imgv_star4.setImageResource(R.drawable.lawyerstar_pre);
							}else if(lawyer.getStar().equals("5")){
								imgv_star1.setImageResource(R.drawable.lawyerstar_pre);
								imgv_star2.setImageResource(R.drawable.lawyerstar_pre);
								imgv_star3.setImageResource(R.drawable.lawyerstar_pre);
								imgv_star4.setImageResource(R.drawable.lawyerstar_pre);
								imgv_star5.setImageResource(R.drawable.lawyerstar_pre);
								
							}
						}

						String[] good_at_show = lawyer.getGood_at_str();
						String goodat1, goodat2, goodat3;
						// This placeholder is overwritten by every non-empty case below; e.g. with
						// two specialties it briefly holds the bracketed list, then the first
						// item.
						tv_goodat1.setText(Arrays.toString(lawyer.getGood_at_str()));
						// More than three specialties still shows only the first three; e.g. four
						// items show items 0, 1 and 2.
						if (good_at_show.length >= 3) {
							goodat1 = good_at_show[0];
							goodat2 = good_at_show[1];
							goodat3 = good_at_show[2];
							tv_goodat1.setText(goodat1);
							tv_goodat2.setText(goodat2);
							tv_goodat3.setText(goodat3);

							tv_goodat1.setVisibility(View.VISIBLE);
							tv_goodat2.setVisibility(View.VISIBLE);
							tv_goodat3.setVisibility(View.VISIBLE);
						} else if (good_at_show.length == 2) {
							goodat1 = good_at_show[0];
							goodat2 = good_at_show[1];

							tv_goodat1.setText(goodat1);
							tv_goodat2.setText(goodat2);

							tv_goodat1.setVisibility(View.VISIBLE);
							tv_goodat2.setVisibility(View.VISIBLE);
							tv_goodat3.setVisibility(View.GONE);

						} else if (good_at_show.length == 1) {
							goodat1 = good_at_show[0];

							tv_goodat1.setText(goodat1);

							tv_goodat1.setVisibility(View.VISIBLE);
							tv_goodat2.setVisibility(View.GONE);
							tv_goodat3.setVisibility(View.GONE);

						} else if (good_at_show.length == 0) {
							tv_goodat1.setVisibility(View.GONE);
							tv_goodat2.setVisibility(View.GONE);
							tv_goodat3.setVisibility(View.GONE);
						}
						break;
					default:
						Toast.makeText(LawyerDetails.this, info, Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject fills the @ViewInject fields.
		setContentView(R.layout.lawyer_details);
		ViewUtils.inject(this);
		share = new LoginShare(this);
		Intent intent = getIntent();
		// The extras "id", "online" and "call" are all read as strings.
		lawyerId = intent.getStringExtra("id");
		onlineMoney = intent.getStringExtra("online");
		callMoney = intent.getStringExtra("call");

		tv_online_price.setText("图文咨询" + onlineMoney + "元/次");
		// Worked example: a call extra of "2" shows 语音咨询60元/30分钟. The call extra must hold a whole
		// number, or parseInt throws here.
		tv_call_price.setText("语音咨询"+ (Integer.parseInt(callMoney)*30) +"元/30分钟");

		// The request runs in the background, so the listeners below are attached before any reply
		// can arrive.
		getLawyerDetails(lawyerId);
		case_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LawyerCaseListEntity entity = list_case.get(position);
				Intent intent = new Intent(LawyerDetails.this,
						LawyerCaseDetails.class);
				// putExtra only accepts this entity because LawyerCaseListEntity is serializable
				// or parcelable; the case screen reads it back under "entity".
				intent.putExtra("entity", entity);
				startActivity(intent);
			}
		});
		imgv_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	private void getLawyerDetails(final String id) {
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", share.getToken()));
		params.add(new BasicNameValuePair("lawyer_id", id));
		new Thread() {
			public void run() {
				// Whatever string this call returns is posted unchanged; the handler treats "-1"
				// as a failed request.
				String s = MyHttpRequest.getHttpPost("https://api.example/api/uc/view_law", params);
				Message m = new Message();
				m.obj = s;
				handler.sendMessage(m);
			};
		}.start();
	}

	/**
	 * 根据子项动态设置ListView的高度
	 * **/
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			// Each row is built fresh through the adapter and measured with measure(0, 0), so rows
			// report their natural height without a parent width limit.
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Dividers sit only between rows, hence count minus one; e.g. three rows of 100 px
			// with a 2 px divider give 300 + 2 × 2 = 304 px.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}

	@Override
	@OnClick({ R.id.lawyer_details_ll_online, R.id.lawyer_details_ll_call })
	public void onClick(View v) {
		// Both consultations need the lawyer's name, which only arrives with the details.
		if (lawyer == null) {
			return;
		}
		Intent iOnline,iCall;
		switch (v.getId()) {
		case R.id.lawyer_details_ll_online://图文
			// The text consultation screen receives the id, the lawyer's name and the per-session
			// price taken from the intent.
			iOnline = new Intent(LawyerDetails.this,LawyerPayConsult.class);
			iOnline.putExtra("id", lawyerId);
			iOnline.putExtra("name", lawyer.getNick_name());
			iOnline.putExtra("money", onlineMoney);
			startActivity(iOnline);
			break;
		case R.id.lawyer_details_ll_call://语音
			// The call screen receives the raw call price, not the ×30 label value, plus the phone
			// number from the parsed details.
			iCall = new Intent(LawyerDetails.this,LawyerCallDetails.class);
			iCall.putExtra("id", lawyerId);
			iCall.putExtra("callMoney", callMoney);
			iCall.putExtra("name", lawyer.getNick_name());
			iCall.putExtra("phone", lawyer.getPhone());
			startActivity(iCall);
			break;
		}

	}
	
	/**
	 * Lists each case's name as a title, with its content below; the row click listener reads
	 * list_case directly rather than going through getItem or getItemId.
	 */
	private class MyCaseAdapter extends BaseAdapter {
		private List<LawyerCaseListEntity> entity;

		public MyCaseAdapter(List<LawyerCaseListEntity> entity) {
			super();
			this.entity = entity;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView shows no rows.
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
			// Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(LawyerDetails.this,R.layout.lawyer_details_case_item, null);
				vh.tv_title = (TextView) convertView
						.findViewById(R.id.lawyer_details_case_lv_tiem_tv_title);
				vh.tv_content = (TextView) convertView
						.findViewById(R.id.lawyer_details_case_lv_tiem_tv_content);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv_title.setText(entity.get(position).getName());
			vh.tv_content.setText(entity.get(position).getContent());

			return convertView;
		}

		class ViewHolder {
			TextView tv_title;
			TextView tv_content;
		}
	}

}
