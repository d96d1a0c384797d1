/*
 * Adds one double, redBalance, to what BaseResponse carries; it reads 0.0 until a value is set.
 */
package com.seldato.meiya.entity;

public class BonusInfoResponse extends BaseResponse{
    private double redBalance;

    public double getRedBalance() {
        return redBalance;
    }

    public void setRedBalance(double redBalance) {
        this.redBalance = redBalance;
    }
}
