/*
 * One filter option: the int id can be read and set, the name only set.
 */
package com.ixvirex.zhonglvzhongchou.entity;

/**
 * 擅长领域（找律师的筛选项）
 */
public class LawEntity {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
