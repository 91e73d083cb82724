/*
 * Mutable holder for one lawyer in the find-a-lawyer list. Id, head picture, nickname, good_at_idr
 * and the two prices can be read and set, while star can only be set.
 */
package com.ixvirex.zhonglvzhongchou.entity;

/**
 * 找律师列表中的律师
 */
public class LawyerEntity {

	private int id;
	private String head_pic;
	private String nick_name;
	private String star;
	/**
	 * Kept as one string, unlike the array form in LawyerDetailsEntity.
	 */
	private String good_at_idr;
	/**
	 * Both prices are ints, so they default to 0 when never set and hold whole amounts only.
	 */
	private int graphic_consultation_price;
	private int voice_consultation_price;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getGood_at_idr() {
		return good_at_idr;
	}

	public void setGood_at_idr(String good_at_idr) {
		this.good_at_idr = good_at_idr;
	}

	public int getGraphic_consultation_price() {
		return graphic_consultation_price;
	}

	public void setGraphic_consultation_price(int graphic_consultation_price) {
		this.graphic_consultation_price = graphic_consultation_price;
	}

	public int getVoice_consultation_price() {
		return voice_consultation_price;
	}

	public void setVoice_consultation_price(int voice_consultation_price) {
		this.voice_consultation_price = voice_consultation_price;
	}
}
