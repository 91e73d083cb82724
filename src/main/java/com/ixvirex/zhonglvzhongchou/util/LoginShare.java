/*
 * Typed getters and setters over the private SharedPreferences file named "url", with one key per
 * profile field of the user. Absent string keys read as null, the int keys user_type and sex read
 * as 0, and url falls back to the R.string.url resource. Every setter commits at once, so the
 * value is on disk before the setter returns. ShareUtil opens the same file, so keys both classes
 * use, such as token and phone, are shared between them.
 */
package com.ixvirex.zhonglvzhongchou.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvirex.zhonglvzhongchou.R;

import java.io.Serializable;

public class LoginShare  implements Serializable{
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private Context context;

	/**
	 * The context is kept for getUrl, which reads its default from resources on each call.
	 */
	public LoginShare(Context context) {
		this.context = context;
		// The editor is created once and reused by every setter.
		sp = context.getSharedPreferences("url", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	// 地址
	public String getUrl() {
		return sp.getString("url", context.getResources().getString(R.string.url));
	}
	public void setUrl(String url) {
		editor.putString("url", url);
		// Saving a url here overrides the resource default for every later getUrl call.
		editor.commit();
	}

	// 手机号
	public String getPhone() {
		// A separate key from telphone below; the two are stored independently.
		return sp.getString("phone", null);
	}
	public void setPhone(String phone) {
		editor.putString("phone", phone);
		editor.commit();
	}

	// 昵称
	public String getNickname() {
		return sp.getString("nickname", null);
	}

	// 密码
	public String getPasswd() {
		// Stored under "passwd", the same key ShareUtil's getPassword reads.
		return sp.getString("passwd", null);
	}
	public void setPasswd(String passwd) {
		editor.putString("passwd", passwd);
		editor.commit();
	}
	/**
	 * Writes "nickname", while ShareUtil uses "nick_name", so neither class sees the other's
	 * nickname.
	 */
	public void setNickName(String nickname) {
		editor.putString("nickname", nickname);
		editor.commit();
	}

	// 登录唯一标识
	public String getToken() {
		return sp.getString("token", null);
	}
	public void setToken(String token) {
		// The token is shared with ShareUtil under the same key, so a write through either class
		// replaces it for both.
		editor.putString("token", token);
		editor.commit();
	}

	// 用户类型
	public int getUser_type() {
		// getInt throws ClassCastException if this key was ever stored as a string, so
		// setUser_type must stay the only writer.
		return sp.getInt("user_type", 0);
	}
	public void setUser_type(int user_type) {
		editor.putInt("user_type", user_type);
		editor.commit();
	}

	// 用户id
	public String getUid() {
		return sp.getString("uid",null);
	}
	public void setUid(String uid) {
		editor.putString("uid", uid);
		editor.commit();
	}

	// 身份证
	public String getIdpic() {
		// The key is "idpic"; ShareUtil stores its ID photo under "id_pic", which is a different
		// entry.
		return sp.getString("idpic", null);
	}
	public void setIdpic(String idpic) {
		editor.putString("idpic", idpic);
		editor.commit();
	}

	// 学生证
	public String getQualification_pic() {
		// Shared with ShareUtil's qualification_pic accessors through the same key.
		return sp.getString("qualification_pic", null);
	}
	public void setQualification_pic(String qualification_pic) {
		editor.putString("qualification_pic", qualification_pic);
		editor.commit();
	}

	// 专业领域
	public String getGood_at_id() {
		return sp.getString("good_at_id", null);
	}
	public void setGood_at_id(String good_at_id) {
		// good_at_id is another key shared with ShareUtil.
		editor.putString("good_at_id", good_at_id);
		editor.commit();
	}

	// 时间
	public String getUpd_time() {
		return sp.getString("upd_time", null);
	}
	public void setUpd_time(String upd_time) {
		editor.putString("upd_time", upd_time);
		editor.commit();
	}

	// 学校名字
	public String getSchool_name() {
		return sp.getString("school_name", null);
	}
	public void setSchool_name(String school_name) {
		editor.putString("school_name", school_name);
		editor.commit();
	}

	// 学号
	public String getQualification_no() {
		return sp.getString("qualification_no", null);
	}
	public void setQualification_no(String qualification_no) {
		editor.putString("qualification_no", qualification_no);
		editor.commit();
	}

	// 营业执照（兼当身份照）
	public String getIndustry() {
		return sp.getString("industry", null);
	}
	public void setIndustry(String industry) {
		editor.putString("industry", industry);
		editor.commit();
	}

	// 纬度
	public String getLat() {
		// Coordinates are kept as strings, so callers parse them; lat, lon, rt_lat and rt_lon are
		// four independent keys.
		return sp.getString("lat", null);
	}
	public void setLat(String lat) {
		editor.putString("lat", lat);
		editor.commit();
	}

	// 经度
	public String getLon() {
		return sp.getString("lon", null);
	}
	public void setLon(String lon) {
		editor.putString("lon", lon);
		editor.commit();
	}

	// 城市
	public String getArea_str() {
		return sp.getString("area_str", null);
	}
	public void setArea_str(String area_str) {
		editor.putString("area_str", area_str);
		editor.commit();
	}

	// 地址
	public String getAddress() {
		return sp.getString("address", null);
	}
	public void setAddress(String address) {
		editor.putString("address", address);
		editor.commit();
	}

	// 实时经度
	public String getRt_lon() {
		return sp.getString("rt_lon", null);
	}
	public void setRt_lon(String rt_lon) {
		editor.putString("rt_lon", rt_lon);
		editor.commit();
	}

	// 实时纬度
	public String getRt_lat() {
		return sp.getString("rt_lat", null);
	}
	public void setRt_lat(String rt_lat) {
		editor.putString("rt_lat", rt_lat);
		editor.commit();
	}

	// 实时地址时间
	public String getAdd_real_time() {
		// Stored as text, with no format imposed here.
		return sp.getString("add_real_time", null);
	}
	public void setAdd_real_time(String add_real_time) {
		editor.putString("add_real_time", add_real_time);
		editor.commit();
	}

	// 生日
	public String getBirthday() {
		return sp.getString("birthday", null);
	}
	public void setBirthday(String birthday) {
		editor.putString("birthday", birthday);
		editor.commit();
	}

	// 性别
	public int getSex() {
		// Defaults to 0 when unset, so a stored 0 cannot be told apart from a missing value.
		return sp.getInt("sex", 0);
	}
	public void setSex(int sex) {
		editor.putInt("sex", sex);
		editor.commit();
	}

	// 年龄
	public String getAge() {
		// Age is a string key while sex is an int; each getter must match how its setter stored
		// the value.
		return sp.getString("age", null);
	}
	public void setAge(String age) {
		editor.putString("age", age);
		editor.commit();
	}

	// ID
	public void setId(String id) {
		editor.putString("id", id);
		editor.commit();
	}
	/**
	 * Uses key "id", which is distinct from "uid"; setId above writes it.
	 */
	public String getId() {
		return sp.getString("id", null);
	}

	// 头像
	public String getHead_pic() {
		return sp.getString("head_pic", null);
	}
	public void setHead_pic(String head_pic) {
		editor.putString("head_pic", head_pic);
		editor.commit();
	}

	// 环信密码
	public String getHx_pass() {
		// Read back exactly as stored, and null until setHx_pass runs.
		return sp.getString("hx_pass", null);
	}
	public void setHx_pass(String hx_pass) {
		editor.putString("hx_pass", hx_pass);
		editor.commit();
	}

	// 星级
	public String getStar() {
		return sp.getString("star", null);
	}
	public void setStar(String star) {
		editor.putString("star", star);
		editor.commit();
	}

	// 已完成的提问数
	public String getFinsh_question_num() {
		return sp.getString("finsh_question_num", null);
	}
	/**
	 * Counts are strings too, so this returns null, not 0, before the first write.
	 */
	public void setFinsh_question_num(String finsh_question_num) {
		editor.putString("finsh_question_num", finsh_question_num);
		editor.commit();
	}

	// 本月提问数
	public String getMonth_question_num() {
		return sp.getString("month_question_num", null);
	}
	public void setMonth_question_num(String month_question_num) {
		editor.putString("month_question_num", month_question_num);
		editor.commit();
	}

	/**
	 * Follows the same pattern as the monthly count, under key "maiyi_question_num".
	 */
	public String getMaiyi_question_num() {
		return sp.getString("maiyi_question_num", null);
	}
	public void setMaiyi_question_num(String maiyi_question_num) {
		editor.putString("maiyi_question_num", maiyi_question_num);
		editor.commit();
	}

	// 是否为金牌律师
	public String getIs_gold() {
		// Kept as a string rather than a boolean, so callers compare text.
		return sp.getString("is_gold", null);
	}
	public void setIs_gold(String is_gold) {
		editor.putString("is_gold", is_gold);
		editor.commit();
	}

	// 工作时间
	public String getWorking_time() {
		return sp.getString("working_time", null);
	}
	public void setWorking_time(String working_time) {
		editor.putString("working_time", working_time);
		editor.commit();
	}

	// 提问费用
	public String getQuestion_price() {
		// Prices are stored as text exactly as given, with no numeric check here.
		return sp.getString("question_price", null);
	}
	public void setQuestion_price(String question_price) {
		editor.putString("question_price", question_price);
		editor.commit();
	}

	// 电话咨询费用
	public String getTelphone_price() {
		return sp.getString("telphone_price", null);
	}
	public void setTelphone_price(String telphone_price) {
		editor.putString("telphone_price", telphone_price);
		editor.commit();
	}

	// 图文咨询费用
	public String getGraphic_consultation() {
		return sp.getString("graphic_consultation", null);
	}
	public void setGraphic_consultation(String graphic_consultation) {
		editor.putString("graphic_consultation", graphic_consultation);
		editor.commit();
	}

	// 电话
	public String getTelphone() {
		// Key "telphone" is separate from "phone", so setting one leaves the other unchanged.
		return sp.getString("telphone", null);
	}
	public void setTelphone(String telphone) {
		editor.putString("telphone", telphone);
		editor.commit();
	}

}
