/*
 * Holds totals for one customer as Strings: loan and overdue counts, overdue days, and loan,
 * overdue and repayment amounts, plus custNo and certNo. No field is numeric, so summing,
 * comparing or formatting needs parsing by the caller. A null or non-numeric value fails at that
 * point rather than when it is set.
 */
package com.priveno.wecash.andriod.bean;

public class LoanCountModel {

    private String custNo;
    private String certNo;
    /**
     * Even the counters are Strings, so if they are compared as text, "10" sorts before "9".
     */
    private String loanTotalNum;
    private String ovduTotalNum;
    private String ovduTotalDays;
    private String loanTotalAmt;
    private String ovduTotalAmt;
    private String repayTotalAmt;
    /**
     * Spelled freeTiketNum, matching its getter and setter.
     */
    private String freeTiketNum;

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getLoanTotalNum() {
        return loanTotalNum;
    }

    public void setLoanTotalNum(String loanTotalNum) {
        this.loanTotalNum = loanTotalNum;
    }

    public String getOvduTotalNum() {
        return ovduTotalNum;
    }

    public void setOvduTotalNum(String ovduTotalNum) {
        this.ovduTotalNum = ovduTotalNum;
    }

    public String getOvduTotalDays() {
        return ovduTotalDays;
    }

    public void setOvduTotalDays(String ovduTotalDays) {
        this.ovduTotalDays = ovduTotalDays;
    }

    public String getLoanTotalAmt() {
        return loanTotalAmt;
    }

    public void setLoanTotalAmt(String loanTotalAmt) {
        this.loanTotalAmt = loanTotalAmt;
    }

    public String getOvduTotalAmt() {
        return ovduTotalAmt;
    }

    public void setOvduTotalAmt(String ovduTotalAmt) {
        this.ovduTotalAmt = ovduTotalAmt;
    }

    public String getRepayTotalAmt() {
        return repayTotalAmt;
    }

    public void setRepayTotalAmt(String repayTotalAmt) {
        this.repayTotalAmt = repayTotalAmt;
    }

    public String getFreeTiketNum() {
        return freeTiketNum;
    }

    public void setFreeTiketNum(String freeTiketNum) {
        this.freeTiketNum = freeTiketNum;
    }
}
