/*
 * One points-history entry: when it happened, a change-type code and a number of points.
 * createTime is a mutable Date held by reference, because the setter stores the caller's object
 * and the getter returns that same object.
 */
package com.seldato.meiya.entity;

import java.util.Date;

/**
 * 积分明细
 */
public class ScoreInfo {
    private Date createTime;
    private int changeType;
    private int payPoints;

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public int getPayPoints() {
        return payPoints;
    }

    public void setPayPoints(int payPoints) {
        this.payPoints = payPoints;
    }
}
