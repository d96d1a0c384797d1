/*
 * Serializable record of one booking: the shop, the product category and the serving staff member
 * each appear as an int id with a matching name, plus consumer name, mobile, time and content
 * text. Because it is Serializable, it can be put into an Intent or Bundle.
 */
package com.seldato.meiya.entity;

import java.io.Serializable;

/**
 * 我的预约
 */
public class BookInfo implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized copies readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The int ids default to 0 when unset and the strings to null; nothing here checks that an id
     * and its name agree.
     */
    private int id;
    private int orgId;
    private String orgName;
    private int productCateId;
    private String categoryName;
    private int serverUserId;
    private String serverUserName;
    private String consumerName;
    private String mobile;
    /**
     * time is plain text; no format is enforced here.
     */
    private String time;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getProductCateId() {
        return productCateId;
    }

    public void setProductCateId(int productCateId) {
        this.productCateId = productCateId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getServerUserId() {
        return serverUserId;
    }

    public void setServerUserId(int serverUserId) {
        this.serverUserId = serverUserId;
    }

    public String getServerUserName() {
        return serverUserName;
    }

    public void setServerUserName(String serverUserName) {
        this.serverUserName = serverUserName;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
