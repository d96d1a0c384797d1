/*
 * Plain holder for one goods item: ids and counts as ints, texts as strings and three prices as
 * doubles, with getters and setters only. It is not Serializable, so unlike AddressInfo it cannot
 * go into an Intent as a Serializable extra.
 */
package com.seldato.meiya.entity;

/**
 * 商品
 */
public class HomeGoodInfo {
    private int goodsId;
    private String goodsName;
    /**
     * goodsThumb is a plain string; nothing here turns it into a full image address.
     */
    private String goodsThumb;
    /**
     * The three prices are binary doubles, so sums such as 0.1 plus 0.2 give 0.30000000000000004;
     * round or format before display or comparison.
     */
    private double shopPrice;
    private double goodsPrice;
    private double marketPrice;
    /**
     * salesCount, clickCount and shareCount default to 0 and are not kept non-negative here.
     */
    private int salesCount;
    private String categoryType;
    /**
     * goodsNumberText is kept as text, unlike the int counts.
     */
    private String goodsNumberText;
    /**
     * doorService, isClick, productType and isShipping are plain ints with no range check; any
     * value a response carries is stored as is, and an absent key leaves 0.
     */
    private int doorService;
    private String merchantName;
    private int clickCount;
    private int isClick;
    private int shareCount;
    private String goodsDesc;
    private int productType;
    private int isShipping;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsThumb() {
        return goodsThumb;
    }

    public void setGoodsThumb(String goodsThumb) {
        this.goodsThumb = goodsThumb;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(double shopPrice) {
        this.shopPrice = shopPrice;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getGoodsNumberText() {
        return goodsNumberText;
    }

    public void setGoodsNumberText(String goodsNumberText) {
        this.goodsNumberText = goodsNumberText;
    }

    public int getDoorService() {
        return doorService;
    }

    public void setDoorService(int doorService) {
        this.doorService = doorService;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getIsShipping() {
        return isShipping;
    }

    public void setIsShipping(int isShipping) {
        this.isShipping = isShipping;
    }
}
