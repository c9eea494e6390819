/*
 * Holds one lookup table: typeCode tells which table it is, and codes lists its entries, each
 * pairing a value code with the name shown for it.
 */
package com.priveno.wecash.andriod.bean;

import java.util.List;

/**
 * 码表 (民族、开户行、婚姻状况、学历、行业、借款用途等)
 */
public class CodeTable {

    private String typeCode;// 码表类型
    private List<CodesBean> codes;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public List<CodesBean> getCodes() {
        return codes;
    }

    public void setCodes(List<CodesBean> codes) {
        this.codes = codes;
    }

    /**
     * One table entry; valCode and valName are both Strings, and no lookup between them is
     * provided here.
     */
    public static class CodesBean {
        private String valCode;
        private String valName;

        public String getValCode() {
            return valCode;
        }

        public void setValCode(String valCode) {
            this.valCode = valCode;
        }

        public String getValName() {
            return valName;
        }

        public void setValName(String valName) {
            this.valName = valName;
        }
    }
}
