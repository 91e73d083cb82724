/*
 * Province with a set-only id and name; city_list is raw JSON text, so its cities need a second
 * parse to become QuEntity objects.
 */
package com.ixvirex.zhonglvzhongchou.entity;

/**
 * 省，city_list 为其城市列表的 JSON 文本
 */
public class ShengEntity {

	private String id;
	private String name;
	private String city_list;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCity_list(String city_list) {
		this.city_list = city_list;
	}
}
