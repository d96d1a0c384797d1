/*
 * Holds the home screen payload: a banner list and a goods list, on top of the fields inherited
 * from BaseResponse. Both lists stay null until their setters are called.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class HomeResponse extends BaseResponse {
    private List<HomeBannerInfo> banner;
    private List<HomeGoodInfo> goodsList;

    public List<HomeBannerInfo> getBanner() {
        return banner;
    }

    public void setBanner(List<HomeBannerInfo> banner) {
        this.banner = banner;
    }

    public List<HomeGoodInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<HomeGoodInfo> goodsList) {
        this.goodsList = goodsList;
    }
}
