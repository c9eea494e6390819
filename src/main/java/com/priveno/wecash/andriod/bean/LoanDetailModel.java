/*
 * Carries the figures of one loan, amounts, date and instalment count alike, as Strings, so any
 * sum or comparison needs parsing first. Fields are null until set, and nothing here checks their
 * format or that the repayment amount matches the other amounts.
 */
package com.priveno.wecash.andriod.bean;

/**
 * 借款详情
 */
public class LoanDetailModel {

    private String loanAmt;// 借款金额
    private String feeAmt;// 利息
    private String coverAmt;// 服务费
    private String fstRepayDate;// 还款日
    private String fstRepayAmt;// 还款金额
    /**
     * instNum is text like the rest, so instalment counts must be parsed before they are ordered
     * numerically.
     */
    private String instNum;// 期数

    public String getLoanAmt() {
        return loanAmt;
    }

    public void setLoanAmt(String loanAmt) {
        this.loanAmt = loanAmt;
    }

    public String getFeeAmt() {
        return feeAmt;
    }

    public void setFeeAmt(String feeAmt) {
        this.feeAmt = feeAmt;
    }

    public String getCoverAmt() {
        return coverAmt;
    }

    public void setCoverAmt(String coverAmt) {
        this.coverAmt = coverAmt;
    }

    public String getFstRepayDate() {
        return fstRepayDate;
    }

    public void setFstRepayDate(String fstRepayDate) {
        this.fstRepayDate = fstRepayDate;
    }

    public String getFstRepayAmt() {
        return fstRepayAmt;
    }

    public void setFstRepayAmt(String fstRepayAmt) {
        this.fstRepayAmt = fstRepayAmt;
    }

    public String getInstNum() {
        return instNum;
    }

    public void setInstNum(String instNum) {
        this.instNum = instNum;
    }
}
