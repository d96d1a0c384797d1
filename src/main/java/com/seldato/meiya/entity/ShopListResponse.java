/*
 * Response wrapper pairing the BaseResponse fields with a list of ShopInfo entries, which stays
 * null until set.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class ShopListResponse extends BaseResponse {
    private List<ShopInfo> objList;

    public List<ShopInfo> getObjList() {
        return objList;
    }

    public void setObjList(List<ShopInfo> objList) {
        this.objList = objList;
    }
}
