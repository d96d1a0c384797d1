/*
 * Adds a list of BillInfo to what BaseResponse carries; the list stays null until setObjList
 * stores one.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class BillListResponse extends BaseResponse{
    private List<BillInfo> objList;

    public List<BillInfo> getObjList() {
        return objList;
    }

    public void setObjList(List<BillInfo> objList) {
        this.objList = objList;
    }
}
