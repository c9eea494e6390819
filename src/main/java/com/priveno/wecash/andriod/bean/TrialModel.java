/*
 * Mutable holder with the same field names and types as LoanSubmitModel: customer, loan and
 * product numbers, amounts, instalment count, first repayment date and fee numbers. It is a
 * separate type, so values must be copied field by field to move between the two. Every scalar is
 * a String stored without checks.
 */
package com.priveno.wecash.andriod.bean;

import java.util.List;

public class TrialModel {
    private String custNo;
    private String freeTiketNo;
    private String fstRepayDate;
    private String instNum;
    private String loanAmt;
    private String loanNo;
    private String prodNo;
    private String repayAmt;
    /**
     * The fee number list is kept by reference, so changes the caller makes after setFeeNos show
     * through getFeeNos.
     */
    private List<String> feeNos;
    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getFreeTiketNo() {
        return freeTiketNo;
    }

    public void setFreeTiketNo(String freeTiketNo) {
        this.freeTiketNo = freeTiketNo;
    }

    public String getFstRepayDate() {
        return fstRepayDate;
    }

    public void setFstRepayDate(String fstRepayDate) {
        this.fstRepayDate = fstRepayDate;
    }

    public String getInstNum() {
        return instNum;
    }

    public void setInstNum(String instNum) {
        this.instNum = instNum;
    }

    public String getLoanAmt() {
        return loanAmt;
    }

    public void setLoanAmt(String loanAmt) {
        this.loanAmt = loanAmt;
    }

    public String getLoanNo() {
        return loanNo;
    }

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }

    public String getProdNo() {
        return prodNo;
    }

    public void setProdNo(String prodNo) {
        this.prodNo = prodNo;
    }

    public String getRepayAmt() {
        return repayAmt;
    }

    public void setRepayAmt(String repayAmt) {
        this.repayAmt = repayAmt;
    }

    public List<String> getFeeNos() {
        return feeNos;
    }

    public void setFeeNos(List<String> feeNos) {
        this.feeNos = feeNos;
    }
}
