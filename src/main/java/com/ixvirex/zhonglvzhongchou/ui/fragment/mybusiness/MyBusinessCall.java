/*
 * Loads the first page of the user's call records from the server and lists them. onCreate wires
 * the return and search icons and then calls xiazai. xiazai posts the token and page number on a
 * worker thread. On the main thread, handler stores the reply's data.list array in arr_call and
 * attaches a new MyListViewAdapter, which reads its rows straight from that array. The search icon
 * only swaps the label for the edit field.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBusinessCall extends FragmentActivity {

	@ViewInject(R.id.call_imgv_return)
	private ImageView imgv_return;

	@ViewInject(R.id.call_imgv_search)
	private ImageView imgv_search;

	@ViewInject(R.id.call_edt)
	private EditText call_edt;

	@ViewInject(R.id.call_tv)
	private TextView call_tv;

	@ViewInject(R.id.call_listview)
	private ListView listview;
	
	private LoginShare share;
	private List<BasicNameValuePair> params;
	/**
	 * Null until the first successful reply; the adapter reports zero rows while it is null.
	 */
	private JSONArray arr_call;// 我接的通话

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_business_call);
		ViewUtils.inject(this);
		
		share=new LoginShare(this);

		imgv_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imgv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				call_tv.setVisibility(View.GONE);
				call_edt.setVisibility(View.VISIBLE);
			}
		});
		
		// Runs once per creation of the activity. There is no refresh or later paging in this
		// class.
		xiazai();
	}
	private void xiazai() {
		params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", share.getToken()));
		// The page number is fixed at 1, so only the first page of records is requested.
		params.add(new BasicNameValuePair("page", 1 + ""));
		
		new Thread() {
			public void run() {
				MyHttpRequest request = new MyHttpRequest();
				// The raw reply, or "-1" on a network failure, is handed to handler on the main
				// thread.
				String s = request.getHttpPost("https://api.service.example/api/law/mytelphonelist", params);
				Message m = new Message();
				m.obj = s;
				handler.sendMessage(m);
			}
		}.start();
	}

	/**
	 * 
	 * ListVIew数据适配器
	 * 
	 */

	public class MyListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows arr_call directly, so replacing the array and setting a new
			// adapter is what refreshes the list.
			return arr_call == null ? 0 : arr_call.length();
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
			// Each row view is inflated once and its child views are cached in a ViewHolder tag,
			// so recycled rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),R.layout.my_business_call_listview_item, null);
				vh=new ViewHolder();

				vh.imgv_head=(ImageView) convertView.findViewById(R.id.call_imgv_head);
				
				vh.tv_start_time=(TextView) convertView.findViewById(R.id.call_start_time);
				
				vh.tv_total_time=(TextView) convertView.findViewById(R.id.call_total_time);
				
				vh.tv_end_time=(TextView) convertView.findViewById(R.id.call_end_time);
				
				convertView.setTag(vh);
			}else {
				vh=(ViewHolder) convertView.getTag();
			}
			try {
				// Each row reads its JSON object by position. If a key is missing, getString
				// throws, and the remaining fields of that row keep whatever the reused view
				// showed before.
				JSONObject o = arr_call.getJSONObject(position);
				// An empty head_pic falls back to the bundled head drawable. Any other value is
				// loaded into the image view by BitmapUtils.
				if (o.getString("head_pic").equals("")) {
					vh.imgv_head.setImageResource(R.drawable.head);
				} else {
					new BitmapUtils(MyBusinessCall.this).display(vh.imgv_head, o.getString("head_pic"));
				}
				vh.tv_start_time.setText(o.getString("start_time"));
				vh.tv_total_time.setText(o.getString("total_time"));
				vh.tv_end_time.setText(o.getString("end_time"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
		
		class ViewHolder {
			ImageView imgv_head;
			TextView tv_name;
			TextView tv_start_time;
			TextView tv_total_time;
			TextView tv_end_time;
		}

	}
	
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String s=msg.obj.toString().trim();
			// The full raw reply is logged before it is parsed.
			Log.e("aa", "call"+s);
			if (s.equals("-1")) {
				Toast.makeText(MyBusinessCall.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject o = new JSONObject(s);
					if (o.getInt("status") == 0) {
						// data is fetched as a string and then parsed a second time to reach its
						// list array.
						arr_call = new JSONObject(o.getString("data")).getJSONArray("list");
						// A new adapter is set on every successful reply rather than notifying an
						// existing one.
						listview.setAdapter(new MyListViewAdapter());
					} else {
						Toast.makeText(MyBusinessCall.this, o.getString("info"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
	};
}
