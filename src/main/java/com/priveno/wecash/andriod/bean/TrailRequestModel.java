/*
 * Mutable request holder carrying customer, loan and product numbers, instalment count, loan and
 * pay amounts, a free number and a list of fee numbers. All scalar values are Strings stored as
 * set without checks, and unset fields read null.
 */
package com.priveno.wecash.andriod.bean;

import java.util.List;

public class TrailRequestModel {
    private String custNo;
    /**
     * Unlike TrialModel and LoanSubmitModel, this class uses freeNo and payAmt and has no
     * fstRepayDate or repayAmt, so the classes do not match field for field.
     */
    private String freeNo;
    private String instNum;
    private String loanAmt;
    private String loanNo;
    private String payAmt;
    private String prodNo;
    private List<String> feeNos; // 附加费用编号

    public String getFreeNo() {
        return freeNo;
    }

    public void setFreeNo(String freeNo) {
        this.freeNo = freeNo;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getLoanNo() {
        return loanNo;
    }

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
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

    public String getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }

    public String getProdNo() {
        return prodNo;
    }

    public void setProdNo(String prodNo) {
        this.prodNo = prodNo;
    }

    public List<String> getFeeNos() {
        return feeNos;
    }

    public void setFeeNos(List<String> feeNos) {
        this.feeNos = feeNos;
    }
}
