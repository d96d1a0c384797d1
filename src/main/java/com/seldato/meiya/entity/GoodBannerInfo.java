/*
 * Holds a single image URL string for a goods picture.
 */
package com.seldato.meiya.entity;

/**
 * 商品图片
 */
public class GoodBannerInfo {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
