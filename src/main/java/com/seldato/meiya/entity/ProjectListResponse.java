/*
 * Adds a list of ProjectInfo to what BaseResponse carries; the list stays null until setObjList
 * stores one, so readers should check.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class ProjectListResponse extends BaseResponse {
    private List<ProjectInfo> objList;

    public List<ProjectInfo> getObjList() {
        return objList;
    }

    public void setObjList(List<ProjectInfo> objList) {
        this.objList = objList;
    }
}
