/*
 * Holds a single state code, kept as a string, for the user's risk report.
 */
package com.priveno.wecash.andriod.bean;

public class RiskStateModel {

    private String state;// 13900001 已购买风控报告

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
