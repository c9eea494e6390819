/*
 * Bundles three separate records for one customer, bank card, identity and other personal details,
 * each in its own nested class. Every field in all three is a String that stays null until set,
 * with no format checks, so values such as income or the account number arrive as text. custNo
 * appears in each nested class, and nothing here keeps the three copies equal, so code that builds
 * or edits a CustInfoModel must set them consistently.
 */
package com.priveno.wecash.andriod.bean;

/**
 * 客户信息
 */
public class CustInfoModel {

    /**
     * Each part is null until set, so readers must check it before going into its nested fields.
     */
    private CustBankBean custBank;// 银行卡信息
    private IdentifyBean identify;// 身份信息
    private CustInfoBean custInfo;// 基本信息

    public CustBankBean getCustBank() {
        return custBank;
    }

    public void setCustBank(CustBankBean custBank) {
        this.custBank = custBank;
    }

    public IdentifyBean getIdentify() {
        return identify;
    }

    public void setIdentify(IdentifyBean identify) {
        this.identify = identify;
    }

    public CustInfoBean getCustInfo() {
        return custInfo;
    }

    public void setCustInfo(CustInfoBean custInfo) {
        this.custInfo = custInfo;
    }

    /**
     * Bank card record; besides the account and opening-place fields, it carries smsCode and
     * reqestSn in the same object, all as Strings.
     */
    public static class CustBankBean {
        private String custNo;
        private String acctName;
        /**
         * acctNo is text, so leading zeros and long digit runs survive unchanged.
         */
        private String acctNo;
        private String acctPhoneNum;
        /**
         * openOrg, openProv, openCity and openAddr are separate Strings, and nothing checks that
         * they agree with each other.
         */
        private String openOrg;
        private String openProv;
        private String openCity;
        private String openAddr;
        private String smsCode;
        private String reqestSn;

        public String getCustNo() {
            return custNo;
        }

        public void setCustNo(String custNo) {
            this.custNo = custNo;
        }

        public String getAcctName() {
            return acctName;
        }

        public void setAcctName(String acctName) {
            this.acctName = acctName;
        }

        public String getAcctNo() {
            return acctNo;
        }

        public void setAcctNo(String acctNo) {
            this.acctNo = acctNo;
        }

        public String getAcctPhoneNum() {
            return acctPhoneNum;
        }

        public void setAcctPhoneNum(String acctPhoneNum) {
            this.acctPhoneNum = acctPhoneNum;
        }

        public String getOpenOrg() {
            return openOrg;
        }

        public void setOpenOrg(String openOrg) {
            this.openOrg = openOrg;
        }

        public String getOpenProv() {
            return openProv;
        }

        public void setOpenProv(String openProv) {
            this.openProv = openProv;
        }

        public String getOpenCity() {
            return openCity;
        }

        public void setOpenCity(String openCity) {
            this.openCity = openCity;
        }

        public String getOpenAddr() {
            return openAddr;
        }

        public void setOpenAddr(String openAddr) {
            this.openAddr = openAddr;
        }

        public String getSmsCode() {
            return smsCode;
        }

        public void setSmsCode(String smsCode) {
            this.smsCode = smsCode;
        }

        public String getReqestSn() {
            return reqestSn;
        }

        public void setReqestSn(String reqestSn) {
            this.reqestSn = reqestSn;
        }
    }

    /**
     * Identity record; sex and ethnic are free Strings rather than enums, so any value is
     * accepted.
     */
    public static class IdentifyBean {
        private String custNo;
        private String custName;
        /**
         * certNo is kept as text, so any letters or leading zeros in it stay intact.
         */
        private String certNo;
        private String ethnic;
        private String regAddr;
        private String sex;
        /**
         * The registered place is split into regProv, regCity and regArea alongside the full
         * regAddr; the parts are neither derived from regAddr nor checked against it.
         */
        private String regProv;
        private String regCity;
        private String regArea;
        /**
         * remark is a free String with no length or content rule here.
         */
        private String remark;

        public String getCustNo() {
            return custNo;
        }

        public void setCustNo(String custNo) {
            this.custNo = custNo;
        }

        public String getCustName() {
            return custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public String getCertNo() {
            return certNo;
        }

        public void setCertNo(String certNo) {
            this.certNo = certNo;
        }

        public String getEthnic() {
            return ethnic;
        }

        public void setEthnic(String ethnic) {
            this.ethnic = ethnic;
        }

        public String getRegAddr() {
            return regAddr;
        }

        public void setRegAddr(String regAddr) {
            this.regAddr = regAddr;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getRegProv() {
            return regProv;
        }

        public void setRegProv(String regProv) {
            this.regProv = regProv;
        }

        public String getRegCity() {
            return regCity;
        }

        public void setRegCity(String regCity) {
            this.regCity = regCity;
        }

        public String getRegArea() {
            return regArea;
        }

        public void setRegArea(String regArea) {
            this.regArea = regArea;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * Other personal details; liveLength, income and isRegLive are Strings, not numbers or
     * booleans, so callers must parse them and decide how to treat null or text that does not
     * parse.
     */
    public static class CustInfoBean {
        private String custNo;
        private String liveAddr;
        /**
         * The living place and the work unit place each use separate province, city and area
         * Strings plus a full address, laid out like the registered place in IdentifyBean.
         */
        private String liveProv;
        private String liveCity;
        private String liveArea;
        private String liveLength;
        /**
         * marriage, edu and industry are plain Strings; no set of allowed values is enforced here.
         */
        private String marriage;
        private String edu;
        private String industry;
        private String workUnit;
        private String unitProv;
        private String unitCity;
        private String unitArea;
        private String unitAddr;
        private String income;
        /**
         * isRegLive is a String, so a check must compare text rather than test a boolean.
         */
        private String isRegLive;
        /**
         * email is stored as given, and nothing here checks its format.
         */
        private String email;

        public String getCustNo() {
            return custNo;
        }

        public void setCustNo(String custNo) {
            this.custNo = custNo;
        }

        public String getLiveAddr() {
            return liveAddr;
        }

        public void setLiveAddr(String liveAddr) {
            this.liveAddr = liveAddr;
        }

        public String getLiveProv() {
            return liveProv;
        }

        public void setLiveProv(String liveProv) {
            this.liveProv = liveProv;
        }

        public String getLiveCity() {
            return liveCity;
        }

        public void setLiveCity(String liveCity) {
            this.liveCity = liveCity;
        }

        public String getLiveArea() {
            return liveArea;
        }

        public void setLiveArea(String liveArea) {
            this.liveArea = liveArea;
        }

        public String getLiveLength() {
            return liveLength;
        }

        public void setLiveLength(String liveLength) {
            this.liveLength = liveLength;
        }

        public String getMarriage() {
            return marriage;
        }

        public void setMarriage(String marriage) {
            this.marriage = marriage;
        }

        public String getEdu() {
            return edu;
        }

        public void setEdu(String edu) {
            this.edu = edu;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getWorkUnit() {
            return workUnit;
        }

        public void setWorkUnit(String workUnit) {
            this.workUnit = workUnit;
        }

        public String getUnitProv() {
            return unitProv;
        }

        public void setUnitProv(String unitProv) {
            this.unitProv = unitProv;
        }

        public String getUnitCity() {
            return unitCity;
        }

        public void setUnitCity(String unitCity) {
            this.unitCity = unitCity;
        }

        public String getUnitArea() {
            return unitArea;
        }

        public void setUnitArea(String unitArea) {
            this.unitArea = unitArea;
        }

        public String getUnitAddr() {
            return unitAddr;
        }

        public void setUnitAddr(String unitAddr) {
            this.unitAddr = unitAddr;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getIsRegLive() {
            return isRegLive;
        }

        public void setIsRegLive(String isRegLive) {
            this.isRegLive = isRegLive;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
