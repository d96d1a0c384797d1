/*
 * Response wrapper adding a list of WithdrawRecordInfo entries to the inherited BaseResponse
 * fields, left null until set.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class WithdrawRecordResponse extends BaseResponse{

    private List<WithdrawRecordInfo> objList;

    public List<WithdrawRecordInfo> getObjList() {
        return objList;
    }

    public void setObjList(List<WithdrawRecordInfo> objList) {
        this.objList = objList;
    }
}
