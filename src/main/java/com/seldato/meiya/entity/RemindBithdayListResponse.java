/*
 * Adds a list of RemindBirthdayInfo to what BaseResponse carries; the list stays null until
 * setObjList stores one, so readers should check.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class RemindBithdayListResponse extends BaseResponse {
    private List<RemindBirthdayInfo> objList;

    public List<RemindBirthdayInfo> getObjList() {
        return objList;
    }

    public void setObjList(List<RemindBirthdayInfo> objList) {
        this.objList = objList;
    }
}
