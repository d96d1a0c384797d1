/*
 * Holds one line of an order: product and goods ids, names, quantities, prices, three bonus amount
 * and rate pairs, int flags, a checked flag and door-service data. Every accessor stores or
 * returns its field as is, so nothing ties totalPrice to goodsPrice times goodsNumber; a caller
 * that changes one must update the other.
 */
package com.seldato.meiya.entity;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so the JVM derives one from the class
 * shape, and adding or removing a field makes older serialized copies unreadable.
 */
public class OrderGoodInfo implements Serializable {

	private int id;
	private int orderId;
	private int productId;
	private int goodsId;
	private String goodsSn;
	private String goodsName;
	/**
	 * Prices are doubles, so decimal amounts are stored as the nearest binary fraction; for
	 * example 0.1 + 0.2 evaluates to 0.30000000000000004, which matters when summing or displaying
	 * totals.
	 */
	private double marketPrice;
	private String goodsAttrId;
	private int sendNumber;
	private int goodsNumber;
	private double goodsPrice;
	private String goodsThumb;
	/**
	 * isGift and isShipping are ints, not booleans, so their meaning comes from the numeric codes
	 * set on them; this class places no limit on those values.
	 */
	private int isGift;
	private int isShipping;
	private String extensionCode;
	private int parentId;
	/**
	 * Each bonus amount and its rate (oneBonus with oneBonusRate, and so on up to three) are
	 * separate ints that are never recomputed from one another, and an int rate cannot hold a
	 * fraction.
	 */
	private int oneBonus;
	private int recId;
	private double totalPrice;
	private int twoBonusRate;
	private int oneBonusRate;
	private int twoBonus;
	private int threeBonus;
	private int threeBonusRate;
	private int suppliersId;
	/**
	 * Both flags default to false until set.
	 */
	private boolean isReal;
	private boolean isChecked;
	private int productType;

	/**
	 * doorService is an int code and doorTime a free String; neither is parsed or checked here.
	 */
	private int doorService;
	private String doorTime;

	/**
	 * Under JavaBeans naming this pair exposes a property called checked, while the field is
	 * isChecked; code that maps by field name and code that maps by accessor see different names,
	 * and isReal works the same way.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSuppliersId() {
		return suppliersId;
	}

	public void setSuppliersId(int suppliersId) {
		this.suppliersId = suppliersId;
	}

	public int getIsShipping() {
		return isShipping;
	}

	public void setIsShipping(int isShipping) {
		this.isShipping = isShipping;
	}

	public boolean isReal() {
		return isReal;
	}

	public void setReal(boolean isReal) {
		this.isReal = isReal;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsSn() {
		return goodsSn;
	}

	public void setGoodsSn(String goodsSn) {
		this.goodsSn = goodsSn;
	}

	public int getOneBonus() {
		return oneBonus;
	}

	public void setOneBonus(int oneBonus) {
		this.oneBonus = oneBonus;
	}

	public String getExtensionCode() {
		return extensionCode;
	}

	public void setExtensionCode(String extensionCode) {
		this.extensionCode = extensionCode;
	}

	public String getGoodsAttrId() {
		return goodsAttrId;
	}

	public void setGoodsAttrId(String goodsAttrId) {
		this.goodsAttrId = goodsAttrId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getGoodsNumber() {
		return goodsNumber;
	}

	public void setGoodsNumber(int goodsNumber) {
		this.goodsNumber = goodsNumber;
	}

	public double getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsThumb() {
		return goodsThumb;
	}

	public void setGoodsThumb(String goodsThumb) {
		this.goodsThumb = goodsThumb;
	}

	public int getIsGift() {
		return isGift;
	}

	public void setIsGift(int isGift) {
		this.isGift = isGift;
	}

	public int getSendNumber() {
		return sendNumber;
	}

	public void setSendNumber(int sendNumber) {
		this.sendNumber = sendNumber;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getRecId() {
		return recId;
	}

	public void setRecId(int recId) {
		this.recId = recId;
	}

	public int getTwoBonus() {
		return twoBonus;
	}

	public void setTwoBonus(int twoBonus) {
		this.twoBonus = twoBonus;
	}

	public int getThreeBonus() {
		return threeBonus;
	}

	public void setThreeBonus(int threeBonus) {
		this.threeBonus = threeBonus;
	}

	public int getThreeBonusRate() {
		return threeBonusRate;
	}

	public void setThreeBonusRate(int threeBonusRate) {
		this.threeBonusRate = threeBonusRate;
	}

	public int getTwoBonusRate() {
		return twoBonusRate;
	}

	public void setTwoBonusRate(int twoBonusRate) {
		this.twoBonusRate = twoBonusRate;
	}

	public int getOneBonusRate() {
		return oneBonusRate;
	}

	public void setOneBonusRate(int oneBonusRate) {
		this.oneBonusRate = oneBonusRate;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getDoorService() {
		return doorService;
	}

	public void setDoorService(int doorService) {
		this.doorService = doorService;
	}

	public String getDoorTime() {
		return doorTime;
	}

	public void setDoorTime(String doorTime) {
		this.doorTime = doorTime;
	}
}
