/*
 * Carries one loan-related record as a mutable bean. Identifiers and amounts are Strings;
 * applyDate, aprvDate and instDate are long; many other fields are typed only as Object. Every
 * field has a plain getter and setter with no conversion or checking, so a getter returns exactly
 * what the matching setter received. Unset String and Object fields read as null, while unset long
 * fields read as 0, so a caller cannot tell an unset long from one set to 0.
 */
package com.priveno.wecash.andriod.bean;

public class BillModel {

    /**
     * Identity fields are all Strings, so number-like values such as loanNo keep any leading zeros
     * and compare as text.
     */
    private String id;
    private String loanNo;
    private String custNo;
    private String custName;
    /**
     * Amounts are Strings rather than numeric types, so arithmetic needs parsing by the caller; a
     * null or non-numeric value fails there, not when it is set.
     */
    private String loanAmt;
    private String apprAmt;
    /**
     * Declared as Object, so any value type is accepted; callers must check the runtime type
     * before casting, or a ClassCastException follows.
     */
    private Object loanTyp;
    private String instNum;
    private String fstPayAmt;
    private String fstRepayAmt;
    private String fstRepayDate;
    private String mthRepayDate;
    private String mthRepayAmt;
    /**
     * These two are primitive long, so they can never be null and read 0 until set, unlike regDate
     * and distrDate just below, which are Object.
     */
    private long applyDate;
    private long aprvDate;
    private Object regDate;
    private Object distrDate;
    private String fileNo;
    /**
     * stat and afterStat are free-form Strings; this class enforces no set of allowed values.
     */
    private String stat;
    private String afterStat;
    /**
     * From here the fields are Object-typed and unconstrained; each getter hands back whatever its
     * setter stored, including null.
     */
    private Object fivCls;
    private Object proprFlag;
    private Object checkFlag;
    private Object checkAmt;
    private Object checkMthAmt;
    private Object checkAccFlag;
    private Object workOrderId;
    private Object loanUse;
    private Object applyProv;
    private Object applyArea;
    private Object applyCity;
    private Object sourceType;
    private Object sourceUserType;
    private Object sourceOsType;
    private Object ovduOrgNo;
    private Object rejectRemark;
    /**
     * Another primitive long, so an unset instDate reads 0 rather than null.
     */
    private long instDate;
    private Object instUserNo;
    private Object updtDate;
    private Object isOutVisit;
    /**
     * The only String field after the long instDate; its accessors come first in the method list,
     * ahead of getId.
     */
    private String isDefer;

    public String getIsDefer() {
        return isDefer;
    }

    public void setIsDefer(String isDefer) {
        this.isDefer = isDefer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoanNo() {
        return loanNo;
    }

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }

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

    public String getLoanAmt() {
        return loanAmt;
    }

    public void setLoanAmt(String loanAmt) {
        this.loanAmt = loanAmt;
    }

    public String getApprAmt() {
        return apprAmt;
    }

    public void setApprAmt(String apprAmt) {
        this.apprAmt = apprAmt;
    }

    public Object getLoanTyp() {
        return loanTyp;
    }

    public void setLoanTyp(Object loanTyp) {
        this.loanTyp = loanTyp;
    }

    public String getInstNum() {
        return instNum;
    }

    public void setInstNum(String instNum) {
        this.instNum = instNum;
    }

    public String getFstPayAmt() {
        return fstPayAmt;
    }

    public void setFstPayAmt(String fstPayAmt) {
        this.fstPayAmt = fstPayAmt;
    }

    public String getFstRepayAmt() {
        return fstRepayAmt;
    }

    public void setFstRepayAmt(String fstRepayAmt) {
        this.fstRepayAmt = fstRepayAmt;
    }

    public String getFstRepayDate() {
        return fstRepayDate;
    }

    public void setFstRepayDate(String fstRepayDate) {
        this.fstRepayDate = fstRepayDate;
    }

    public String getMthRepayDate() {
        return mthRepayDate;
    }

    public void setMthRepayDate(String mthRepayDate) {
        this.mthRepayDate = mthRepayDate;
    }

    public String getMthRepayAmt() {
        return mthRepayAmt;
    }

    public void setMthRepayAmt(String mthRepayAmt) {
        this.mthRepayAmt = mthRepayAmt;
    }

    /**
     * Returns the primitive directly, so 0 means either never set or explicitly set to 0.
     */
    public long getApplyDate() {
        return applyDate;
    }

    /**
     * Accepts any long, including negative values; no range check is done.
     */
    public void setApplyDate(long applyDate) {
        this.applyDate = applyDate;
    }

    public long getAprvDate() {
        return aprvDate;
    }

    public void setAprvDate(long aprvDate) {
        this.aprvDate = aprvDate;
    }

    /**
     * An Object-typed date, unlike the long applyDate and aprvDate; its form is whatever value the
     * setter was given.
     */
    public Object getRegDate() {
        return regDate;
    }

    public void setRegDate(Object regDate) {
        this.regDate = regDate;
    }

    public Object getDistrDate() {
        return distrDate;
    }

    public void setDistrDate(Object distrDate) {
        this.distrDate = distrDate;
    }

    public String getFileNo() {
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getAfterStat() {
        return afterStat;
    }

    public void setAfterStat(String afterStat) {
        this.afterStat = afterStat;
    }

    public Object getFivCls() {
        return fivCls;
    }

    public void setFivCls(Object fivCls) {
        this.fivCls = fivCls;
    }

    public Object getProprFlag() {
        return proprFlag;
    }

    public void setProprFlag(Object proprFlag) {
        this.proprFlag = proprFlag;
    }

    public Object getCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(Object checkFlag) {
        this.checkFlag = checkFlag;
    }

    public Object getCheckAmt() {
        return checkAmt;
    }

    public void setCheckAmt(Object checkAmt) {
        this.checkAmt = checkAmt;
    }

    public Object getCheckMthAmt() {
        return checkMthAmt;
    }

    public void setCheckMthAmt(Object checkMthAmt) {
        this.checkMthAmt = checkMthAmt;
    }

    public Object getCheckAccFlag() {
        return checkAccFlag;
    }

    public void setCheckAccFlag(Object checkAccFlag) {
        this.checkAccFlag = checkAccFlag;
    }

    public Object getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(Object workOrderId) {
        this.workOrderId = workOrderId;
    }

    public Object getLoanUse() {
        return loanUse;
    }

    public void setLoanUse(Object loanUse) {
        this.loanUse = loanUse;
    }

    public Object getApplyProv() {
        return applyProv;
    }

    public void setApplyProv(Object applyProv) {
        this.applyProv = applyProv;
    }

    public Object getApplyArea() {
        return applyArea;
    }

    public void setApplyArea(Object applyArea) {
        this.applyArea = applyArea;
    }

    public Object getApplyCity() {
        return applyCity;
    }

    public void setApplyCity(Object applyCity) {
        this.applyCity = applyCity;
    }

    public Object getSourceType() {
        return sourceType;
    }

    public void setSourceType(Object sourceType) {
        this.sourceType = sourceType;
    }

    public Object getSourceUserType() {
        return sourceUserType;
    }

    public void setSourceUserType(Object sourceUserType) {
        this.sourceUserType = sourceUserType;
    }

    public Object getSourceOsType() {
        return sourceOsType;
    }

    public void setSourceOsType(Object sourceOsType) {
        this.sourceOsType = sourceOsType;
    }

    public Object getOvduOrgNo() {
        return ovduOrgNo;
    }

    public void setOvduOrgNo(Object ovduOrgNo) {
        this.ovduOrgNo = ovduOrgNo;
    }

    public Object getRejectRemark() {
        return rejectRemark;
    }

    public void setRejectRemark(Object rejectRemark) {
        this.rejectRemark = rejectRemark;
    }

    public long getInstDate() {
        return instDate;
    }

    public void setInstDate(long instDate) {
        this.instDate = instDate;
    }

    public Object getInstUserNo() {
        return instUserNo;
    }

    public void setInstUserNo(Object instUserNo) {
        this.instUserNo = instUserNo;
    }

    public Object getUpdtDate() {
        return updtDate;
    }

    public void setUpdtDate(Object updtDate) {
        this.updtDate = updtDate;
    }

    public Object getIsOutVisit() {
        return isOutVisit;
    }

    public void setIsOutVisit(Object isOutVisit) {
        this.isOutVisit = isOutVisit;
    }
}
