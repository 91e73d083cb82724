/*
 * Second accessor over the same "url" preferences file as LoginShare, covering a smaller set of
 * fields plus a verification code. Where key names match, both classes read and write the same
 * entry. Setters commit immediately, and string getters default to null.
 */
package com.ixvirex.zhonglvzhongchou.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvirex.zhonglvzhongchou.R;

public class ShareUtil {

	private Context context;
	/** 存放路径以及模式 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public ShareUtil(Context context) {
		this.context = context;
		// Uses the same file name and mode as LoginShare, so both classes see one shared store.
		sp = context.getSharedPreferences("url", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	// URL地址
	public String getUrl() {
		// Falls back to the R.string.url resource when no url was saved.
		return sp.getString("url",context.getResources().getString(R.string.url));
	}
	public void setUrl(String url) {
		editor.putString("url", url);
		editor.commit();
	}

	// 手机号码
	public String getPhone() {
		return sp.getString("phone", null);
	}
	public void setPhone(String phone) {
		editor.putString("phone", phone);
		editor.commit();
	}

	// 验证码
	public int getCode() {
		// Stored as an int, so 0 is both the default and a possible code, and leading zeros are
		// lost: 012345 reads back as 12345.
		return sp.getInt("verify_code", 0);
	}
	public void setCode(int verify_code) {
		editor.putInt("verify_code", verify_code);
		editor.commit();
	}

	// 密码
	public String getPassword() {
		// Key "passwd" matches LoginShare, so getPassword returns a password set through either
		// class.
		return sp.getString("passwd", null);
	}
	public void setPassword(String passwd) {
		editor.putString("passwd", passwd);
		editor.commit();
	}

	// 昵称
	public String getNick_name() {
		// nick_name differs from LoginShare's nickname key, so the two are separate entries.
		return sp.getString("nick_name", null);
	}
	public void setNick_name(String nick_name) {
		editor.putString("nick_name", nick_name);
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

	// 期望领域
	public String getGood_at_id() {
		return sp.getString("good_at_id", null);
	}
	public void setGood_at_id(String good_at_id) {
		editor.putString("good_at_id", good_at_id);
		editor.commit();
	}

	// 登录唯一标识
	public String getToken() {
		return sp.getString("token", null);
	}
	public void setToken(String token) {
		editor.putString("token", token);
		editor.commit();
	}

	// 身份证照片
	public String getId_pic() {
		return sp.getString("id_pic", null);
	}
	/**
	 * setIdpic writes "id_pic", the key getId_pic reads; LoginShare's "idpic" is a separate entry.
	 */
	public void setIdpic(String id_pic) {
		editor.putString("id_pic", id_pic);
		editor.commit();
	}

	// 学生证照片
	public String getQualification_pic() {
		return sp.getString("qualification_pic", null);
	}
	public void setQualification_pic(String qualification_pic) {
		editor.putString("qualification_pic", qualification_pic);
		editor.commit();
	}

	// 工作时间
	public String getWorking_time() {
		// working_time is also read and written by LoginShare under the same key.
		return sp.getString("working_time", null);
	}
	public void setWorking_time(String working_time) {
		editor.putString("working_time", working_time);
		editor.commit();
	}

}
