/*
 * One withdrawal record: account name, amount as a string, time and process stage.
 */
package com.seldato.meiya.entity;

/**
 * 提现记录。addTime 为毫秒，processType 1 申请 2 已放款
 */
public class WithdrawRecordInfo {
    private String accname;
    private String amount;
    /**
     * Unlike MyCommentInfo.addTime, which is in seconds, this value can go straight into new
     * Date(addTime).
     */
    private long addTime;
    /**
     * The setter stores any int, including values other than the two stages in the class comment.
     */
    private int processType;

    public String getAccname() {
        return accname;
    }

    public void setAccname(String accname) {
        this.accname = accname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getProcessType() {
        return processType;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }
}
