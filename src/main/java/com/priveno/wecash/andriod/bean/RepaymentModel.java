/*
 * Holds a repayment response with result code, message, repay amount and SMS sequence. Its smsSeq
 * has the same name and type as the one in P2pRepaymentModel, so the value can be copied straight
 * across.
 */
package com.priveno.wecash.andriod.bean;

public class RepaymentModel {

    private String code;
    private String msg;
    private String repayAmt;
    private String smsSeq;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRepayAmt() {
        return repayAmt;
    }

    public void setRepayAmt(String repayAmt) {
        this.repayAmt = repayAmt;
    }

    public String getSmsSeq() {
        return smsSeq;
    }

    public void setSmsSeq(String smsSeq) {
        this.smsSeq = smsSeq;
    }
}
