/*
 * Exposes the balance only, as a string rather than a number.
 */
package com.ixvirex.zhonglvzhongchou.entity;

/**
 * 账户信息，Gson 按字段名从 data 填充
 */
public class SelfInfoDetailsEntity {

	private String balance;

	public String getBalance() {
		return balance;
	}
}
