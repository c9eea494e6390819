/*
 * Mutable holder for an instalment count, a repayment amount and date, and fee, cover, loan,
 * wholesale and actual loan amounts. Every value is a String kept exactly as set, and unset fields
 * read null.
 */
package com.priveno.wecash.andriod.bean;

public class TrailResultModel {
    private String instNum;
    private String repayAmt;
    private String repayDate;
    private String feeAmt;
    private String coverAmt;
    private String loanAmt;
    private String wholesaleAmt;
    /**
     * actLoanAmt is stored independently of loanAmt, feeAmt and coverAmt, and nothing here derives
     * one from the others. Any relation between them depends on whoever sets the values.
     */
    private String actLoanAmt;

    public String getInstNum() {
        return instNum;
    }

    public void setInstNum(String instNum) {
        this.instNum = instNum;
    }

    public String getRepayAmt() {
        return repayAmt;
    }

    public void setRepayAmt(String repayAmt) {
        this.repayAmt = repayAmt;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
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

    public String getLoanAmt() {
        return loanAmt;
    }

    public void setLoanAmt(String loanAmt) {
        this.loanAmt = loanAmt;
    }

    public String getWholesaleAmt() {
        return wholesaleAmt;
    }

    public void setWholesaleAmt(String wholesaleAmt) {
        this.wholesaleAmt = wholesaleAmt;
    }

    public String getActLoanAmt() {
        return actLoanAmt;
    }

    public void setActLoanAmt(String actLoanAmt) {
        this.actLoanAmt = actLoanAmt;
    }
}
