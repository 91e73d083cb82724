/*
 * Collects the school name, qualification number and work start date, validates them, then submits
 * the whole registration. On Next it saves these three values to ShareUtil and reads back the
 * values earlier screens stored there (phone, code, password, nick name, skill ids, picture
 * values). It posts them all as form parameters on a worker thread. The handler shows the server's
 * info text and opens RegActivity5 only on status 0. Focus listeners switch each field's icon and
 * text colour between focused, empty and filled states.
 */
package com.ixvirex.zhonglvzhongchou.ui.reg;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.util.ActivityCollector;
import com.ixvirex.zhonglvzhongchou.util.Check;
import com.ixvirex.zhonglvzhongchou.util.MyHttpRequest;
import com.ixvirex.zhonglvzhongchou.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//设置毕业学校
public class RegActivity4 extends Activity implements View.OnClickListener{
	
	@ViewInject(R.id.reg4_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.reg4_imgv_school)
	private ImageView imgv_school;
	@ViewInject(R.id.reg4_imgv_number)
	private ImageView imgv_number;
	@ViewInject(R.id.reg_school)
	private EditText edt_school;
	@ViewInject(R.id.reg_number)
	private EditText edt_number;
	@ViewInject(R.id.reg4_bt_next)
	private Button bt_next;
	@ViewInject(R.id.reg4_bt_work_time)
	private Button bt_work_time;
	
	/**
	 * Reused across submits and cleared before each one, so repeated taps never pile up duplicate
	 * parameters.
	 */
	private List<BasicNameValuePair> params ;
	private ShareUtil shareUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_activity4);
		ActivityCollector.addActivity(this);
		ViewUtils.inject(this);
		shareUtil = new ShareUtil(this);
		params = new ArrayList<BasicNameValuePair>();
		imgv_return.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		bt_work_time.setOnClickListener(this);
		EdtStateChange();
	}
	
	/**
	 * Each field has three looks: focused gives the state3 icon and edt_ing colour; losing focus
	 * gives state1 and the hint colour when empty, otherwise state2 and edt_have.
	 */
	private void EdtStateChange() {
		edt_school.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					imgv_school.setImageResource(R.drawable.icon_university_state3);
					edt_school.setTextColor(getResources().getColor(R.color.edt_ing));
				}else{
					if(edt_school.getText().toString().equals("")){
						imgv_school.setImageResource(R.drawable.icon_university_state1);
						edt_school.setTextColor(getResources().getColor(R.color.edt_hint));
					}else{
						imgv_school.setImageResource(R.drawable.icon_university_state2);
						edt_school.setTextColor(getResources().getColor(R.color.edt_have));
					}
				}
				
			}
		});
		
		edt_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					imgv_number.setImageResource(R.drawable.icon_number_state3);
					edt_number.setTextColor(getResources().getColor(R.color.edt_ing));
				}else{
					if(edt_number.getText().toString().equals("")){
						imgv_number.setImageResource(R.drawable.icon_number_state1);
						edt_number.setTextColor(getResources().getColor(R.color.edt_hint));
					}else{
						imgv_number.setImageResource(R.drawable.icon_number_state2);
						edt_number.setTextColor(getResources().getColor(R.color.edt_have));
					}
				}
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg4_imgv_return:
			finish();
			break;
		case R.id.reg4_bt_next:
			// Checks run in order: school non-empty, then Check.LawyerNumCheck on the number, then
			// non-empty work-time button text. The first failure shows its own toast and nothing
			// is sent.
			if(!edt_school.getText().toString().equals("")){
				if(Check.LawyerNumCheck(edt_number.getText().toString())){
					if(!bt_work_time.getText().toString().equals("")){
						shareUtil.setSchool_name(edt_school.getText().toString());
						shareUtil.setQualification_no(edt_number.getText().toString());
						// The picker writes year/month/day with slashes; these become dashes, with
						// no zero padding.
						shareUtil.setWorking_time(bt_work_time.getText().toString().replace("/", "-"));
						String phone = shareUtil.getPhone();
						int code = shareUtil.getCode();
						// The code is stored as an int and sent as its decimal string.
						String verify_code = code+"";
						String password = shareUtil.getPassword();
						String nick_name = shareUtil.getNick_name();
						String goodat = shareUtil.getGood_at_id();
						String school = shareUtil.getSchool_name();
						String working_time = shareUtil.getWorking_time();
						String lawyer_num = shareUtil.getQualification_no();
						String idpic = shareUtil.getId_pic();
						String qualification_pic = shareUtil.getQualification_pic();
						
						//是否律师/电话/验证码/服务密码/昵称/毕业学校/执业编号/擅长/身份证照片/职照照片/职业开始时间
						params.clear();
						// The is_law parameter is always sent as the fixed value "1".
						params.add(new BasicNameValuePair("is_law","1"));
						params.add(new BasicNameValuePair("phone",phone));
						params.add(new BasicNameValuePair("verify_code",verify_code));
						params.add(new BasicNameValuePair("passwd",password));
						params.add(new BasicNameValuePair("nick_name",nick_name));
						params.add(new BasicNameValuePair("school_name",school));
						params.add(new BasicNameValuePair("qualification_no",lawyer_num));
						params.add(new BasicNameValuePair("good_at_id",goodat));
						params.add(new BasicNameValuePair("idpic",idpic));
						params.add(new BasicNameValuePair("qualification_pic",qualification_pic));
						params.add(new BasicNameValuePair("working_time",working_time));
						
						// The POST runs off the main thread; its response string is handed to the
						// handler.
						new Thread(){
							public void run() {
								String url = "https://law.example/api/uc/register_law";
								MyHttpRequest mr = new MyHttpRequest();
								String s = mr.getHttpPost(url,params);
								Message m = new Message();
								m.obj = s;
								handler.sendMessage(m);
							};
						}.start(); 
					}else{
						Toast.makeText(this, R.string.reg4_toast_work_time, Toast.LENGTH_SHORT).show();
					}
					
				}else{
					Toast.makeText(this, R.string.reg4_toast_lawyer_num, Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, R.string.reg4_toast_school_text, Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.reg4_bt_work_time:
			// Time's month is zero-based like DatePickerDialog's, so the current date is passed in
			// unchanged as the starting date.
			Time t=new Time();
			t.setToNow(); 
			int year = t.year;
			int month = t.month;
			int day = t.monthDay;
			DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear is zero-based, so 1 is added for display.
					String date = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
					bt_work_time.setText(date);
				}
			}, year, month ,day);
			
			dpd.show();
			break;
		}
		
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			String s = msg.obj.toString().trim();
			// A response of "-1" is treated as a network failure.
			if(s.equals("-1")){
				Toast.makeText(RegActivity4.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}else{
				try {
					JSONObject o = new JSONObject(s);
					String info = o.getString("info");
					int status = o.getInt("status");
					switch (status) {
					case 0:
						Toast.makeText(RegActivity4.this,info, Toast.LENGTH_SHORT).show();
						// RegActivity5 is opened only on status 0; any other status shows the
						// server's info text and the user stays on this screen.
						Intent i = new Intent(RegActivity4.this,RegActivity5.class);
						startActivity(i);
						break;
					default:
						Toast.makeText(RegActivity4.this,info, Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
}
