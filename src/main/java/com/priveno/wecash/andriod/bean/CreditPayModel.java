/*
 * Holds six String values for one payment record: loan and customer numbers, goods fields and two
 * amounts, each settable and readable with no checks. goodsPrice and paymentAmt are text, so any
 * comparison between them needs parsing by the caller.
 */
package com.priveno.wecash.andriod.bean;

public class CreditPayModel {

    private String loanNo;
    private String custNo;
    /**
     * The field is spelled goddsGroupType, and its getter and setter use that same spelling.
     */
    private String goddsGroupType;
    private String goodsNo;
    private String goodsPrice;
    private String paymentAmt;

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getGoddsGroupType() {
        return goddsGroupType;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setGoddsGroupType(String goddsGroupType) {
        this.goddsGroupType = goddsGroupType;
    }

    public String getLoanNo() {
        return loanNo;
    }

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }

    public String getPaymentAmt() {
        return paymentAmt;
    }

    public void setPaymentAmt(String paymentAmt) {
        this.paymentAmt = paymentAmt;
    }
}
