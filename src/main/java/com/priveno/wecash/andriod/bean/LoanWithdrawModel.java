/*
 * Holds a result code with its message and URL. The codes have leading zeros, so they must be
 * compared as Strings, for example code.equals("0000"); parsing to int would make 0000 and 0
 * equal. msg and url are null until set.
 */
package com.priveno.wecash.andriod.bean;

/**
 * 放款/提现结果: 0000 成功, 1111/0001 打开url, 0002 提示msg
 */
public class LoanWithdrawModel {

    private String code;
    private String msg;
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
