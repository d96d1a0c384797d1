/*
 * Serializable data holder for one shopping-cart entry, exposing each field through a plain getter
 * and setter with no validation and no derived values. ShopCartListResponse carries a list of
 * these objects. Being Serializable lets an instance travel in an Intent or Bundle extra, which
 * works because every field declared here is a primitive or a String.
 */
package com.seldato.meiya.entity;

import java.io.Serializable;

public class ShopCartInfo implements Serializable{
    private int id;
    /**
     * The count is kept as a String, so any arithmetic needs parsing first, and nothing here
     * rejects a null or non-numeric value.
     */
    private String count;
    private String avtar;
    private String categoryName;
    private int doorService;
    private int shopCartId;
    private int productType;
    /**
     * totalPrice is set on its own and nothing here recomputes it when count or marketPrice
     * changes.
     */
    private double totalPrice;
    private String goodsNumberText;
    private int goodsType;
    /**
     * A local flag that defaults to false until setChecked is called; following bean naming, the
     * accessors are isChecked and setChecked, so the property reads as checked.
     */
    private boolean isChecked;
    private String categoryType;
    private double marketPrice;
    private int productCategoryId;
    /**
     * suggestPrice is text, unlike the double prices above, so it must be parsed before it can be
     * compared with them.
     */
    private String suggestPrice;
    private int isShipping;
    private int userId;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getGoodsNumberText() {
        return goodsNumberText;
    }

    public void setGoodsNumberText(String goodsNumberText) {
        this.goodsNumberText = goodsNumberText;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getShopCartId() {
        return shopCartId;
    }

    public void setShopCartId(int shopCartId) {
        this.shopCartId = shopCartId;
    }

    public int getDoorService() {
        return doorService;
    }

    public void setDoorService(int doorService) {
        this.doorService = doorService;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAvtar() {
        return avtar;
    }

    public void setAvtar(String avtar) {
        this.avtar = avtar;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public int getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(int productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public String getSuggestPrice() {
        return suggestPrice;
    }

    public void setSuggestPrice(String suggestPrice) {
        this.suggestPrice = suggestPrice;
    }

    public int getIsShipping() {
        return isShipping;
    }

    public void setIsShipping(int isShipping) {
        this.isShipping = isShipping;
    }

}
