/*
 * Bundles the goods to settle, a total price, one AddressInfo and an int expressage value on top
 * of BaseResponse. Nothing here is computed: totalPrice is stored as given and is not summed from
 * settlementsGoods, so the two agree only if whoever sets them keeps them in step.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class BuildSettlementResponse extends BaseResponse {
    private List<OrderGoodInfo> settlementsGoods;
    private double totalPrice;
    private AddressInfo address;
    private int expressage;
    
    public List<OrderGoodInfo> getSettlementsGoods() {
        return settlementsGoods;
    }

    public void setSettlementsGoods(List<OrderGoodInfo> settlementsGoods) {
        this.settlementsGoods = settlementsGoods;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public AddressInfo getAddress() {
        return address;
    }

    public void setAddress(AddressInfo address) {
        this.address = address;
    }

	public int getExpressage() {
		return expressage;
	}

	public void setExpressage(int expressage) {
		this.expressage = expressage;
	}
}
