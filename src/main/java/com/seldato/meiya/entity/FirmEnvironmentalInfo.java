/*
 * Holds a public list of rows on top of BaseResponse, each row carrying only an image URL.
 */
package com.seldato.meiya.entity;

import java.util.ArrayList;

public class FirmEnvironmentalInfo extends BaseResponse {
	public ArrayList<FirmEnvironmentalList> list;

	public class FirmEnvironmentalList {
		public String imgUrl;
	}
}
