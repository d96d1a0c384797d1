/*
 * Response carrying a GoodCommentInfo list in objList next to the base fields; objList is null
 * when the key is absent.
 */
package com.seldato.meiya.entity;

import java.util.List;

public class GoodCommentListResponse extends BaseResponse {
    private List<GoodCommentInfo> objList;

    public List<GoodCommentInfo> getObjList() {
        return objList;
    }

    public void setObjList(List<GoodCommentInfo> objList) {
        this.objList = objList;
    }
}
