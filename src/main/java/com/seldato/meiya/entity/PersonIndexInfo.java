/*
 * One list entry for a person: an image path and a display name, both plain strings stored as
 * given.
 */
package com.seldato.meiya.entity;

/**
 * 我的粉丝
 */
public class PersonIndexInfo {
    private String picturePath;
    private String name;

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
