/*
 * Adds a list of ScoreInfo to BaseResponse; the list stays null until setObjList stores one.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class ScoreListResponse extends BaseResponse {
	private List<ScoreInfo> objList;

	public List<ScoreInfo> getObjList() {
		return objList;
	}

	public void setObjList(List<ScoreInfo> objList) {
		this.objList = objList;
	}

}
