/*
 * Read-only holder for the logged-in user's profile. There are no setters, so each field is null,
 * or 0 for the int fields, until deserialisation fills it from the login data. All values are
 * strings except sex and user_type, so prices, counts, coordinates and flags come back as text.
 */
package com.ixvirex.zhonglvzhongchou.entity;

/**
 * 登录返回的用户信息，Gson 按字段名（即 LoginShare 的键）从 data 填充
 */
public class LoginEntity {

	/**
	 * id and uid are separate fields, each with its own getter.
	 */
	private String id;
	private String phone;
	private String nick_name;
	private String token;
	private String idpic;
	private String qualification_pic;
	private String qualification_no;
	private String uid;
	private String good_at_id;
	private String school_name;
	private String birthday;
	private String age;
	private String address;
	private String area_str;
	private String passwd;
	/**
	 * sex and user_type are ints rather than strings, so a missing key leaves 0, not null.
	 */
	private int sex;
	private String head_pic;
	private String hx_pass;
	private int user_type;
	private String upd_time;
	private String industry;
	/**
	 * Two coordinate pairs are kept, lat/lon and rt_lat/rt_lon, each read by its own getter.
	 */
	private String lat;
	private String lon;
	private String rt_lat;
	private String rt_lon;
	private String add_real_time;
	private String star;
	/**
	 * The question counts are kept as text; the finsh spelling is used as is by its getter.
	 */
	private String finsh_question_num;
	private String month_question_num;
	private String maiyi_question_num;
	/**
	 * A flag held as a string, not a boolean.
	 */
	private String is_gold;
	private String working_time;
	private String question_price;
	private String telphone_price;
	private String graphic_consultation;
	private String telphone;

	public String getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	// 服务端的键为 nick_name
	public String getNickname() {
		return nick_name;
	}

	public String getToken() {
		return token;
	}

	public String getIdpic() {
		return idpic;
	}

	public String getQualification_pic() {
		return qualification_pic;
	}

	public String getQualification_no() {
		return qualification_no;
	}

	public String getUid() {
		return uid;
	}

	public String getGood_at_id() {
		return good_at_id;
	}

	public String getSchool_name() {
		return school_name;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getAge() {
		return age;
	}

	public String getAddress() {
		return address;
	}

	public String getArea_str() {
		return area_str;
	}

	public String getPasswd() {
		return passwd;
	}

	public int getSex() {
		return sex;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public String getHx_pass() {
		return hx_pass;
	}

	public int getUser_type() {
		return user_type;
	}

	public String getUpd_time() {
		return upd_time;
	}

	public String getIndustry() {
		return industry;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getRt_lat() {
		return rt_lat;
	}

	public String getRt_lon() {
		return rt_lon;
	}

	public String getAdd_real_time() {
		return add_real_time;
	}

	public String getStar() {
		return star;
	}

	public String getFinsh_question_num() {
		return finsh_question_num;
	}

	public String getMonth_question_num() {
		return month_question_num;
	}

	public String getMaiyi_question_num() {
		return maiyi_question_num;
	}

	public String getIs_gold() {
		return is_gold;
	}

	public String getWorking_time() {
		return working_time;
	}

	public String getQuestion_price() {
		return question_price;
	}

	public String getTelphone_price() {
		return telphone_price;
	}

	public String getGraphic_consultation() {
		return graphic_consultation;
	}

	public String getTelphone() {
		return telphone;
	}
}
