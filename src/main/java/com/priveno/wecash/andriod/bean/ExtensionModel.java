/*
 * Holds whether an extension is allowed and the minimum repayment; both are Strings, so minAmt
 * must be parsed before any arithmetic.
 */
package com.priveno.wecash.andriod.bean;

public class ExtensionModel {

    private String state;// 13900001 可展期 13900002 不可展期
    private String minAmt;// 最小还款金额

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMinAmt() {
        return minAmt;
    }

    public void setMinAmt(String minAmt) {
        this.minAmt = minAmt;
    }
}
