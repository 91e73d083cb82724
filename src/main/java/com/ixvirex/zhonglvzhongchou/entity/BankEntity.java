/*
 * Holds one selectable bank as plain strings. Only the id can be read back; name, English name and
 * update time can only be set.
 */
package com.ixvirex.zhonglvzhongchou.entity;

/**
 * 可选的银行
 */
public class BankEntity {

	private String id;
	private String name;
	private String en_name;
	private String upd_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEn_name(String en_name) {
		this.en_name = en_name;
	}

	public void setUpd_time(String upd_time) {
		this.upd_time = upd_time;
	}
}
