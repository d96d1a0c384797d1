/*
 * Exposes a public list of rows, each holding a person's name, ids, rank, appointment count,
 * profile texts and picture path, with no accessors.
 */
package com.seldato.meiya.entity;

import java.util.ArrayList;

public class HomeBeautyInfo extends BaseResponse {
	public ArrayList<HomeBeautyList> objList;

	public class HomeBeautyList {
		public int appointmentCount;
		public int commentRank;
		public String name;
		public int orgId;
		public String personalExperience;
		public String personalProfile;
		public String picturePath;
		public int userId;
	}
}
