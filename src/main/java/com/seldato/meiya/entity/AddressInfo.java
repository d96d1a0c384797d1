/*
 * Serializable holder for one delivery address: consignee, phone, street line and three region
 * levels, each level kept both as an int and as a name. Because it is Serializable, it can be put
 * into an Intent or Bundle; MyAddressListAdapter builds its address text from the name strings and
 * the street line.
 */
package com.seldato.meiya.entity;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * addressId and the three region ints default to 0 when unset.
     */
    private int addressId;
    /**
     * consignee, tel and address default to null; the list adapter shows a null part as the text
     * null.
     */
    private String consignee;
    private String tel;
    private String address;
    private int province;
    private String provinceName;
    private int city;
    private String cityName;
    private int district;
    private String districtName;

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
