/*
 * Adds a list of ProfitDetailInfo to what BaseResponse carries; the list stays null until
 * setObjList stores one.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class ProfitDetailListResponse extends BaseResponse {
	private List<ProfitDetailInfo> objList;

	public List<ProfitDetailInfo> getObjList() {
		return objList;
	}

	public void setObjList(List<ProfitDetailInfo> objList) {
		this.objList = objList;
	}

}
