/*
 * A plain holder for three Strings, valCode, valName and pValCode. Each is null until its setter
 * runs, and each getter returns the stored reference unchanged.
 */
package com.priveno.wecash.andriod.bean;

public class AreaModel {
    private String valCode;

    private String valName;

    private String pValCode;

    public void setValCode(String valCode) {
        this.valCode = valCode;
    }

    public void setValName(String valName) {
        this.valName = valName;
    }

    /**
     * The parameter is named pCode but is stored in pValCode.
     */
    public void setpValCode(String pCode) {
        this.pValCode = pCode;
    }

    public String getValCode() {
        return valCode;
    }

    public String getValName() {
        return valName;
    }

    public String getpValCode() {
        return pValCode;
    }
}
