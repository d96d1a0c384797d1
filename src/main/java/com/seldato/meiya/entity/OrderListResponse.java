/*
 * Adds a list of OrderInfo to what BaseResponse carries; the list stays null until setObjList
 * stores one.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class OrderListResponse extends BaseResponse{
    private List<OrderInfo> objList;

    public List<OrderInfo> getObjList() {
        return objList;
    }

    public void setObjList(List<OrderInfo> objList) {
        this.objList = objList;
    }
}
