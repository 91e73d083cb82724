/*
 * Pairs an int id and a name with a checked flag that starts false and changes only through
 * setChecked.
 */
package com.ixvirex.zhonglvzhongchou.entity;

/**
 * 擅长领域，checked 为列表中的勾选状态
 */
public class GoodAtEntity {

	private int id;
	private String name;
	private boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
