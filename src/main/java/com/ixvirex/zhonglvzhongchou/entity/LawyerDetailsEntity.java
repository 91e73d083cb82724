/*
 * Has getters but no setters, so every field stays null until deserialisation writes it;
 * good_at_str arrives as a string array rather than one joined string.
 */
package com.ixvirex.zhonglvzhongchou.entity;

/**
 * 律师详情，Gson 按字段名从 data 填充
 */
public class LawyerDetailsEntity {

	private String head_pic;
	private String nick_name;
	private String star;
	private String[] good_at_str;
	private String phone;

	public String getHead_pic() {
		return head_pic;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getStar() {
		return star;
	}

	public String[] getGood_at_str() {
		return good_at_str;
	}

	public String getPhone() {
		return phone;
	}
}
