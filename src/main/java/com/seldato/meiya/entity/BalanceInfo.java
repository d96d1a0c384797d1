/*
 * Plain holder for one balance entry: an id, category and card type texts, a category name, an
 * amount and a creation time, all strings except the id.
 */
package com.seldato.meiya.entity;

/**
 * 余额明细
 */
public class BalanceInfo {
    private int id;
    private String categoryType;
    private String cardType;
    private String categoryName;
    /**
     * The amount is text, so it must be parsed before any arithmetic; a missing value leaves it
     * null.
     */
    private String amount;
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
