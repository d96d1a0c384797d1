/*
 * Exposes a public list of rows with ids, counts and prices; the prices and saleNumber are Strings
 * here, so any arithmetic must parse them first.
 */
package com.seldato.meiya.entity;

import java.util.ArrayList;

public class HomeServiceInfo extends BaseResponse {
	public ArrayList<HomeServiceList> objList;

	public class HomeServiceList {
		public int Completes;
		public String avtar;
		public String categoryName;
		public String categoryType;
		public int id;
		public String nurseTime;
		public String originalPrice;
		public String saleNumber;
		public String startingBase;
		public String suggestPrice;
	}
}
