/*
 * Store record with an id, name, location, address and phone. It is Serializable, so it can travel
 * whole inside an Intent or a Bundle.
 */
package com.seldato.meiya.entity;

import java.io.Serializable;

/**
 * 门店。point 为 "经度,纬度"
 */
public class ShopInfo implements Serializable {
    /**
     * Fixed serialization version, so serialized instances stay readable while it is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private int orgId;
    private String orgName;
    /**
     * Longitude comes first, so splitting on the comma gives the longitude at index 0 and the
     * latitude at index 1. Nothing here checks the format.
     */
    private String point;
    private String address;
    private String phone;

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

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
