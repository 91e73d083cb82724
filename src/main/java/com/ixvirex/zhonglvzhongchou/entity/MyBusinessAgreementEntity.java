/*
 * Mutable, Serializable holder for one contract-business record. It carries the request, the uids
 * involved, status and timing, payment, rating and chat fields, all as strings apart from the int
 * id. Only name, content, type, industry, the requester's nickname and add_time_str can be read
 * back; the rest are set only, and no method checks or links the values.
 */
package com.ixvirex.zhonglvzhongchou.entity;

import java.io.Serializable;

/**
 * 我的合同业务
 */
public class MyBusinessAgreementEntity implements Serializable {

	/**
	 * An int, unlike every other field here.
	 */
	private int id;
	private String name;
	private String content;
	private String add_time;
	private String upd_time;
	/**
	 * Four separate uids are kept: add, law, response and accept; nothing here enforces how they
	 * relate.
	 */
	private String add_uid;
	private String law_uid;
	private String status;
	private String finish_time;
	private String service_id;
	private String response_time;
	private String response_uid;
	private String accept_uid;
	private String gt_str;
	private String hy_star;
	/**
	 * finish and law_finish are independent fields, as are finish_time and law_finish_time, so the
	 * two completion marks are stored separately.
	 */
	private String finish;
	private String law_finish;
	private String star;
	private String type;
	private String chat_id;
	private String chat_name;
	/**
	 * The amount is kept as a string, so no arithmetic or rounding happens here.
	 */
	private String money;
	private String law_finish_time;
	/**
	 * is_pay, is_user_comment and is_lawyer_comment are flags held as strings, not booleans.
	 */
	private String is_pay;
	private String industry;
	private String is_user_comment;
	private String is_lawyer_comment;
	private String add_nick_name;
	/**
	 * Set separately from add_time; nothing here formats one from the other.
	 */
	private String add_time_str;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setUpd_time(String upd_time) {
		this.upd_time = upd_time;
	}

	public void setAdd_uid(String add_uid) {
		this.add_uid = add_uid;
	}

	public void setLaw_uid(String law_uid) {
		this.law_uid = law_uid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}

	public void setService_id(String service_id) {
		this.service_id = service_id;
	}

	public void setResponse_time(String response_time) {
		this.response_time = response_time;
	}

	public void setResponse_uid(String response_uid) {
		this.response_uid = response_uid;
	}

	public void setAccept_uid(String accept_uid) {
		this.accept_uid = accept_uid;
	}

	public void setGt_str(String gt_str) {
		this.gt_str = gt_str;
	}

	public void setHy_star(String hy_star) {
		this.hy_star = hy_star;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public void setLaw_finish(String law_finish) {
		this.law_finish = law_finish;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setChat_id(String chat_id) {
		this.chat_id = chat_id;
	}

	public void setChat_name(String chat_name) {
		this.chat_name = chat_name;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setLaw_finish_time(String law_finish_time) {
		this.law_finish_time = law_finish_time;
	}

	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setIs_user_comment(String is_user_comment) {
		this.is_user_comment = is_user_comment;
	}

	public void setIs_lawyer_comment(String is_lawyer_comment) {
		this.is_lawyer_comment = is_lawyer_comment;
	}

	public String getAdd_nick_name() {
		return add_nick_name;
	}

	public void setAdd_nick_name(String add_nick_name) {
		this.add_nick_name = add_nick_name;
	}

	public String getAdd_time_str() {
		return add_time_str;
	}

	public void setAdd_time_str(String add_time_str) {
		this.add_time_str = add_time_str;
	}
}
