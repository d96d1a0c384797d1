/*
 * Adds one int, pointBalance, to what BaseResponse carries; it reads 0 until set.
 */
package com.seldato.meiya.entity;

public class ScoreBalanceResponse extends BaseResponse {
	private int pointBalance;

	public int getPointBalance() {
		return pointBalance;
	}

	public void setPointBalance(int pointBalance) {
		this.pointBalance = pointBalance;
	}
}
