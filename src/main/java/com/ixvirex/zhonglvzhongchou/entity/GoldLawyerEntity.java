/*
 * Holds one gold lawyer as strings and implements Serializable, so a whole instance can be written
 * by Java serialisation. Nickname, head picture and good_at_idr have getters; id, school name and
 * sex can only be set.
 */
package com.ixvirex.zhonglvzhongchou.entity;

import java.io.Serializable;

/**
 * 金牌律师
 */
public class GoldLawyerEntity implements Serializable {

	private String id;
	private String school_name;
	private String nick_name;
	private String sex;
	private String head_pic;
	private String good_at_idr;

	public void setId(String id) {
		this.id = id;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getGood_at_idr() {
		return good_at_idr;
	}

	public void setGood_at_idr(String good_at_idr) {
		this.good_at_idr = good_at_idr;
	}
}
