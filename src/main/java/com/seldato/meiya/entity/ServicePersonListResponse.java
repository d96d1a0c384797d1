/*
 * Adds a list of ServicePersonInfo to what BaseResponse carries; the list stays null until
 * setObjList stores one, so readers should check.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class ServicePersonListResponse extends BaseResponse {
    private List<ServicePersonInfo> objList;

    public List<ServicePersonInfo> getObjList() {
        return objList;
    }

    public void setObjList(List<ServicePersonInfo> objList) {
        this.objList = objList;
    }
}
