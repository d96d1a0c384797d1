/*
 * Adds a list of ProvincesInfo to what BaseResponse carries; the list stays null until setObjList
 * stores one.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class ProvincesResponse extends BaseResponse {
	private List<ProvincesInfo> objList;

	public List<ProvincesInfo> getObjList() {
		return objList;
	}

	public void setObjList(List<ProvincesInfo> objList) {
		this.objList = objList;
	}
}
