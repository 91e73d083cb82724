/*
 * Shows and edits the signed-in user's profile, which is held in LoginShare. onCreate fills the
 * screen from the stored values, then fetches the skill list on a worker thread so that handler
 * can turn the stored skill ids into up to three names. Tapping a row opens a date picker, a sex
 * chooser or a child activity; child results come back through onActivityResult and update goodat,
 * address_upload and head_pic. Submitting, after a confirm dialog, copies the edits into
 * LoginShare and posts every field on a worker thread. handler3 then saves the profile the server
 * returns and closes the screen. All three Handlers are created with the activity, so their
 * handleMessage runs on the main thread, where views may be touched.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.SelfInfoEntity;
import com.ixvirex.zhonglvzhongchou.ui.LoginActivity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.util.HttpUtils;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch serves every clickable view, keyed by view id.
 */
public class SelfInfo extends Activity implements View.OnClickListener {
	// /////选择项目////////
	private final static int GOODAT_MODIFY_REQUEST = 1;
	// /////地址////////
	private final static int ADDRESS_DETAILS_REQUEST = 2;
	// /////头像////////
	private final static int HEAD_PIC = 3;

	/**
	 * These views are filled by ViewUtils.inject in onCreate and stay null until then, so nothing
	 * may read them before setContentView and inject have run.
	 */
	@ViewInject(R.id.selfinfo_tv_name)
	private TextView tv_name;
	@ViewInject(R.id.selfinfo_tv_birthday)
	private TextView tv_birthday;
	@ViewInject(R.id.selfinfo_tv_sex)
	private TextView tv_sex;
	@ViewInject(R.id.selfinfo_tv_age)
	private TextView tv_age;
	@ViewInject(R.id.selfinfo_goodat_tv_goodat1)
	private TextView tv_goodat1;
	@ViewInject(R.id.selfinfo_goodat_tv_goodat2)
	private TextView tv_goodat2;
	@ViewInject(R.id.selfinfo_goodat_tv_goodat3)
	private TextView tv_goodat3;
	@ViewInject(R.id.selfinfo_tv_workingtime)
	private TextView tv_working_time;
	@ViewInject(R.id.selfinfo_tv_lawyer_num)
	private TextView tv_lawyer_num;
	@ViewInject(R.id.selfinfo_tv_loaction)
	private TextView tv_location;
	@ViewInject(R.id.selfinfo_user_imgv_head)
	private ImageView imgv_head;
	@ViewInject(R.id.selfinfo_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.selfinfo_ll_head_modify)
	private LinearLayout ll_head_modify;
	@ViewInject(R.id.selfinfo_ll_birthday_modify)
	private LinearLayout ll_birthday_modify;
	@ViewInject(R.id.selfinfo_ll_sex_modify)
	private LinearLayout ll_sex_modify;
	@ViewInject(R.id.selfinfo_ll_location)
	private LinearLayout ll_loaction;
	@ViewInject(R.id.selfinfo_ll_working_time_modify)
	private LinearLayout ll_working_time;
	@ViewInject(R.id.selfinfo_ll_good_at_modify)
	private LinearLayout ll_goodat_modify;
	/**
	 * Rebuilt on each confirmed submit and read later by the posting thread.
	 */
	private List<BasicNameValuePair> params;
	private LoginShare share;
	@ViewInject(R.id.selfinfo_bt_submit)
	private Button bt_submit;
	/**
	 * Comma-separated skill ids. It starts from the stored profile, is replaced by the
	 * GoodAtModify result, is sent as good_at_id, and is written back to LoginShare only after a
	 * successful submit.
	 */
	private String goodat = "";
	/**
	 * Value sent to the server as head_pic; it stays empty unless a new picture was picked on this
	 * screen.
	 */
	private String head_pic = "";
	/**
	 * Path the image view can display; it is passed to HeadImgvModify and stored in LoginShare on
	 * submit.
	 */
	private String head_pic_show = "";
	/**
	 * good_at_get holds the stored ids that handler matches; good_at_modify holds the latest
	 * picked ids that handler2 matches.
	 */
	private String[] good_at_get, good_at_modify;
	/**
	 * Two parts, address then area_str, split at the first hyphen and read by both submit and the
	 * location row.
	 */
	private String[] address_upload;
	/**
	 * good_at_modify_show is recreated each time the skills row is tapped, before handler2 fills
	 * it.
	 */
	private List<String> good_at_show, good_at_modify_show, address_upload_list;

	/**
	 * Today's date, captured once in onCreate; month_now is zero-based like Time.month, which is
	 * the form DatePickerDialog takes as its start month.
	 */
	private Time t = new Time();
	private int year_now = 0;
	private int month_now = 0;
	private int day_now = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GOODAT_MODIFY_REQUEST && resultCode == RESULT_OK) {
			// The extra is comma-separated ids, for example "3,7", which becomes ["3","7"]. The
			// skill list is then fetched again so handler2 can map those ids to names.
			String goodat_modify = data.getStringExtra("GOODAT_MODIFY");
			goodat = goodat_modify;
			good_at_modify = goodat_modify.split("\\,");
			new Thread() {
				public void run() {
					String url = "https://backend.example/api/common/get_skill_list";
					String result = HttpUtils.getStringFromServerByGet(url);
					Message m = new Message();
					m.obj = result;
					handler2.sendMessage(m);
				};
			}.start();

		} else if (requestCode == ADDRESS_DETAILS_REQUEST
				&& resultCode == RESULT_OK) {
			String details_address = data.getStringExtra("ADDRESS");
			tv_location.setText(details_address);
			// Limit 2 keeps any later hyphens in the second part: "A-B-C" gives ["A","B-C"].
			address_upload = details_address.split("-", 2);
		} else if (requestCode == HEAD_PIC && resultCode == RESULT_OK) {
			// The extra holds two comma-separated parts: pic[0] is the value to upload and pic[1]
			// is the image to display.
			String[] pic = data.getStringExtra("HEAD_PIC").split(",");
			head_pic = pic[0];
			Log.e("aa", head_pic);
			head_pic_show = pic[1];
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(imgv_head, head_pic_show);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_info);
		ViewUtils.inject(this);
		share = new LoginShare(this);
		// Today's date is read here for the date pickers and the future-birthday check.
		t.setToNow();
		year_now = t.year;
		month_now = t.month;
		day_now = t.monthDay;
		if (share.getHead_pic() != null && !share.getHead_pic().equals("")) {
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(imgv_head, share.getHead_pic());
			head_pic_show = share.getHead_pic();
		} else {
			imgv_head.setImageDrawable(getResources().getDrawable(R.drawable.head));
		}

		tv_name.setText(share.getNickname());
		// An empty birthday leaves the age blank. Otherwise the stored hyphenated date is shown
		// with slashes and split into year, month and day to compute the age.
		if (share.getBirthday().equals("")) {
			tv_birthday.setText(share.getBirthday());
		} else {
			tv_birthday.setText(share.getBirthday().replace("-", "/"));
			String age_bir = tv_birthday.getText().toString();
			String[] age_bir2 = age_bir.split("/");
			int year = Integer.parseInt(age_bir2[0]);
			int month = Integer.parseInt(age_bir2[1]);
			int day = Integer.parseInt(age_bir2[2]);
			// The age shown is one more than the completed years. For example, with completed
			// years of 33, the view shows 34.
			int age = getAgeByBirthday(year, month, day) + 1;
			tv_age.setText(age + "");
		}

		// Sex codes 1 and 2 map to the two labels. Any other code shows blank, and then submit
		// leaves the stored code unchanged.
		if (share.getSex() == 1) {
			tv_sex.setText("男");
		} else if (share.getSex() == 2) {
			tv_sex.setText("女");
		} else {
			tv_sex.setText("");
		}

		// The location shows "address-area_str" when both are set, and otherwise whichever one is
		// set.
		if (share.getArea_str() != null && !share.getArea_str().equals("")) {
			if (share.getAddress() != null && !share.getAddress().equals("")) {
				if (share.getAddress() != null || share.getArea_str() != null) {
					tv_location.setText(share.getAddress() + "-"
							+ share.getArea_str());
				} else {
					tv_location.setText("");
				}
			} else {
				tv_location.setText(share.getArea_str());
			}

		} else {
			tv_location.setText(share.getAddress());
		}

		tv_working_time.setText(share.getWorking_time().replace("-", "/"));
		tv_lawyer_num.setText(share.getQualification_no());

		imgv_return.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		ll_head_modify.setOnClickListener(this);
		ll_birthday_modify.setOnClickListener(this);
		ll_sex_modify.setOnClickListener(this);
		ll_goodat_modify.setOnClickListener(this);
		ll_loaction.setOnClickListener(this);
		ll_working_time.setOnClickListener(this);

		good_at_show = new ArrayList<String>();
		// Seeded from the stored values so that the location row and submit work before the user
		// picks a new address.
		address_upload = (share.getAddress() + "-" + share.getArea_str()).split("-", 2);
		goodat = share.getGood_at_id();
		// Must be set before getGoodAt, because handler reads good_at_get when the response
		// arrives.
		good_at_get = goodat.split("\\,");
		getGoodAt();
	}

	/**
	 * Fetches the skill list off the main thread and hands the raw body to handler.
	 */
	private void getGoodAt()
	{
		new Thread() {
			public void run() {
				String url = "https://backend.example/api/common/get_skill_list";
				String result = HttpUtils.getStringFromServerByGet(url);
				Message m = new Message();
				m.obj = result;
				handler.sendMessage(m);
			};
		}.start();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.selfinfo_imgv_return:
			finish();
			break;
		case R.id.selfinfo_bt_submit:
			// Nothing is sent until the user confirms in this dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提交？");
			builder.setMessage("确认要提交吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					params = new ArrayList<BasicNameValuePair>();
					// The sex is written into LoginShare first, because the "sex" parameter below
					// is read back from LoginShare.
					if (tv_sex.getText().toString().equals("男")) {
						share.setSex(1);
					} else if (tv_sex.getText().toString().equals("女")) {
						share.setSex(2);
					}
					// The address parts are likewise copied into LoginShare, because the address
					// and area_str parameters come from LoginShare.
					if (address_upload.length != 0) {
						share.setAddress(address_upload[0]);
						share.setArea_str(address_upload[1]);
					}

					params.add(new BasicNameValuePair("token", share.getToken()));
					params.add(new BasicNameValuePair("nick_name", share.getNickname()));
					params.add(new BasicNameValuePair("school_name",
							share.getSchool_name()));
					params.add(new BasicNameValuePair("sex", share.getSex() + ""));
					// The head picture is sent only when one was picked here. The display path
					// goes into LoginShare right away, before the server has answered.
					if (!head_pic.equals("") && head_pic != null) {
						params.add(new BasicNameValuePair("head_pic", head_pic));
						share.setHead_pic(head_pic_show);
					}
					params.add(new BasicNameValuePair("lat", share.getLat()));
					params.add(new BasicNameValuePair("lon", share.getLon()));
					params.add(new BasicNameValuePair("address", share.getAddress()));
					params.add(new BasicNameValuePair("area_str", share.getArea_str()));
					params.add(new BasicNameValuePair("good_at_id", goodat));
					params.add(new BasicNameValuePair("qualification_no", share
							.getQualification_no()));
					params.add(new BasicNameValuePair("idpic", share.getIdpic()));
					params.add(new BasicNameValuePair("qualification_pic",
							share.getQualification_pic()));
					params.add(new BasicNameValuePair("passwd", share.getPasswd()));
					// The birthday is sent as the displayed slash text, while working_time is
					// turned back into hyphen form.
					if (tv_birthday.getText().toString().equals("")) {
						params.add(new BasicNameValuePair("birthday", ""));
					} else {
						params.add(new BasicNameValuePair("birthday", tv_birthday
								.getText().toString()));
					}
					params.add(new BasicNameValuePair("working_time", tv_working_time
							.getText().toString().replace("/", "-")));
					// The post runs on a worker thread, and its reply goes to handler3.
					new Thread() {
						public void run() {
							String url = "https://backend.example/api/uc/edit_law";
							String result = MyHttpRequest.getHttpPost(url, params);
							Message m = new Message();
							m.obj = result;
							handler3.sendMessage(m);
						};
					}.start();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;

		case R.id.selfinfo_ll_head_modify:
			Intent i1 = new Intent(this, HeadImgvModify.class);
			// Passes the current display image to HeadImgvModify, or an empty string when there is
			// none.
			if (!head_pic_show.equals("") && head_pic_show != null) {
				i1.putExtra("pic", head_pic_show);
			} else {
				i1.putExtra("pic", "");
			}
			startActivityForResult(i1, HEAD_PIC);
			break;
		case R.id.selfinfo_ll_birthday_modify:

			DatePickerDialog dpd = new DatePickerDialog(SelfInfo.this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
							String date;
							// getNum pads the month and day, so removing the slashes yields a
							// fixed-width yyyyMMdd number. For example, year 2000, month 3, day 7
							// gives "2000/03/07" and then 20000307.
							date = year + "/" + getNum((monthOfYear + 1) + "") + "/"
									+ getNum(dayOfMonth + "");
							if (date.length() > 0) {
								// month_now is zero-based like monthOfYear
								String nowDate = year_now + ""
										+ getNum((month_now + 1) + "") + getNum(day_now + "");
								String txtDate = tv_birthday.getText().toString();
								String date_num = date.replace("/", "");
								// Both branches do the same thing: a date after today is refused
								// with a toast, and otherwise the birthday and age are set.
								if ("".equals(txtDate)) {
									if (Integer.parseInt(date_num) > Integer
											.parseInt(nowDate)) {
										Toast.makeText(SelfInfo.this, "生日不能大于今天",
												Toast.LENGTH_LONG).show();
									} else {
										int age = getAgeByBirthday(year,
												monthOfYear + 1, dayOfMonth) + 1;
										tv_birthday.setText(date);
										tv_age.setText(age + "");
									}
								} else {
									if (Integer.parseInt(date_num) > Integer
											.parseInt(nowDate)) {
										Toast.makeText(SelfInfo.this, "生日不能大于今天",
												Toast.LENGTH_LONG).show();
									} else {
										int age = getAgeByBirthday(year,
												monthOfYear + 1, dayOfMonth) + 1;
										tv_birthday.setText(date);
										tv_age.setText(age + "");
									}
								}
							}
						}

					}, year_now, month_now, day_now);
			dpd.show();
			break;

		case R.id.selfinfo_ll_sex_modify:
			AlertDialog.Builder builder_sex = new AlertDialog.Builder(this);
			builder_sex.setTitle("单选框");
			// The chooser always preselects the first item. Tapping an item writes its label to
			// tv_sex at once, so the OK button only dismisses.
			final String[] sex_item = { "男", "女" };
			builder_sex.setSingleChoiceItems(sex_item, 0,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tv_sex.setText(sex_item[which]);
						}
					});
			builder_sex.setPositiveButton("确 定 ",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder_sex.create().show();
			break;

		case R.id.selfinfo_ll_location:
			Intent i3 = new Intent(this, Location.class);
			// An empty location sends empty extras; otherwise the two parts of address_upload are
			// sent.
			if (tv_location.getText().toString().trim().equals("")) {
				i3.putExtra("address", "");
				i3.putExtra("details_address", "");
			} else {
				String[] address = address_upload;
				i3.putExtra("address", address[0]);
				i3.putExtra("details_address", address[1]);
			}

			startActivityForResult(i3, ADDRESS_DETAILS_REQUEST);
			break;

		case R.id.selfinfo_ll_good_at_modify:
			// Reset here so that handler2's list holds only the names for the coming selection.
			good_at_modify_show = new ArrayList<String>();
			Intent i2 = new Intent(this, GoodAtModify.class);
			// Falls back to the stored ids when no selection has been made yet.
			if (goodat == "") {
				i2.putExtra("goodatid", share.getGood_at_id());
			} else {
				i2.putExtra("goodatid", goodat);
			}
			startActivityForResult(i2, GOODAT_MODIFY_REQUEST);
			break;

		case R.id.selfinfo_ll_working_time_modify:
			DatePickerDialog dpd_working_time = new DatePickerDialog(SelfInfo.this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
							String date;
							// Unlike the birthday, the month and day are not padded: month 3, day
							// 7 shows "Y/3/7" and is submitted as "Y-3-7".
							date = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
							tv_working_time.setText(date);
						}
					}, year_now, month_now, day_now);
			dpd_working_time.show();
			break;

		}

	}

	/**
	 * Handles the skill list for the stored ids. An empty body shows a network-error toast. On
	 * status 0, the name of every list entry whose id is in good_at_get is collected in the
	 * server's list order.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String s = msg.obj.toString().trim();
			if (s.equals(""))
			{
				Toast.makeText(SelfInfo.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
			else
			{
			try {
				JSONObject o = new JSONObject(s);
				// A missing info or status key throws JSONException, which is caught below and
				// only printed, so the view stays unchanged.
				String info = o.getString("info");
				int status = o.getInt("status");
				if (status == 0) {
					String json = o.getString("data");
					JSONObject json_obj = new JSONObject(json);
					JSONArray array = json_obj.getJSONArray("list");
					
					for (int i = 0; i < array.length(); i++) {
						JSONObject temp = (JSONObject) array.get(i);
						// Each list entry is compared with every stored id; a duplicate id adds
						// its name twice.
						for (int k = 0; k < good_at_get.length; k++) {
							if (good_at_get[k].equals(temp.getString("id"))) {
								good_at_show.add(temp.getString("name"));
							}
						}
					}
				}
				switch (status) {
				case 0:
					// At most three names fit. More than three fills the three views with the
					// first three names, and zero hides them all.
					if (good_at_show.size() == 0) {
						tv_goodat1.setVisibility(View.GONE);
						tv_goodat2.setVisibility(View.GONE);
						tv_goodat3.setVisibility(View.GONE);
					} else if(good_at_show.size() == 1){
						tv_goodat1.setText(good_at_show.get(0));
						tv_goodat1.setVisibility(View.VISIBLE);
						tv_goodat2.setVisibility(View.GONE);
						tv_goodat3.setVisibility(View.GONE);
					}else if(good_at_show.size() == 2){
						tv_goodat1.setText(good_at_show.get(0));
						tv_goodat2.setText(good_at_show.get(1));
						tv_goodat1.setVisibility(View.VISIBLE);
						tv_goodat2.setVisibility(View.VISIBLE);
						tv_goodat3.setVisibility(View.GONE);
					}else if(good_at_show.size() == 3){
						tv_goodat1.setText(good_at_show.get(0));
						tv_goodat2.setText(good_at_show.get(1));
						tv_goodat3.setText(good_at_show.get(2));
						tv_goodat1.setVisibility(View.VISIBLE);
						tv_goodat2.setVisibility(View.VISIBLE);
						tv_goodat3.setVisibility(View.VISIBLE);
					}
					else {
						tv_goodat1.setText(good_at_show.get(0));
						tv_goodat2.setText(good_at_show.get(1));
						tv_goodat3.setText(good_at_show.get(2));
						tv_goodat1.setVisibility(View.VISIBLE);
						tv_goodat2.setVisibility(View.VISIBLE);
						tv_goodat3.setVisibility(View.VISIBLE);
					}
					break;
				default:
					Toast.makeText(SelfInfo.this, info, Toast.LENGTH_SHORT).show();
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		};

	};

	/**
	 * Same flow as handler, but it matches the picked ids in good_at_modify and fills
	 * good_at_modify_show.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String s = msg.obj.toString().trim();
			if (s.equals(""))
			{
				Toast.makeText(SelfInfo.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
			else
			{
			try {
				JSONObject o = new JSONObject(s);
				String info = o.getString("info");
				int status = o.getInt("status");
				if (status == 0) {
					String json = o.getString("data");
					JSONObject json_obj = new JSONObject(json);
					JSONArray array = json_obj.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject temp = (JSONObject) array.get(i);
						// The id is read as an int and compared as its decimal string, so a picked
						// "7" matches, while "07" would not.
						int id = temp.getInt("id");
						String name = temp.getString("name");
						for (int k = 0; k < good_at_modify.length; k++) {
							if (good_at_modify[k].equals(id + "")) {
								good_at_modify_show.add(name);
							}
						}
					}
				}
				switch (status) {
				case 0:
					if (good_at_modify_show.size() == 0) {
						tv_goodat1.setVisibility(View.GONE);
						tv_goodat2.setVisibility(View.GONE);
						tv_goodat3.setVisibility(View.GONE);
					}else if(good_at_modify_show.size() == 1){
						tv_goodat1.setVisibility(View.VISIBLE);
						tv_goodat1.setText(good_at_modify_show.get(0));
						tv_goodat2.setVisibility(View.GONE);
						tv_goodat3.setVisibility(View.GONE);
					}
					else if(good_at_modify_show.size() == 2){
						tv_goodat1.setVisibility(View.VISIBLE);
						tv_goodat2.setVisibility(View.VISIBLE);
						tv_goodat1.setText(good_at_modify_show.get(0));
						tv_goodat2.setText(good_at_modify_show.get(1));
						tv_goodat3.setVisibility(View.GONE);
					}
					else if(good_at_modify_show.size() == 3){
						tv_goodat1.setVisibility(View.VISIBLE);
						tv_goodat2.setVisibility(View.VISIBLE);
						tv_goodat3.setVisibility(View.VISIBLE);
						tv_goodat1.setText(good_at_modify_show.get(0));
						tv_goodat2.setText(good_at_modify_show.get(1));
						tv_goodat3.setText(good_at_modify_show.get(2));
					}
					else {
						tv_goodat1.setVisibility(View.VISIBLE);
						tv_goodat2.setVisibility(View.VISIBLE);
						tv_goodat3.setVisibility(View.VISIBLE);
						tv_goodat1.setText(good_at_modify_show.get(0));
						tv_goodat2.setText(good_at_modify_show.get(1));
						tv_goodat3.setText(good_at_modify_show.get(2));
					}
					break;
				default:
					Toast.makeText(SelfInfo.this, info, Toast.LENGTH_SHORT).show();
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		};

	};

	/**
	 * Handles the submit reply. A body of "-1" is treated as a network failure, unlike the
	 * empty-body check in the other handlers.
	 */
	private Handler handler3 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String s = msg.obj.toString().trim();
			if (s.equals("-1"))
			{
				Toast.makeText(SelfInfo.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
			else
			{
			try {
				JSONObject o;
				o = new JSONObject(s);
				String info = o.getString("info");
				int status = o.getInt("status");
				switch (status) {
				case 0:
					// On status 0, Gson maps the data object into SelfInfoEntity and those fields
					// are copied into LoginShare. The skill ids saved are the local goodat, not
					// taken from the reply.
					Gson gson = new Gson();
					JSONObject o1 = o.getJSONObject("data");
					SelfInfoEntity entity = gson.fromJson(o1.toString(),
							SelfInfoEntity.class);
					share.setNickName(entity.getNick_name());
					share.setBirthday(entity.getBirthday());
					share.setLat(entity.getLat());
					share.setLon(entity.getLon());
					share.setArea_str(entity.getArea_str());
					share.setAddress(entity.getAddress());
					share.setWorking_time(entity.getWorking_time());
					share.setGood_at_id(goodat);
					Toast.makeText(SelfInfo.this, info, Toast.LENGTH_SHORT).show();
					// The screen closes only after a successful save.
					SelfInfo.this.finish();
					break;
				default:
					// On the token-expired message, the user is asked to log in again. Confirming
					// logs out of chat, finishes this screen and MainActivity.instance, and opens
					// LoginActivity with free_login false. Any other failure just shows info.
					if(info.equals("令牌过期")){
						AlertDialog.Builder builder = new AlertDialog.Builder(SelfInfo.this);
						builder.setTitle("您的账户已在另一端登录");
						builder.setMessage("是否重新登陆");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								EMChatManager.getInstance().logout();
								SelfInfo.this.finish();
								MainActivity.instance.finish();
								Intent i = new Intent(SelfInfo.this, LoginActivity.class);
								Bundle bundle = new Bundle();
								bundle.putBoolean("free_login", false);
								i.putExtras(bundle);
								SelfInfo.this.startActivity(i);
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
					}
					else
					{
					Toast.makeText(SelfInfo.this, info, Toast.LENGTH_SHORT).show();
					}
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		}
	};

	/**
	 * Pads a one-character string with a leading zero, so "7" becomes "07"; longer or empty
	 * strings are returned unchanged.
	 */
	public String getNum(String str) {
		if (str.length() == 1) {
			str = "0" + str;
		}
		return str;
	}

	// 根据生日判断出年龄
	public int getAgeByBirthday(int birthday_year, int birthday_month,
			int birthday_day) {
		// Takes a one-based birth month and returns completed years. It subtracts the birth year
		// from the current year, then takes one off if this year's birthday has not come yet. For
		// example, birth month 6 day 15, checked on month 6 day 10 with a year difference of 30,
		// returns 29.
		Calendar cal = Calendar.getInstance();
		int age = 0;
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
		age = yearNow - birthday_year;
		// The current month is past the birth month, so the birthday has already passed and the
		// difference stands.
		if (monthNow > birthday_month) {

		} else if (monthNow == birthday_month) {
			if (dayOfMonthNow < birthday_day) {
				age--;
			}
		} else {
			age--;
		}

		return age;
	}
}
