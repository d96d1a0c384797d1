/*
 * Holds a public list of comment rows on top of BaseResponse, each row holding comment text and
 * rank with consumer-side and user-side fields.
 */
package com.seldato.meiya.entity;

import java.util.ArrayList;

public class CustomerCommetnInfo extends BaseResponse {
	public ArrayList<CustomerCommetnList> objList;

	/**
	 * A non-static inner class, so each row instance needs an enclosing CustomerCommetnInfo to be
	 * created.
	 */
	public class CustomerCommetnList {

		public String addTime;
		public int commentRank;
		public String content;
		public String goodsName;
		public String consumerName;
		public String consumerPhone;
		public String consumerPicturePath;
		public String userTime;
		public String userPicturePath;
		public String userName;
		public String userContent;
	}
}
