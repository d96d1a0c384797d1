/*
 * Holds a shop id and name and a person id and name as plain fields.
 */
package com.seldato.meiya.entity;

/**
 * 预约时预先选定的门店和美容师，-1 表示未选定（只用 Gson 在界面之间传递）
 */
public class AppointBean {
    /**
     * The ints start at 0, not -1, both when built with new and when Gson finds no key, so the -1
     * marker must be set explicitly.
     */
    private int orgId;
    private String orgName;
    private int personId;
    private String personName;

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

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}
