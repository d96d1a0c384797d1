/*
 * One earnings record: the phone number it relates to, an amount, a payout status and its creation
 * time.
 */
package com.seldato.meiya.entity;

import java.util.Date;

/**
 * 收益明细。status "0" 待发放 "1" 已到账
 */
public class ProfitDetailInfo {
    private String phone;
    /**
     * Kept as a String, so any arithmetic needs parsing first.
     */
    private String userMoney;
    /**
     * The status codes are strings, so compare them with equals, not ==.
     */
    private String status;
    private Date createTime;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
