/*
 * One flat class holds every reminder type. Nothing in it ties a field to a type, so callers read
 * type first and decide which fields apply. It implements Serializable, so an instance can be put
 * whole into an Intent extra or a Bundle.
 */
package com.seldato.meiya.entity;

import java.io.Serializable;

/**
 * 提醒。type 1 生日，2 预约，3 护理周期，4 官方
 */
public class RemindBirthdayInfo implements Serializable {
    /**
     * This is the fixed serialization version. If it changes, forms serialized under the old value
     * fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is an int or a String, so the object serializes with no extra work. Adding a
     * field of a non-serializable type would break that.
     */
    private int id;
    /**
     * The setter accepts any int, so values outside the codes in the class comment are stored
     * unchanged.
     */
    private int type;
    private String name;
    /**
     * remindDay, birthday and time are kept as raw strings, and no date parsing or format check
     * happens in this class.
     */
    private String remindDay;
    private String content;
    private String birthday;
    private int sex;
    private String relation;
    private String remindType;
    private String time;
    private String orgName;
    private String address;
    private String serverUserName;
    private String serverUserMobile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // Only this setter changes the type, and it does not clear fields left over from a
        // different type.
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemindDay() {
        return remindDay;
    }

    public void setRemindDay(String remindDay) {
        this.remindDay = remindDay;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRemindType() {
        return remindType;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getServerUserName() {
        return serverUserName;
    }

    public void setServerUserName(String serverUserName) {
        this.serverUserName = serverUserName;
    }

    public String getServerUserMobile() {
        return serverUserMobile;
    }

    public void setServerUserMobile(String serverUserMobile) {
        this.serverUserMobile = serverUserMobile;
    }
}
