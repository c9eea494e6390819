/*
 * Describes one interest-free voucher and implements Serializable, so it can be put into an Intent
 * extra or a Bundle. Every field is a String or a long, which default serialization writes
 * directly, and endDate is 0 until set.
 */
package com.priveno.wecash.andriod.bean;

import java.io.Serializable;

/**
 * 免息券
 */
public class FreeModel implements Serializable {

    private String freeNo;// 免息券编号
    private String feeVal;// 面值
    private String remark;
    private long endDate;// 到期时间 (毫秒)

    public String getFreeNo() {
        return freeNo;
    }

    public void setFreeNo(String freeNo) {
        this.freeNo = freeNo;
    }

    public String getFeeVal() {
        return feeVal;
    }

    public void setFeeVal(String feeVal) {
        this.feeVal = feeVal;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}
