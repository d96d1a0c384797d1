/*
 * One region entry used for province, city and district alike: an int id and its name, with no
 * checks on either.
 */
package com.seldato.meiya.entity;

/**
 * 省市区
 */
public class ProvincesInfo {
    private int regionId;
    private String regionName;

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
