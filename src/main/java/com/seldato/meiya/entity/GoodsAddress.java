/*
 * Same shape as AddressResponse: an AddressInfo list, null until set, on top of BaseResponse.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class GoodsAddress extends BaseResponse{
	private List<AddressInfo> objList;

	public List<AddressInfo> getObjList() {
		return objList;
	}

	public void setObjList(List<AddressInfo> objList) {
		this.objList = objList;
	}
	
}
