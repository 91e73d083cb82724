/*
 * Mutable holder for one phone-consultation request, filled through setters. Every value except
 * the id and the response flag is a string, including money, star and status, so nothing here
 * checks or converts them. Only the requester's nickname can be read back out.
 */
package com.ixvirex.zhonglvzhongchou.entity;

/**
 * 电话咨询请求
 */
public class FoundCallEntity {

	/**
	 * An int, while the user ids beside it are strings.
	 */
	private int id;
	private String industry_id;
	private String phone;
	private String add_time;
	private String add_uid;
	private String response_uid;
	private String status;
	private String star;
	private String money;
	private String add_nick_name;
	private String industry_name;
	/**
	 * Set separately from add_time; nothing here derives one from the other.
	 */
	private String add_time_str;
	/**
	 * Stays false until setIs_reponse is called; the spelling is used as is by its setter.
	 */
	private boolean is_reponse;

	public void setId(int id) {
		this.id = id;
	}

	public void setIndustry_id(String industry_id) {
		this.industry_id = industry_id;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setAdd_uid(String add_uid) {
		this.add_uid = add_uid;
	}

	public void setResponse_uid(String response_uid) {
		this.response_uid = response_uid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAdd_nick_name() {
		return add_nick_name;
	}

	public void setAdd_nick_name(String add_nick_name) {
		this.add_nick_name = add_nick_name;
	}

	public void setIndustry_name(String industry_name) {
		this.industry_name = industry_name;
	}

	public void setAdd_time_str(String add_time_str) {
		this.add_time_str = add_time_str;
	}

	public void setIs_reponse(boolean is_reponse) {
		this.is_reponse = is_reponse;
	}
}
