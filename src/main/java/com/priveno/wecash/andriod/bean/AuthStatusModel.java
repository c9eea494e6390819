/*
 * Holds an apikey string and, for each of six checks (bank, dentity, persion, phone, relation,
 * work), a status string paired with a date string. Every field is a String that is null until
 * set. Nothing here parses, validates or links a status to its date, so callers must keep each
 * pair consistent themselves. The accessors are plain get/set pairs and are not listed in field
 * order.
 */
package com.priveno.wecash.andriod.bean;

public class AuthStatusModel {

    private String apikey;

    /**
     * Bank check status, paired with bankAuthDate below; unlike the other checks it carries no
     * inline comment, and both fields stay null until their setters run.
     */
    private String bankAuth;

    /**
     * Dates are kept as text, so any format check or ordering comparison is left to the caller.
     */
    private String bankAuthDate;

    private String dentityAuth;// 身份认证

    private String dentityAuthDate;

    private String persionAuth;// 个人信息认证

    private String persionAuthDate;

    private String phoneAuth;// 运营商认证

    private String phoneAuthDate;

    private String relationAuth;// 关系认证

    private String relationAuthDate;

    private String workAuth;// 工作认证

    private String workAuthDate;


    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getBankAuthDate() {
        return bankAuthDate;
    }

    public void setBankAuthDate(String bankAuthDate) {
        this.bankAuthDate = bankAuthDate;
    }

    public String getPhoneAuthDate() {
        return phoneAuthDate;
    }

    public void setPhoneAuthDate(String phoneAuthDate) {
        this.phoneAuthDate = phoneAuthDate;
    }

    public String getPersionAuth() {
        return persionAuth;
    }

    public void setPersionAuth(String persionAuth) {
        this.persionAuth = persionAuth;
    }

    public String getPhoneAuth() {
        return phoneAuth;
    }

    public void setPhoneAuth(String phoneAuth) {
        this.phoneAuth = phoneAuth;
    }

    public String getRelationAuthDate() {
        return relationAuthDate;
    }

    public void setRelationAuthDate(String relationAuthDate) {
        this.relationAuthDate = relationAuthDate;
    }

    public String getRelationAuth() {
        return relationAuth;
    }

    public void setRelationAuth(String relationAuth) {
        this.relationAuth = relationAuth;
    }

    public String getWorkAuth() {
        return workAuth;
    }

    public void setWorkAuth(String workAuth) {
        this.workAuth = workAuth;
    }

    public String getWorkAuthDate() {
        return workAuthDate;
    }

    public void setWorkAuthDate(String workAuthDate) {
        this.workAuthDate = workAuthDate;
    }

    public String getDentityAuthDate() {
        return dentityAuthDate;
    }

    public void setDentityAuthDate(String dentityAuthDate) {
        this.dentityAuthDate = dentityAuthDate;
    }

    public String getPersionAuthDate() {
        return persionAuthDate;
    }

    public void setPersionAuthDate(String persionAuthDate) {
        this.persionAuthDate = persionAuthDate;
    }

    public String getDentityAuth() {
        return dentityAuth;
    }

    public void setDentityAuth(String dentityAuth) {
        this.dentityAuth = dentityAuth;
    }

    public String getBankAuth() {
        return bankAuth;
    }

    public void setBankAuth(String bankAuth) {
        this.bankAuth = bankAuth;
    }
}
