/*
 * Plain holder of three integers read by HomeActivity, which shows a sign dialog when isSign is 0
 * and passes lastDays and point into it.
 */
package com.seldato.meiya.entity;

public class SignInfo {
    private int isSign;
    private int lastDays;
    private int point;

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getLastDays() {
        return lastDays;
    }

    public void setLastDays(int lastDays) {
        this.lastDays = lastDays;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
