/*
 * Gathers the fields of a repayment request: loan and customer numbers, charge and repay amounts,
 * instalment number, and the pair of SMS sequence and verification code. Every value is a String,
 * and nothing here parses or checks amounts or numbers. Callers must format and validate them
 * before they fill the bean.
 */
package com.priveno.wecash.andriod.bean;

public class P2pRepaymentModel {

    private String loanNo;
    private String custNo;
    private String chargeAmt;
    private String repayAmt;
    private String instNum;
    private String smsSeq;
    private String verificationCode;

    public String getLoanNo() {
        return loanNo;
    }

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getChargeAmt() {
        return chargeAmt;
    }

    public void setChargeAmt(String chargeAmt) {
        this.chargeAmt = chargeAmt;
    }

    public String getRepayAmt() {
        return repayAmt;
    }

    public void setRepayAmt(String repayAmt) {
        this.repayAmt = repayAmt;
    }

    public String getInstNum() {
        return instNum;
    }

    public void setInstNum(String instNum) {
        this.instNum = instNum;
    }

    public String getSmsSeq() {
        return smsSeq;
    }

    public void setSmsSeq(String smsSeq) {
        this.smsSeq = smsSeq;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
