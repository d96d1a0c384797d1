/*
 * Carries a login result as a list of LoginInfo, on top of the fields inherited from BaseResponse.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class LoginResponse extends BaseResponse {
    private List<LoginInfo> objList;

    public List<LoginInfo> getObjList() {
        return objList;
    }

    public void setObjList(List<LoginInfo> objList) {
        this.objList = objList;
    }
}
