/*
 * Mutable, Serializable holder for one of the user's cases. Id, name, date and content can be read
 * and set; ruid and update time can only be set.
 */
package com.ixvirex.zhonglvzhongchou.entity;

import java.io.Serializable;

/**
 * 我的案例
 */
public class MyBusinessCaseEntity implements Serializable {

	private int id;
	/**
	 * ruid is an int here, while LawyerCaseListEntity keeps it as a string.
	 */
	private int ruid;
	private String name;
	private String date;
	private String content;
	private String upd_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRuid(int ruid) {
		this.ruid = ruid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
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
