/*
 * Adds a list of MyCommentInfo to what BaseResponse carries; the list stays null until setObjList
 * stores one.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class MyCommentListResponse extends BaseResponse {
	private List<MyCommentInfo> objList;

	public List<MyCommentInfo> getObjList() {
		return objList;
	}

	public void setObjList(List<MyCommentInfo> objList) {
		this.objList = objList;
	}
}
