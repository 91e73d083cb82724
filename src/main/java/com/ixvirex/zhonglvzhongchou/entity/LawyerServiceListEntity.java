/*
 * Holds one service offered in a lawyer's details, with its id, name and description filled in
 * through the setters alone.
 */
package com.ixvirex.zhonglvzhongchou.entity;

/**
 * 律师详情中的服务
 */
public class LawyerServiceListEntity {

	private String id;
	private String name;
	private String description;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
