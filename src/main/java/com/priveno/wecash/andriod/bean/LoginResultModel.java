/*
 * Holds the result of a login call: a session token plus a nested customer record with customer
 * number, phone number and login name. Both levels are plain mutable beans with no checks, so any
 * field may be null if the response left it out.
 */
package com.priveno.wecash.andriod.bean;

public class LoginResultModel {

    private String token;
    private CustLoginBean custLogin;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public CustLoginBean getCustLogin() {
        return custLogin;
    }

    public void setCustLogin(CustLoginBean custLogin) {
        this.custLogin = custLogin;
    }

    /**
     * Nested customer record that sits under the token. It is static, so a JSON parser can build
     * it without an enclosing LoginResultModel instance.
     */
    public static class CustLoginBean {
        private String custNo;
        private String phoneNo;
        private String loginName;

        public String getCustNo() {
            return custNo;
        }

        public void setCustNo(String custNo) {
            this.custNo = custNo;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }
    }
}
