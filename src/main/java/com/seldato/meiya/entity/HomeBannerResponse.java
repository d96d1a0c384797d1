/*
 * Adds one list of HomeBannerInfo, named banner rather than objList, to what BaseResponse carries.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class HomeBannerResponse extends BaseResponse {
	private List<HomeBannerInfo> banner;

	public List<HomeBannerInfo> getBanner() {
		return banner;
	}

	public void setBanner(List<HomeBannerInfo> banner) {
		this.banner = banner;
	}

}
