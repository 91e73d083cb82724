/*
 * Holds one of the user's bank cards as strings and is Serializable, so an instance can be passed
 * by Java serialisation. Every value except idcode has both a getter and a setter; idcode can only
 * be set.
 */
package com.ixvirex.zhonglvzhongchou.entity;

import java.io.Serializable;

/**
 * 我的银行卡
 */
public class MyBankEntity implements Serializable {

	private String id;
	private String name;
	private String bank_name;
	/**
	 * bank_id and bank_name are kept side by side; setting one does not update the other.
	 */
	private String bank_id;
	private String bank_no;
	private String description;
	private String idcode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public String getBank_no() {
		return bank_no;
	}

	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIdcode(String idcode) {
		this.idcode = idcode;
	}
}
