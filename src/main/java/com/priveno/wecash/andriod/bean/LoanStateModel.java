/*
 * Holds the state of one loan as eleven Strings, each null until its setter runs and returned
 * unchanged by its getter. BillModel stores applyDate and aprvDate as long, but here they are
 * text, so moving values between the two beans needs explicit parsing or formatting.
 */
package com.priveno.wecash.andriod.bean;

public class LoanStateModel {

    private String loanNo;
    private String stat;
    private String afterStat;
    /**
     * loanAmt and maxAmt are both text, and no check keeps loanAmt at or below maxAmt.
     */
    private String loanAmt;
    private String maxAmt;
    private String instNum;
    private String applyDate;
    private String aprvDate;
    /**
     * expiryDate and expirfDays are stored separately, so nothing keeps the day count in step with
     * the date; the second field is spelled expirfDays.
     */
    private String expiryDate;
    private String expirfDays;
    /**
     * repayDate is the last field, but its accessors come first in the method list.
     */
    private String repayDate;

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public String getLoanNo() {
        return loanNo;
    }

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getAfterStat() {
        return afterStat;
    }

    public void setAfterStat(String afterStat) {
        this.afterStat = afterStat;
    }

    public String getLoanAmt() {
        return loanAmt;
    }

    public void setLoanAmt(String loanAmt) {
        this.loanAmt = loanAmt;
    }

    public String getMaxAmt() {
        return maxAmt;
    }

    public void setMaxAmt(String maxAmt) {
        this.maxAmt = maxAmt;
    }

    public String getInstNum() {
        return instNum;
    }

    public void setInstNum(String instNum) {
        this.instNum = instNum;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getAprvDate() {
        return aprvDate;
    }

    public void setAprvDate(String aprvDate) {
        this.aprvDate = aprvDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getExpirfDays() {
        return expirfDays;
    }

    public void setExpirfDays(String expirfDays) {
        this.expirfDays = expirfDays;
    }
}
