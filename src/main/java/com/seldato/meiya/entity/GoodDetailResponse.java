/*
 * Carries a GoodBannerInfo gallery list and a single HomeGoodInfo detail on top of BaseResponse;
 * both stay null until set, so readers should check before use.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class GoodDetailResponse extends BaseResponse {
	private List<GoodBannerInfo> goodsGalleryList;
	private HomeGoodInfo goodsDetail;

	public List<GoodBannerInfo> getGoodsGalleryList() {
		return goodsGalleryList;
	}

	public void setGoodsGalleryList(List<GoodBannerInfo> goodsGalleryList) {
		this.goodsGalleryList = goodsGalleryList;
	}

	public HomeGoodInfo getGoodsDetail() {
		return goodsDetail;
	}

	public void setGoodsDetail(HomeGoodInfo goodsDetail) {
		this.goodsDetail = goodsDetail;
	}

}
