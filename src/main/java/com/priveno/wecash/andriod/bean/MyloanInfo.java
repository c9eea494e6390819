/*
 * Holds one page of a loan listing with its paging details and parameters, and carries each loan
 * record as a nested ListEntity. The outer class and both nested classes implement Serializable.
 * An instance can therefore be written with Java serialization as long as every value placed in
 * the Object-typed fields is itself serializable. ListEntity orders records by instDate through
 * compareTo, so sorting the list puts the latest instDate first. The class only stores and returns
 * what is set and does no paging or sorting itself.
 */
package com.priveno.wecash.andriod.bean;

import java.io.Serializable;
import java.util.List;

public class MyloanInfo implements Serializable {
    /**
     * order and pages are typed as Object, so any value is accepted without conversion and a
     * reader has to cast it; a non-serializable value here makes serialization of the whole object
     * fail.
     */
    private Object order;
    private String orderDesc;
    /**
     * pageNo and pageSize are primitive ints and read 0 when unset, whereas totalSize is an
     * Integer and reads null, so callers must check it before unboxing.
     */
    private int pageNo;
    private Object pages;
    private int pageSize;
    private ParamsEntity params;
    private Integer totalSize;
    private boolean isPage;
    /**
     * The list is stored by reference and is not sorted on set; callers sort it, for example with
     * Collections.sort, to apply the ListEntity ordering.
     */
    private List<ListEntity> list;

    public void setOrder(Object order) {
        this.order = order;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPages(Object pages) {
        this.pages = pages;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setParams(ParamsEntity params) {
        this.params = params;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    public void setIsPage(boolean isPage) {
        this.isPage = isPage;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public Object getOrder() {
        return order;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public int getPageNo() {
        return pageNo;
    }

    public Object getPages() {
        return pages;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ParamsEntity getParams() {
        return params;
    }

    public Integer getTotalSize() {
        return totalSize;
    }

    /**
     * isIsPage and setIsPage together expose a boolean property named isPage to accessor-based
     * tools, so renaming one without the other splits that property.
     */
    public boolean isIsPage() {
        return isPage;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Static nested, so it can be created without an outer MyloanInfo; it carries only the certNo
     * parameter.
     */
    public static class ParamsEntity implements Serializable {
        private String certNo;

        public void setCertNo(String certNo) {
            this.certNo = certNo;
        }

        public String getCertNo() {
            return certNo;
        }
    }

    /**
     * Record for one loan; it implements Comparable so a List of these can be sorted directly
     * without a separate Comparator.
     */
    public static class ListEntity implements Serializable, Comparable<ListEntity> {
        private Object afterStat;
        private Object applyArea;
        private Object applyCity;
        /**
         * applyDate, aprvDate, instDate and updtDate are primitive longs and read 0 when unset.
         * fstRepayDate and mthRepayDate are Strings, and distrDate and regDate are Objects, so
         * date handling differs per field.
         */
        private long applyDate;
        private Object applyProv;
        private long aprvDate;
        private Object checkAccFlag;
        private Object checkFlag;
        private String custName;
        private String custNo;
        private Object distrDate;
        private String fileNo;
        private Object fivCls;
        /**
         * Amounts are ints apart from loanAmt, which is a double, so the whole-number amount
         * fields cannot hold fractions.
         */
        private int fstPayAmt;
        private int fstRepayAmt;
        private String fstRepayDate;
        private String id;
        private long instDate;
        private int instNum;
        private String instUserNo;
        private double loanAmt;
        private String loanNo;
        private Object loanTyp;
        private int mthRepayAmt;
        private String mthRepayDate;
        private Object proprFlag;
        private Object regDate;
        /**
         * sourceType and stat are free Strings; nothing here limits their values.
         */
        private String sourceType;
        private String stat;
        private long updtDate;
        private Object workOrderId;

        public void setAfterStat(Object afterStat) {
            this.afterStat = afterStat;
        }

        public void setApplyArea(Object applyArea) {
            this.applyArea = applyArea;
        }

        public void setApplyCity(Object applyCity) {
            this.applyCity = applyCity;
        }

        public void setApplyDate(long applyDate) {
            this.applyDate = applyDate;
        }

        public void setApplyProv(Object applyProv) {
            this.applyProv = applyProv;
        }

        public void setAprvDate(long aprvDate) {
            this.aprvDate = aprvDate;
        }

        public void setCheckAccFlag(Object checkAccFlag) {
            this.checkAccFlag = checkAccFlag;
        }

        public void setCheckFlag(Object checkFlag) {
            this.checkFlag = checkFlag;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public void setCustNo(String custNo) {
            this.custNo = custNo;
        }

        public void setDistrDate(Object distrDate) {
            this.distrDate = distrDate;
        }

        public void setFileNo(String fileNo) {
            this.fileNo = fileNo;
        }

        public void setFivCls(Object fivCls) {
            this.fivCls = fivCls;
        }

        public void setFstPayAmt(int fstPayAmt) {
            this.fstPayAmt = fstPayAmt;
        }

        public void setFstRepayAmt(int fstRepayAmt) {
            this.fstRepayAmt = fstRepayAmt;
        }

        public void setFstRepayDate(String fstRepayDate) {
            this.fstRepayDate = fstRepayDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInstDate(long instDate) {
            this.instDate = instDate;
        }

        public void setInstNum(int instNum) {
            this.instNum = instNum;
        }

        public void setInstUserNo(String instUserNo) {
            this.instUserNo = instUserNo;
        }

        public void setLoanAmt(double loanAmt) {
            this.loanAmt = loanAmt;
        }

        public void setLoanNo(String loanNo) {
            this.loanNo = loanNo;
        }

        public void setLoanTyp(Object loanTyp) {
            this.loanTyp = loanTyp;
        }

        public void setMthRepayAmt(int mthRepayAmt) {
            this.mthRepayAmt = mthRepayAmt;
        }

        public void setMthRepayDate(String mthRepayDate) {
            this.mthRepayDate = mthRepayDate;
        }

        public void setProprFlag(Object proprFlag) {
            this.proprFlag = proprFlag;
        }

        public void setRegDate(Object regDate) {
            this.regDate = regDate;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public void setStat(String stat) {
            this.stat = stat;
        }

        public void setUpdtDate(long updtDate) {
            this.updtDate = updtDate;
        }

        public void setWorkOrderId(Object workOrderId) {
            this.workOrderId = workOrderId;
        }

        public Object getAfterStat() {
            return afterStat;
        }

        public Object getApplyArea() {
            return applyArea;
        }

        public Object getApplyCity() {
            return applyCity;
        }

        public long getApplyDate() {
            return applyDate;
        }

        public Object getApplyProv() {
            return applyProv;
        }

        public long getAprvDate() {
            return aprvDate;
        }

        public Object getCheckAccFlag() {
            return checkAccFlag;
        }

        public Object getCheckFlag() {
            return checkFlag;
        }

        public String getCustName() {
            return custName;
        }

        public String getCustNo() {
            return custNo;
        }

        public Object getDistrDate() {
            return distrDate;
        }

        public String getFileNo() {
            return fileNo;
        }

        public Object getFivCls() {
            return fivCls;
        }

        public int getFstPayAmt() {
            return fstPayAmt;
        }

        public int getFstRepayAmt() {
            return fstRepayAmt;
        }

        public String getFstRepayDate() {
            return fstRepayDate;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns a boxed Long built from the primitive field, so it is never null and gives 0
         * when unset; compareTo relies on this Long to call Long.compareTo.
         */
        public Long getInstDate() {
            return instDate;
        }

        public int getInstNum() {
            return instNum;
        }

        public String getInstUserNo() {
            return instUserNo;
        }

        public double getLoanAmt() {
            return loanAmt;
        }

        public String getLoanNo() {
            return loanNo;
        }

        public Object getLoanTyp() {
            return loanTyp;
        }

        public int getMthRepayAmt() {
            return mthRepayAmt;
        }

        public String getMthRepayDate() {
            return mthRepayDate;
        }

        public Object getProprFlag() {
            return proprFlag;
        }

        public Object getRegDate() {
            return regDate;
        }

        public String getSourceType() {
            return sourceType;
        }

        public String getStat() {
            return stat;
        }

        public long getUpdtDate() {
            return updtDate;
        }

        public Object getWorkOrderId() {
            return workOrderId;
        }

        // Sorts by instDate, newest first
        @Override
        public int compareTo(ListEntity another) {
            // Arguments are reversed against natural order. With this.instDate 100 and
            // another.instDate 200, comparing 200 to 100 is positive, so this sorts after another
            // and the larger instDate comes first. Equal instDate gives 0, and a stable sort such
            // as Collections.sort keeps such records in their input order.
            return another.getInstDate().compareTo(getInstDate());
        }
    }
}
