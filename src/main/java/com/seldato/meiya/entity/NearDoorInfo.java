/*
 * Nests two levels of public rows on top of BaseResponse: each entry has an address, a phone, a
 * point string and a picture, plus its own list of person rows shaped like HomeBeautyInfo's.
 */
package com.seldato.meiya.entity;

import java.util.ArrayList;

public class NearDoorInfo extends BaseResponse {

	public ArrayList<NearDoorList> objList;

	public class NearDoorList {
		public String address;
		public int orgId;
		public String orgName;
		public String phone;
		public String point;
		public String shopdoorpic;

		public ArrayList<NearDoorStaffList> userList;

		/**
		 * Both nested classes are non-static, so a staff row needs a NearDoorList instance, which
		 * in turn needs a NearDoorInfo.
		 */
		public class NearDoorStaffList {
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
}
