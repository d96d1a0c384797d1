/*
 * Plain holder for one home banner's two strings, mapped by field name; either is null when its
 * key is missing.
 */
package com.seldato.meiya.entity;

/**
 * 首页广告。adLink 为商品id或空，adCode 为图片路径
 */
public class HomeBannerInfo {
    private String adLink;
    private String adCode;

    public String getAdLink() {
        return adLink;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
