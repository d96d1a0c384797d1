/*
 * Response wrapper that adds a list of cart entries to the fields inherited from BaseResponse;
 * objList stays null until set.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class ShopCartListResponse extends BaseResponse {
    private List<ShopCartInfo> objList;

    public List<ShopCartInfo> getObjList() {
        return objList;
    }

    public void setObjList(List<ShopCartInfo> objList) {
        this.objList = objList;
    }
}
