/*
 * Carries a status string and a waitnum value typed as Object, so callers must cast waitnum to
 * whatever type was set.
 */
package com.priveno.wecash.andriod.bean;

public class SignStatusModel {

    private String status;
    private Object waitnum;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getWaitnum() {
        return waitnum;
    }

    public void setWaitnum(Object waitnum) {
        this.waitnum = waitnum;
    }
}
