/*
 * Adds a list of BookInfo to what BaseResponse carries; the list stays null until setObjList
 * stores one.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class BookListResponse extends BaseResponse{
    private List<BookInfo> objList;

    public List<BookInfo> getObjList() {
        return objList;
    }

    public void setObjList(List<BookInfo> objList) {
        this.objList = objList;
    }
}
