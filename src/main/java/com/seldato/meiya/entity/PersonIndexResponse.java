/*
 * Paged list response that keeps totalCount separate from objList. Nothing here ties totalCount to
 * the size of the list actually received.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class PersonIndexResponse extends BaseResponse {
    private int totalCount;
    private List<PersonIndexInfo> objList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<PersonIndexInfo> getObjList() {
        return objList;
    }

    public void setObjList(List<PersonIndexInfo> objList) {
        this.objList = objList;
    }
}
