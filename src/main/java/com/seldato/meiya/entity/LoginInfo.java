/*
 * Holds a consumer's ids, name, phone and picture path together with merchant and store ids and
 * names, all through plain accessors. The xUtils @Id annotation lets xUtils DbUtils store the
 * class keyed by consumerId.
 */
package com.seldato.meiya.entity;

import com.lidroid.xutils.db.annotation.Id;

public class LoginInfo {
	/**
	 * Marks consumerId as the key column that xUtils DbUtils uses for this class, so two objects
	 * with the same consumerId map to the same key.
	 */
	@Id
	private int consumerId;
	private String consumerName;
	private String consumerPhone;
	private String picturePath;
	private int orgId;
	private int merchantId;

	/** 商户名称 */
	private String merchantName;

	/** 门店名称 */
	private String orgName;

	public String getConsumerName() {
		return consumerName;
	}

	public void setConsumerName(String consumerName) {
		this.consumerName = consumerName;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public int getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public int getConsumerId() {
		return consumerId;
	}

	public void setConsumerId(int consumerId) {
		this.consumerId = consumerId;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public String getConsumerPhone() {
		return consumerPhone;
	}

	public void setConsumerPhone(String consumerPhone) {
		this.consumerPhone = consumerPhone;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

}
