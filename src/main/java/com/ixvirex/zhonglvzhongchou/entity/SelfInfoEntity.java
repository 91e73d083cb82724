/*
 * Read-only view of seven profile values. There are no setters, so each stays null unless the data
 * carries it, and even lat and lon are strings.
 */
package com.ixvirex.zhonglvzhongchou.entity;

/**
 * 修改资料后返回的信息，Gson 按字段名从 data 填充
 */
public class SelfInfoEntity {

	private String nick_name;
	private String birthday;
	private String lat;
	private String lon;
	private String area_str;
	private String address;
	private String working_time;

	public String getNick_name() {
		return nick_name;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getArea_str() {
		return area_str;
	}

	public String getAddress() {
		return address;
	}

	public String getWorking_time() {
		return working_time;
	}
}
