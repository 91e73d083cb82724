/*
 * Title and content have getters but no setters, so both stay null unless deserialisation fills
 * them.
 */
package com.ixvirex.zhonglvzhongchou.entity;

import java.io.Serializable;

/**
 * 通知，作为 Intent 的 "entity" 传给 NewsNoticeDetails
 */
public class NewsNoticeEntity implements Serializable {

	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
