/*
 * Carries PersonInfo objects as a list on top of BaseResponse; a caller that needs one profile
 * must handle a null or empty list.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class PersonInfoResponse extends BaseResponse{
    private List<PersonInfo> objList;

    public List<PersonInfo> getObjList() {
        return objList;
    }

    public void setObjList(List<PersonInfo> objList) {
        this.objList = objList;
    }
    
}
