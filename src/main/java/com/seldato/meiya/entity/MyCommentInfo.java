/*
 * Plain bean for one comment the user wrote on a product. It pairs the product's id, thumbnail and
 * name with the comment text, time and rank, and each setter stores its value as given with no
 * checks.
 */
package com.seldato.meiya.entity;

/**
 * 我的评价。addTime 为秒
 */
public class MyCommentInfo {
    private int goodsId;
    private String goodsThumb;
    private String goodsName;
    private String content;
    /**
     * Multiply by 1000 before building a java.util.Date, which takes milliseconds, or the date
     * lands near 1970.
     */
    private long addTime;
    /**
     * The setter takes any int, so no range is enforced here.
     */
    private int commentRank;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsThumb() {
        return goodsThumb;
    }

    public void setGoodsThumb(String goodsThumb) {
        this.goodsThumb = goodsThumb;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getCommentRank() {
        return commentRank;
    }

    public void setCommentRank(int commentRank) {
        this.commentRank = commentRank;
    }
}
