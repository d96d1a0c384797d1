/*
 * Plain holder for one bill: a time, a shop name and a total amount, all kept as strings, so
 * totals need parsing before arithmetic.
 */
package com.seldato.meiya.entity;

/**
 * 账单
 */
public class BillInfo {
    private String time;
    private String orgName;
    private String totalAmount;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
