/*
 * Combines one product record with the loan periods it offers and its fees. instNums holds the
 * periods as Strings, and fees holds entries that carry only a fee number. Both lists are null
 * rather than empty until set, so callers must check them before iterating.
 */
package com.priveno.wecash.andriod.bean;

import java.util.List;

/**
 * 借款产品信息
 */
public class LoanProInfoModel {

    private ProdBean prod;
    private List<String> instNums;// 借款周期
    private List<FeesBean> fees;

    public ProdBean getProd() {
        return prod;
    }

    public void setProd(ProdBean prod) {
        this.prod = prod;
    }

    public List<String> getInstNums() {
        return instNums;
    }

    public void setInstNums(List<String> instNums) {
        this.instNums = instNums;
    }

    public List<FeesBean> getFees() {
        return fees;
    }

    public void setFees(List<FeesBean> fees) {
        this.fees = fees;
    }

    /**
     * Product record; gradAmt and remark are Strings and are not checked here.
     */
    public static class ProdBean {
        private String prodNo;
        private String gradAmt;
        private String remark;

        public String getProdNo() {
            return prodNo;
        }

        public void setProdNo(String prodNo) {
            this.prodNo = prodNo;
        }

        public String getGradAmt() {
            return gradAmt;
        }

        public void setGradAmt(String gradAmt) {
            this.gradAmt = gradAmt;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * A fee entry carries nothing but its number.
     */
    public static class FeesBean {
        private String feeNo;

        public String getFeeNo() {
            return feeNo;
        }

        public void setFeeNo(String feeNo) {
            this.feeNo = feeNo;
        }
    }
}
