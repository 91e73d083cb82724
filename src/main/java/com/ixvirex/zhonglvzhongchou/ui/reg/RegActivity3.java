/*
 * Downloads the skill list on a worker thread, shows it as a grid of checkboxes, and on Next saves
 * the checked skill ids to ShareUtil before opening RegActivity4. The network result goes through
 * the handler, which runs on the main thread, parses the JSON into the shared list and attaches
 * the adapter. The adapter wraps that same list, so checkbox clicks write their state into the
 * entities that onClick later reads. The activity registers with ActivityCollector so a later
 * screen can close it.
 */
package com.ixvirex.zhonglvzhongchou.ui.reg;

import android.app.Activity;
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.GoodAtEntity;
import com.ixvirex.zhonglvzhongchou.util.ActivityCollector;
import com.ixvirex.zhonglvzhongchou.util.HttpUtils;
import com.ixvirex.zhonglvzhongchou.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//设置擅长领域
@SuppressWarnings("deprecation")
public class RegActivity3 extends Activity implements View.OnClickListener{
	
	@ViewInject(R.id.reg3_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.reg3_bt_next)
	private Button bt_next;
	@ViewInject(R.id.reg3_gridview)
	private GridView gridview;
	/**
	 * Set only by the adapter's checkbox listener, to the checkbox that was just clicked.
	 */
	private CheckBox cb;
	private ShareUtil shareUtil;
	
	/**
	 * Holds the only copy of each item's checked state; the adapter gets this same reference, not
	 * a copy.
	 */
	private List<GoodAtEntity> list = new ArrayList<GoodAtEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_activity3);
		ActivityCollector.addActivity(this);
		ViewUtils.inject(this);
		shareUtil = new ShareUtil(this);
		imgv_return.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		xiazai();
	}
	private void xiazai(){
		// The request runs off the main thread; its result reaches the UI only through
		// handler.sendMessage.
		new Thread(){
			public void run() {
				String url  = "https://law.example/api/common/get_skill_list";
				String result = HttpUtils.getStringFromServerByGet(url);
				Message m = new Message();
				m.obj = result;
				handler.sendMessage(m);
			}
		}.start();
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// An empty response is treated as a network failure and only a toast is shown.
			String s = msg.obj.toString().trim();
			if(s.equals("")){
				Toast.makeText(RegActivity3.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}else{
				try {
					JSONObject o = new JSONObject(s);
					String info = o.getString("info");
					int status = o.getInt("status");
					// Items are appended only when status is 0; for any other status the server's
					// info text is shown and the grid stays empty.
					if(status == 0){
						String json = o.getString("data");
						JSONObject json_list = new JSONObject(json);
						JSONArray arr = json_list.getJSONArray("list");
						for(int i=0;i<arr.length();i++){
							GoodAtEntity entity = new GoodAtEntity();
							JSONObject temp = (JSONObject) arr.get(i);
							entity.setId(temp.getInt("id"));
							entity.setName(temp.getString("name"));
							list.add(entity);
						}
					}
					switch (status) {
					case 0:
						Toast.makeText(RegActivity3.this, info, Toast.LENGTH_SHORT).show();
						gridview.setAdapter(new ListViewAdapter(list));
						break;

					default:
						Toast.makeText(RegActivity3.this, info, Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.reg3_imgv_return:
			finish();
			break;
		case R.id.reg3_bt_next:
			String goodat = "";
			// Builds a comma-separated id list, e.g. ids 3 and 7 checked gives "3,7," trimmed to
			// "3,7"; nothing checked gives an empty string.
			for(GoodAtEntity l : list){
				if(l.isChecked()){
					goodat += l.getId()+",";
				}
			}
			// 去掉末尾的逗号
			String str = goodat.length() > 0 ? goodat.substring(0, goodat.length()-1) : goodat;
			shareUtil.setGood_at_id(str);
			i = new Intent(this, RegActivity4.class);
			startActivity(i);
			break;
		}
		
	}
	
	
	
	
	public class ListViewAdapter extends BaseAdapter{
		
		private List<GoodAtEntity> entity;
		
		public ListViewAdapter(List<GoodAtEntity> entity) {
			super();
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
			if(convertView == null){
				// Inflates a row only when there is no recycled view and keeps its child views in
				// a ViewHolder tag to skip later lookups.
				convertView = View.inflate(RegActivity3.this, R.layout.reg3_item, null);
				vh = new ViewHolder();
				vh.tv_law_name = (TextView) convertView.findViewById(R.id.reg3_law_tv);
				vh.cb = (CheckBox) convertView.findViewById(R.id.reg3_cb);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv_law_name.setText(entity.get(position).getName());
			// The position is stored on the checkbox because a recycled row is rebound to other
			// positions; the listener reads it at click time.
			vh.cb.setTag(position);
			// Recycled rows keep their old checkbox state, so it is reset from the entity on every
			// bind.
			vh.cb.setChecked(entity.get(position).isChecked());
			vh.cb.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					cb = (CheckBox)v;
					entity.get(position).setChecked(cb.isChecked());
				}
			});
			return convertView;
		}
		
		class ViewHolder {
			TextView tv_law_name;
			CheckBox cb;
		}
		
	}

	
}
