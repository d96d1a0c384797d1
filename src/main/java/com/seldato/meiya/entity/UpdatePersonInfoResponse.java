/*
 * Response wrapper that adds a list of PersonInfo entries to the BaseResponse fields; the list is
 * null until set.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class UpdatePersonInfoResponse extends BaseResponse{
    private List<PersonInfo> objList;

    public List<PersonInfo> getObjList() {
        return objList;
    }

    public void setObjList(List<PersonInfo> objList) {
        this.objList = objList;
    }
}
