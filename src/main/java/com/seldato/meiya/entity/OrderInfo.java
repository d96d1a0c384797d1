/*
 * Holds one order: amount, ids and serial string, status codes, express text, its goods lines, a
 * delivery address, payment id, a comment flag and door-service data. The status values are plain
 * ints with no meaning enforced here, and orderAmount is stored as given rather than summed from
 * goodsList.
 */
package com.seldato.meiya.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an OrderInfo also writes the goodsList elements and the address, so each
 * must be Serializable at runtime or writeObject throws NotSerializableException; no
 * serialVersionUID is declared, so the JVM derives one from the class shape.
 */
public class OrderInfo implements Serializable {
    
	private double orderAmount;
	private int orderId;
	private String orderSn;
	private int goodsAmount;

	/**
	 * orderStatus, payStatus and shippingStatus are separate int codes; nothing here keeps them
	 * consistent with one another.
	 */
	private int orderStatus;
	private int payStatus;
	private int shippingStatus;
	/**
	 * Held as a String here, while BuildSettlementResponse keeps expressage as an int, so copying
	 * between the two needs a conversion.
	 */
	private String expressage;
	private List<OrderGoodInfo> goodsList;

	private AddressInfo address;
	
	private int payId;
	
    private boolean isComment;
    
    //服务方式
    private int doorService;
	//上门时间
    private String doorTime;
    
    public int getPayId() {
		return payId;
	}

	public void setPayId(int payId) {
		this.payId = payId;
	}

	
	
	public int getShippingStatus() {
		return shippingStatus;
	}

	public void setShippingStatus(int shippingStatus) {
		this.shippingStatus = shippingStatus;
	}

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    /**
     * 商品数量
     */
    public int getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(int goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public List<OrderGoodInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<OrderGoodInfo> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * 快递
     */
    public String getExpressage() {
        return expressage;
    }

    public void setExpressage(String expressage) {
        this.expressage = expressage;
    }

    public AddressInfo getAddress() {
        return address;
    }

    public void setAddress(AddressInfo address) {
        this.address = address;
    }

    /**
     * Bean introspection reads this pair as a boolean property named isComment, because the getter
     * adds its own is prefix to the field name.
     */
    public boolean isIsComment() {
        return isComment;
    }

    public void setIsComment(boolean isComment) {
        this.isComment = isComment;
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
