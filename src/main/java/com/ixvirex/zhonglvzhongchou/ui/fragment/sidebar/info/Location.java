/*
 * Lets the user choose a province and city from a two-level picker filled from a server list, plus
 * free-text detail, and returns them as "area-detail" under ADDRESS. onCreate starts the download
 * on a worker thread, and handler parses the reply into the picker's option lists. The picker
 * reads those lists by index, so options2Items.get(i) holds the cities of options1Items.get(i). A
 * selection writes the joined names into bt_address, and the confirm button checks both parts
 * before finishing with RESULT_OK.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.QuEntity;
import com.ixvirex.zhonglvzhongchou.entity.ShengEntity;
import com.ixvirex.zhonglvzhongchou.ui.LoginActivity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.util.HttpUtils;
import com.ixvirex.zhonglvzhongchou.util.address.OptionsPopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Location extends Activity implements OnClickListener{
	public final static String ADDRESS = "ADDRESS";
	private List<ShengEntity> sheng;
	private List<QuEntity> qu;
	@ViewInject(R.id.location_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.location_ll_address)
	private LinearLayout ll_choice_address;
	@ViewInject(R.id.location_bt_sure)
	private Button bt_sure;
	@ViewInject(R.id.location_edt_details_adress)
	private EditText edt_detail_adress;
	@ViewInject(R.id.location_bt_address)
	private Button bt_address;
	private OptionsPopupWindow pwOptions;
	/**
	 * Province names, in reply order; the picker's first column.
	 */
	private ArrayList<String> options1Items;
    /**
     * One list of city names per province, kept in the same order as options1Items.
     */
    private ArrayList<ArrayList<String>> options2Items;
	private Handler handler  = new Handler(){
		public void handleMessage(android.os.Message msg) {
			String s = msg.obj.toString().trim();
			// An empty reply is reported as a network error and leaves the picker empty.
			if (s.equals("")) {
				// 网络错误
				Toast.makeText(Location.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}else {
				sheng = new ArrayList<ShengEntity>();
				qu = new ArrayList<QuEntity>();
				JSONObject o;
				try {
					o = new JSONObject(s);
					String info = o.getString("info");
					int  status = o.getInt("status");
					if (status==0) {
						JSONArray json = o.getJSONArray("data");
						for (int i = 0; i < json.length(); i++) {
							ShengEntity entity_sheng = new ShengEntity();
							JSONObject o_sheng = json.getJSONObject(i);
		                    entity_sheng.setId(o_sheng.getString("id"));
		                    entity_sheng.setName(o_sheng.getString("name"));
		                    // The city list is also kept as raw JSON text on the province entity.
		                    entity_sheng.setCity_list(o_sheng.getJSONArray("city_list").toString());
		                    sheng.add(entity_sheng);
		                   
		                    options1Items.add(o_sheng.getString("name"));
		                   
		                    Gson gson = new Gson();
		                    // TypeToken carries the generic element type so Gson builds QuEntity
		                    // items; the raw list is cast back per item.
		                    Type type = new TypeToken<ArrayList<QuEntity>>() {}.getType();
		                    ArrayList list = gson.fromJson(o_sheng.getJSONArray("city_list").toString(), type);
		                    ArrayList<String> options2Items_i = new ArrayList<String>();
		                    for (int j = 0; j < list.size(); j++) {
		                    	QuEntity entity_qu = (QuEntity) list.get(j);
								options2Items_i.add(entity_qu.getName());
								qu.add(entity_qu);
							}
		                    // Added once per province, which keeps the two lists index-aligned.
		                    options2Items.add(options2Items_i);
						}
						//二级联动效果
	                    pwOptions.setPicker(options1Items, options2Items, true);
	                    // 设置选择的二级单位
	                    pwOptions.setLabels("省/市", "市/区");
	                  //设置默认选择的二级项目
	                    pwOptions.setSelectOptions(0, 0);
					}
					// On success the server's info text is also shown as a toast after the picker
					// is filled.
					switch (status) {
					case 0:
						Toast.makeText(Location.this, info, Toast.LENGTH_SHORT).show();

						break;
					default:
						if (info.equals("令牌过期")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(Location.this);
							builder.setTitle("您的账户已在另一端登录");
							builder.setMessage("是否重新登陆");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									EMChatManager.getInstance().logout();
									finish();
									MainActivity.instance.finish();
									Intent i = new Intent(Location.this, LoginActivity.class);
									Bundle bundle = new Bundle();
									bundle.putBoolean("free_login", false);
									i.putExtras(bundle);
									startActivity(i);
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							// 界面已关就不弹窗
							if (!isFinishing()) {
								builder.create().show();
							}
							
						}else {
						Toast.makeText(Location.this, info, Toast.LENGTH_SHORT).show();
						}
						
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed reply is shown as a network error. Provinces added before the
					// bad entry stay in options1Items.
					Toast.makeText(Location.this, R.string.network_error, Toast.LENGTH_SHORT).show();
				}
				
			}
		};
	};
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		ViewUtils.inject(this);
		Intent i = getIntent();
		// Prefills the picker button and detail field from the caller's "address" and
		// "details_address" extras.
		String address = i.getStringExtra("address");
		String details_address = i.getStringExtra("details_address");
		bt_address.setText(address);
		edt_detail_adress.setText(details_address);
		
		options1Items = new ArrayList<String>();
		options2Items = new ArrayList<ArrayList<String>>();
		// The handler runs on the main thread, so the reply cannot be handled before onCreate
		// returns. pwOptions, created below, is therefore set by then.
		new Thread(){
			public void run() {
				String url = "https://api.example/api/common/city_list";
				String result = HttpUtils.getStringFromServerByGet(url);
				Message m = new Message();
				m.obj = result;
				handler.sendMessage(m);
			};
		}.start();
		pwOptions = new OptionsPopupWindow(this);
		bt_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pwOptions.showAtLocation(bt_address, Gravity.BOTTOM, 0, 0);
			}
		});
		//回调接口，获得选中的地区
		pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				//返回的分别是三个级别的选中位置
				if (options1Items.isEmpty()) {          //城市列表还没下载到
					return;
				}
				// Joins the two names with no separator, e.g. "A" and "B" show as "AB".
				String tx = options1Items.get(options1)
                        + options2Items.get(options1).get(option2);
				bt_address.setText(tx);
			}
		});
	};
	
	@OnClick({R.id.location_imgv_return,R.id.location_bt_sure})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_imgv_return:
			finish();
			break;
		case R.id.location_bt_sure:
			String address = bt_address.getText().toString().trim();
			String details_adress = edt_detail_adress.getText().toString().trim();
			// For example, area "AB" and detail "C" give "AB-C". When both are empty the result is
			// just "-", which the first check catches.
			String retrun_address = address+"-"+details_adress;
			if ("-".equals(retrun_address)) {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			}else if("".equals(address)||address==null){
				Toast.makeText(this, "省市不能为空", Toast.LENGTH_SHORT).show();
			}else if("".equals(details_adress)||details_adress==null){
				Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
			}else{
			Intent i = new Intent();
			// Only reached when both parts are non-empty; the caller reads the joined string under
			// ADDRESS.
			i.putExtra(ADDRESS, retrun_address);
			setResult(RESULT_OK,i);
			finish();}
			break;
		default:
			break;
		}
	};
}
