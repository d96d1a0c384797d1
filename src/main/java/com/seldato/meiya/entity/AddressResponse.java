/*
 * Adds a list of AddressInfo to what BaseResponse carries; the list stays null until setObjList
 * stores one.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class AddressResponse extends BaseResponse{
    private List<AddressInfo> objList;

    public List<AddressInfo> getObjList() {
        return objList;
    }

    public void setObjList(List<AddressInfo> objList) {
        this.objList = objList;
    }
}
