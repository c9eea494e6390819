/*
 * Wraps one state code held as a String and compared as text; null until set.
 */
package com.priveno.wecash.andriod.bean;

public class CreditStateModel {

    private String state;// 20430003 已购买信用报告

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
