/*
 * Adds a list of BalanceInfo to what BaseResponse carries; the list stays null until setObjList
 * stores one.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class MyBalanceListResponse extends BaseResponse {
	private List<BalanceInfo> objList;

	public List<BalanceInfo> getObjList() {
		return objList;
	}

	public void setObjList(List<BalanceInfo> objList) {
		this.objList = objList;
	}
}
