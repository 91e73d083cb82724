/*
 * Holds one case from a lawyer's details as strings and is Serializable, so it can travel by Java
 * serialisation. Only name and content have getters; id, ruid, date and update time can only be
 * set.
 */
package com.ixvirex.zhonglvzhongchou.entity;

import java.io.Serializable;

/**
 * 律师详情中的案例
 */
public class LawyerCaseListEntity implements Serializable {

	private String id;
	private String ruid;
	private String name;
	private String date;
	private String content;
	private String upd_time;

	public void setId(String id) {
		this.id = id;
	}

	public void setRuid(String ruid) {
		this.ruid = ruid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUpd_time(String upd_time) {
		this.upd_time = upd_time;
	}
}
