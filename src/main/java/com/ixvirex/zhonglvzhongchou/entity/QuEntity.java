/*
 * Only the name is kept, with no setter, so it is null unless the element carries it.
 */
package com.ixvirex.zhonglvzhongchou.entity;

/**
 * 城市，Gson 从 city_list 的元素填充
 */
public class QuEntity {

	private String name;

	public String getName() {
		return name;
	}
}
