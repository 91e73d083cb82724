/*
 * Shows a searchable list of lawyers. The screen asks a search endpoint for lawyers page by page,
 * filtered by an optional name, a star level from 1 to 5 and a skill id, and lists each result
 * with its prices and up to three skill labels. Every search goes through getLawyer, which posts
 * on a worker thread and hands the reply to handler_lawyer on the main thread. That handler
 * appends the page to list_lawyer and calls getLawyer for the next page until a reply marks the
 * last page. The pickers, the search button and that chain all share the fields star, goodatid,
 * keyword, page and request. The skill picker is filled from a second request whose reply goes to
 * handler, while the star picker is built locally.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.LawEntity;
import com.ixvirex.zhonglvzhongchou.entity.LawyerEntity;
import com.ixvirex.zhonglvzhongchou.util.HttpUtils;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;
import com.ixvirex.zhonglvzhongchou.util.address.OptionsPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查找律师页面
 * 
 */
public class SearchLawyer extends Activity implements View.OnClickListener {
	private ProgressDialog pd;
	/**
	 * Supplies the token sent with each lawyer search, so it must exist before the first getLawyer
	 * call in onCreate.
	 */
	private LoginShare share;
	/**
	 * This field and the views below are bound by ViewUtils.inject in onCreate from the
	 * search_lawyer layout.
	 */
	@ViewInject(R.id.mybusiness_search_lawyer_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.mybusiness_search_lawyer_imgv_search)
	private ImageView imgv_search;
	@ViewInject(R.id.mybusiness_search_lawyer_bt_most_start)
	private Button bt_star;
	@ViewInject(R.id.mybusiness_search_lawyer_bt_goodat)
	private Button bt_goodat;
	@ViewInject(R.id.mybusiness_search_lawyer_listview)
	private ListView lv_lawyer;
	@ViewInject(R.id.mybusiness_search_lawyer_edt_content)
	private EditText edt_content;

	/**
	 * Page number of the next request. It starts at 1 and handler_lawyer raises it while replies
	 * are not the last page.
	 */
	private int page = 1;
	/**
	 * Empty for no star filter, otherwise the number of stars picked, "1" to "5".
	 */
	private String star = "";
	/**
	 * Id of the picked skill as text, or empty for no skill filter. The skill picker sets it from
	 * list.
	 */
	private String goodatid = "";
	// 本次搜索的姓名，后面几页沿用
	private String keyword = "";
	/**
	 * Labels of one to five stars. A label's length is the star value, so index 2, "★★★", gives
	 * star "3".
	 */
	private ArrayList<String> startOptionItems;
	private OptionsPopupWindow startOptions;
	/**
	 * Skill names in the same order as list, so one picker index selects both the name here and
	 * the id in list.
	 */
	private ArrayList<String> goodAtOptionItems;
	private OptionsPopupWindow goodAtOptions;
	/**
	 * All rows of the current search across its pages. The adapter, the item click and
	 * handler_lawyer share this one list.
	 */
	private List<LawyerEntity> list_lawyer = new ArrayList<LawyerEntity>();
	private ListViewAdapter adapter;
	/**
	 * Rebuilt by each getLawyer call and read by the worker thread it starts.
	 */
	private List<BasicNameValuePair> params_getlawyer;
	// 最近一次请求的编号：新的搜索开始后，前一次搜索还没回来的页不再处理
	private int request = 0;
	/**
	 * 搜索律师的 listview
	 */
	private Handler handler_lawyer = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Example: a chain's reply for request 3 is still in flight when the star picker calls
			// getLawyer, which makes request 4. When the reply for 3 reaches this check, its page
			// is not added.
			if (msg.arg1 != request) {
				return;
			}
			// msg.obj is the reply text from the worker thread. It is trimmed before the "-1"
			// check and the JSON parsing.
			String s = msg.obj.toString().trim();
			LawyerEntity law_entity = null;
			Log.e("aaq", "lawyer" + s);

			// "-1" is a network failure.
			if (s.equals("-1")) {
				Toast.makeText(SearchLawyer.this, R.string.network_error, Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					JSONObject json;
					json = new JSONObject(s);
					String info = json.getString("info");
					int status = json.getInt("status");

					// Status 0 carries data.list and data.is_end_page. Any other status shows the
					// server's info text and requests no further page, so the chain for this
					// search stops there.
					switch (status) {
					case 0:
						String data = json.getString("data");
						JSONObject data_json = new JSONObject(data);
						JSONArray jsonarr = data_json.getJSONArray("list");
						boolean is_end_page = data_json
								.getBoolean("is_end_page");
						/**
						 * 如果is_end_page为true 就表示现在请求结束 不再发起请求
						 */
						if (is_end_page) {
							// Both branches build a LawyerEntity from the same seven fields of
							// each list item. If a field is missing, a JSONException goes to the
							// catch below and the rest of the reply is skipped.
							for (int i = 0; i < jsonarr.length(); i++) {
								law_entity = new LawyerEntity();
								JSONObject temp = (JSONObject) jsonarr.get(i);
								law_entity.setId(temp.getInt("id"));
								law_entity.setHead_pic(temp
										.getString("head_pic"));
								law_entity.setNick_name(temp
										.getString("nick_name"));
								law_entity.setStar(temp.getString("star"));
								law_entity
										.setGood_at_idr(temp
												.getString("good_at_idr"));
								law_entity
										.setGraphic_consultation_price(temp
												.getInt("graphic_consultation_price"));
								law_entity.setVoice_consultation_price(temp
										.getInt("voice_consultation_price"));
								list_lawyer.add(law_entity);
							}
							// The adapter holds list_lawyer itself rather than a copy of it, so
							// each later clear() or add tells it.
							lv_lawyer
									.setAdapter(adapter = new ListViewAdapter(list_lawyer));
							// pd is only dismissed here, once the last page is in. A network failure,
							// a non-zero status or a JSON error leaves it showing.
							pd.dismiss();
							// page is back at 1 once the last page is in. The star, skill and search
							// actions set it to 1 themselves as well, since a chain that failed or was
							// left for a new search stops at a later page.
							page = 1;
						} else {
							for (int i = 0; i < jsonarr.length(); i++) {
								law_entity = new LawyerEntity();
								JSONObject temp = (JSONObject) jsonarr.get(i);
								law_entity.setId(temp.getInt("id"));
								law_entity.setHead_pic(temp
										.getString("head_pic"));
								law_entity.setNick_name(temp
										.getString("nick_name"));
								law_entity.setStar(temp.getString("star"));
								law_entity
										.setGood_at_idr(temp
												.getString("good_at_idr"));
								law_entity
										.setGraphic_consultation_price(temp
												.getInt("graphic_consultation_price"));
								law_entity.setVoice_consultation_price(temp
										.getInt("voice_consultation_price"));
								list_lawyer.add(law_entity);
							}
							// During the first search adapter is still null here, so rows from
							// earlier pages appear only once the last page sets the adapter.
							if (adapter != null) { adapter.notifyDataSetChanged(); }

							// The next page is requested with the name of the first page and the
							// current star and goodatid fields, and this handler runs again when
							// the reply arrives. The chain ends when a reply has is_end_page set, or
							// when a new search starts and its replies are dropped.
							page++;
							getLawyer(page + "", keyword, star, goodatid);
						}

						break;
					default:
						Toast.makeText(SearchLawyer.this, info,
								Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					// A JSON error drops this reply, and because no next page is requested, the
					// chain stops here.
					e.printStackTrace();
				}
			}
		};
	};

	/**
	 * Skills from the skill list reply, in reply order. Entry i pairs with entry i of
	 * goodAtOptionItems.
	 */
	private List<LawEntity> list = new ArrayList<LawEntity>();
	/**
	 * Runs on the main thread with the skill list reply. It fills both skill lists and installs
	 * the picker together with its select listener.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String s = msg.obj.toString().trim();
			// Here an empty reply counts as a network error, while handler_lawyer checks for "-1"
			// instead.
			if (s.equals("")) {
				Toast.makeText(SearchLawyer.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				JSONObject json;
				LawEntity entity = null;
				try {
					json = new JSONObject(s);
					String info = json.getString("info");
					int status = json.getInt("status");

					switch (status) {
					case 0:
						String data = json.getString("data");
						JSONObject data_json = new JSONObject(data);
						JSONArray jsonarr = data_json.getJSONArray("list");
						for (int i = 0; i < jsonarr.length(); i++) {
							entity = new LawEntity();
							JSONObject temp = (JSONObject) jsonarr.get(i);
							entity.setId(temp.getInt("id"));
							entity.setName(temp.getString("name"));
							list.add(entity);
							goodAtOptionItems.add(temp.getString("name"));
						}
						// setPicker is first called on goodAtOptions here, once this reply has
						// arrived.
						goodAtOptions.setPicker(goodAtOptionItems);// 一级选择器
						goodAtOptions.setSelectOptions(0);
						goodAtOptions
								.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
									@Override
									public void onOptionsSelect(int options1,
											int option2, int options3) {
										String str_goodat = goodAtOptionItems
												.get(options1);
										// options1 indexes both lists, which line up because the
										// loop above adds to them together.
										goodatid = (list.get(options1).getId())
												+ "";
										bt_goodat.setText(str_goodat);
										list_lawyer.clear();
										if (adapter != null) { adapter.notifyDataSetChanged(); }
										page = 1;
										// A skill pick starts a new search with no name, the
										// current star and the new goodatid. Since getLawyer
										// stores the name in keyword, a typed keyword is not kept.
										getLawyer(page + "", "", star,
												goodatid);
									}
								});

						break;
					default:
						Toast.makeText(SearchLawyer.this, info,
								Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_lawyer);
		// Binds the @ViewInject fields and the @OnClick method. It comes after setContentView
		// because the views are looked up in that layout.
		ViewUtils.inject(this);
		share = new LoginShare(SearchLawyer.this);
		pd = new ProgressDialog(SearchLawyer.this);
		pd.setMessage("Loading...");
		// The dialog is shown before the first request, so the last-page reply has a dialog to
		// dismiss.
		pd.show();

		// The first search has no name, star or skill filter. It needs share, set above, for the
		// token.
		getLawyer(page + "", "", star, goodatid);

		/**
		 * OptionsPopupWindow 的初始化
		 */
		startOptionItems = new ArrayList<String>();
		goodAtOptionItems = new ArrayList<String>();
		startOptions = new OptionsPopupWindow(this);
		goodAtOptions = new OptionsPopupWindow(this);
		getStarData();
		// The skill picker stays empty until handler receives the skill list.
		getGoodAtData();

		lv_lawyer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes list_lawyer directly, the same list the adapter shows. Both
				// prices are passed as text under "online" and "call".
				Intent intent = new Intent(SearchLawyer.this,
						LawyerDetails.class);
				intent.putExtra("id", list_lawyer.get(position).getId() + "");
				intent.putExtra("online", list_lawyer.get(position)
						.getGraphic_consultation_price()
						+ "");
				intent.putExtra("call", list_lawyer.get(position)
						.getVoice_consultation_price()
						+ "");
				startActivity(intent);
			}
		});

	}

	/**
	 * 异步获取listview 中的数据
	 * 
	 * @param pagenum
	 * @param name
	 * @param star
	 * @param goodatid
	 */
	private void getLawyer(final String pagenum, final String name,
			final String star, final String goodatid) {
		// keyword records the name so chained pages reuse it, and callers that pass "" clear it.
		keyword = name;
		// Each call, chained page requests included, takes a new number. handler_lawyer handles a
		// reply only while its number is still the latest.
		final int req = ++request;
		params_getlawyer = new ArrayList<BasicNameValuePair>();
		params_getlawyer.add(new BasicNameValuePair("token", share.getToken()));
		params_getlawyer.add(new BasicNameValuePair("page", pagenum));
		// Empty filters are left out of the request rather than sent empty.
		if (!name.equals("")) {
			params_getlawyer.add(new BasicNameValuePair("name", name));
		}
		// Only "1" to "5" add a star filter. Any other value, such as the initial "", sends none.
		if (star.equals("1")) {
			params_getlawyer.add(new BasicNameValuePair("star", "1"));
		} else if (star.equals("2")) {
			params_getlawyer.add(new BasicNameValuePair("star", "2"));
		} else if (star.equals("3")) {
			params_getlawyer.add(new BasicNameValuePair("star", "3"));
		} else if (star.equals("4")) {
			params_getlawyer.add(new BasicNameValuePair("star", "4"));
		} else if (star.equals("5")) {
			params_getlawyer.add(new BasicNameValuePair("star", "5"));
		}
		if (!goodatid.equals("")) {
			params_getlawyer
					.add(new BasicNameValuePair("good_at_id", goodatid));
		}

		// The post runs off the main thread. Its reply, tagged with req in arg1, goes to
		// handler_lawyer, which runs on the main thread because that Handler was created there
		// with the activity.
		new Thread() {
			public void run() {
				String result = MyHttpRequest.getHttpPost(
						"https://law.example/api/find/search",
						params_getlawyer);
				Message m = new Message();
				m.obj = result;
				m.arg1 = req;
				handler_lawyer.sendMessage(m);

			};
		}.start();
	}

	private void getStarData() {
		/**
		 * 设置律师的星级
		 */
		startOptionItems.add("★");
		startOptionItems.add("★★");
		startOptionItems.add("★★★");
		startOptionItems.add("★★★★");
		startOptionItems.add("★★★★★");
		startOptions.setPicker(startOptionItems);// 一级选择器
		startOptions.setSelectOptions(0);
		startOptions
				.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						String str_star = startOptionItems.get(options1);
						bt_star.setText(str_star);
						// The label's length is the star count, so "★★★★" gives "4".
						star = str_star.length() + "";

						list_lawyer.clear(); // Clear the list
						if (adapter != null) { adapter.notifyDataSetChanged(); }
						page = 1;

						// Like the skill picker, a star pick clears the name, and it keeps the
						// current goodatid.
						getLawyer(page + "", "",
								str_star.length() + "", goodatid);
					}
				});
	}

	/**
	 * 执业领域
	 */
	private void getGoodAtData() {
		// Fetches the skill list off the main thread and hands the reply text to handler.
		new Thread() {
			public void run() {
				String url = "https://law.example/api/common/get_skill_list";
				String result = HttpUtils.getStringFromServerByGet(url);
				Message m = new Message();
				m.obj = result;
				handler.sendMessage(m);
			};
		}.start();
	}

	/**
	 * ViewUtils.inject routes clicks on these four views to this method.
	 */
	@OnClick({ R.id.mybusiness_search_lawyer_imgv_return,
			R.id.mybusiness_search_lawyer_imgv_search,
			R.id.mybusiness_search_lawyer_bt_most_start,
			R.id.mybusiness_search_lawyer_bt_goodat })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mybusiness_search_lawyer_imgv_return:

			finish();

			break;

		case R.id.mybusiness_search_lawyer_imgv_search:
			list_lawyer.clear();
			if (adapter != null) { adapter.notifyDataSetChanged(); }
			page = 1;
			// A keyword search starts over at the first page. It clears earlier rows and sends the
			// typed text with the current star and goodatid fields.
			getLawyer(page + "", edt_content.getText().toString().trim(), star,
					goodatid);
			break;

		case R.id.mybusiness_search_lawyer_bt_most_start:
			// This only shows the picker. The search starts in the select listener set in
			// getStarData.
			startOptions.showAtLocation(bt_star, Gravity.BOTTOM, 0, 0);
			break;

		case R.id.mybusiness_search_lawyer_bt_goodat:

			// This only shows the picker. The search starts in the listener that handler installs
			// once the skill list has arrived.
			goodAtOptions.showAtLocation(bt_goodat, Gravity.BOTTOM, 0, 0);
			break;

		}
	}

	/**
	 * 律师 listview 的 适配器内部类
	 * 
	 * 
	 */
	public class ListViewAdapter extends BaseAdapter {
		/**
		 * Holds list_lawyer itself, so changes to that list show after notifyDataSetChanged.
		 */
		private List<LawyerEntity> entity;

		public ListViewAdapter(List<LawyerEntity> listEntity) {
			entity = listEntity;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return entity == null ? 0 : entity.size();
		}

		@Override
		public Object getItem(int position) {
			// Item clicks read list_lawyer by position, so getItem and getItemId return fixed
			// values.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Rows are recycled. A new row caches its views in a ViewHolder tag, and every field
			// below is set again for each position so nothing from the row's last use stays.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(SearchLawyer.this,
						R.layout.find_lawyer_listview_item, null);
				vh.imgv_head = (ImageView) convertView
						.findViewById(R.id.find_lawyer_imgv_head);
				vh.lawyer_name = (TextView) convertView
						.findViewById(R.id.find_lawyer_lawyer_name);
				vh.tv_goodat_lawyer1 = (TextView) convertView
						.findViewById(R.id.find_lawyer_goodat_lawyer1);
				vh.tv_goodat_lawyer2 = (TextView) convertView
						.findViewById(R.id.find_lawyer_goodat_lawyer2);
				vh.tv_goodat_lawyer3 = (TextView) convertView
						.findViewById(R.id.find_lawyer_goodat_lawyer3);

				vh.tv_imgvandtv_consult = (TextView) convertView
						.findViewById(R.id.find_lawyer_imgv_tv_consult);
				vh.tv_voice_consult = (TextView) convertView
						.findViewById(R.id.find_lawyer_voice_consult);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			/**
			 * 根据positon得到对应的数据
			 */
			if (entity.get(position).getHead_pic().equals("")) {
				vh.imgv_head.setImageDrawable(getResources().getDrawable(
						R.drawable.head));
			} else {
				BitmapUtils bitmapUtils = new BitmapUtils(SearchLawyer.this);
				bitmapUtils.display(vh.imgv_head, entity.get(position)
						.getHead_pic());
			}

			vh.lawyer_name.setText(entity.get(position).getNick_name());// 律师姓名

			String goodat = entity.get(position).getGood_at_idr();
			// good_at_idr loses its first and last characters, the rest splits on commas, and each
			// part loses its own first and last characters. Example: ["Civil","Labor"] becomes
			// "Civil","Labor", which splits into two parts shown as Civil and Labor, with the
			// third label hidden.
			String goodat_show = goodat.substring(1, goodat.length() - 1);
			if (!goodat_show.equals("")) {
				String[] good_at_show = goodat_show.split("\\,");
				// Branches by the number of parts. Each branch sets all three labels' visibility
				// because the row may be recycled.
				if (good_at_show.length == 3) {
					String goodat1 = good_at_show[0];
					String goodat2 = good_at_show[1];
					String goodat3 = good_at_show[2];
					vh.tv_goodat_lawyer1.setText(goodat1.substring(1,
							goodat1.length() - 1));
					vh.tv_goodat_lawyer2.setText(goodat2.substring(1,
							goodat2.length() - 1));
					vh.tv_goodat_lawyer3.setText(goodat3.substring(1,
							goodat3.length() - 1));
					vh.tv_goodat_lawyer1.setVisibility(View.VISIBLE);
					vh.tv_goodat_lawyer2.setVisibility(View.VISIBLE);
					vh.tv_goodat_lawyer3.setVisibility(View.VISIBLE);
				} else if (good_at_show.length == 2) {
					String goodat1 = good_at_show[0];
					String goodat2 = good_at_show[1];
					vh.tv_goodat_lawyer1.setText(goodat1.substring(1,
							goodat1.length() - 1));
					vh.tv_goodat_lawyer2.setText(goodat2.substring(1,
							goodat2.length() - 1));
					vh.tv_goodat_lawyer1.setVisibility(View.VISIBLE);
					vh.tv_goodat_lawyer2.setVisibility(View.VISIBLE);
					vh.tv_goodat_lawyer3.setVisibility(View.GONE);
				} else if (good_at_show.length == 1) {
					String goodat1 = good_at_show[0];
					vh.tv_goodat_lawyer1.setText(goodat1.substring(1,
							goodat1.length() - 1));
					vh.tv_goodat_lawyer1.setVisibility(View.VISIBLE);
					vh.tv_goodat_lawyer2.setVisibility(View.GONE);
					vh.tv_goodat_lawyer3.setVisibility(View.GONE);
				} else if (good_at_show.length == 0) { // Lawyer do NOT put
														// skills.
					vh.tv_goodat_lawyer1.setVisibility(View.GONE);
					vh.tv_goodat_lawyer2.setVisibility(View.GONE);
					vh.tv_goodat_lawyer3.setVisibility(View.GONE);
				} else { // More than three skills, show the first three
					String goodat1 = good_at_show[0];
					String goodat2 = good_at_show[1];
					String goodat3 = good_at_show[2];
					vh.tv_goodat_lawyer1.setText(goodat1.substring(1,
							goodat1.length() - 1));
					vh.tv_goodat_lawyer2.setText(goodat2.substring(1,
							goodat2.length() - 1));
					vh.tv_goodat_lawyer3.setText(goodat3.substring(1,
							goodat3.length() - 1));
					vh.tv_goodat_lawyer1.setVisibility(View.VISIBLE);
					vh.tv_goodat_lawyer2.setVisibility(View.VISIBLE);
					vh.tv_goodat_lawyer3.setVisibility(View.VISIBLE);
				}

			} else {
				// No skills: hide labels left over from a recycled row
				vh.tv_goodat_lawyer1.setVisibility(View.GONE);
				vh.tv_goodat_lawyer2.setVisibility(View.GONE);
				vh.tv_goodat_lawyer3.setVisibility(View.GONE);
			}

			String imgvandtv = "图文咨询"
					+ entity.get(position).getGraphic_consultation_price()
					+ "元/次";
			vh.tv_imgvandtv_consult.setText(imgvandtv);

			// The stored voice price is multiplied by 30 for the per-30-minute label, so a price
			// of 2 shows as 语音咨询60元/30分钟.
			String voice = "语音咨询"
					+ entity.get(position).getVoice_consultation_price() * 30
					+ "元/30分钟";
			vh.tv_voice_consult.setText(voice);

			return convertView;
		}

		/**
		 * Caches a row's views so findViewById runs only when a row is first inflated.
		 */
		class ViewHolder {
			ImageView imgv_head;
			TextView lawyer_name;
			TextView tv_goodat_lawyer1;
			TextView tv_goodat_lawyer2;
			TextView tv_goodat_lawyer3;
			TextView tv_imgvandtv_consult;
			TextView tv_voice_consult;
		}
	}

}
