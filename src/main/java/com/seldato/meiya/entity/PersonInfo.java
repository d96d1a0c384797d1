/*
 * Holds a consumer's profile: id, name, picture, phone, several date-like values kept as Strings,
 * and an unread count. No date is parsed or validated, so birthday and marriedDay hold whatever
 * text was set, and unReadCnt reads 0 until set.
 */
package com.seldato.meiya.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM computes one from the class shape,
 * and adding or removing a field makes older serialized copies unreadable.
 */
public class PersonInfo implements Serializable {

	private int consumerId;
	private String consumerName;
	private String picturePath;
	private String birthday;
	/**
	 * A free String rather than a fixed set of values, so any text is accepted.
	 */
	private String sex;
	private String phone;
	private String marriedDay;
	private String constellatory;
	/** 消息未读数 */
	private int unReadCnt;

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getConsumerName() {
		return consumerName;
	}

	public void setConsumerName(String consumerName) {
		this.consumerName = consumerName;
	}

	public String getMarriedDay() {
		return marriedDay;
	}

	public void setMarriedDay(String marriedDay) {
		this.marriedDay = marriedDay;
	}

	public String getConstellatory() {
		return constellatory;
	}

	public void setConstellatory(String constellatory) {
		this.constellatory = constellatory;
	}

	public int getConsumerId() {
		return consumerId;
	}

	public void setConsumerId(int consumerId) {
		this.consumerId = consumerId;
	}

	public int getUnReadCnt() {
		return unReadCnt;
	}

	public void setUnReadCnt(int unReadCnt) {
		this.unReadCnt = unReadCnt;
	}
}
