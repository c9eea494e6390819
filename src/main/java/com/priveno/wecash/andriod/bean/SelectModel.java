/*
 * Mutable holder for one selectable goods entry: its number, price, a front price, a product
 * amount range and two flags. All values, flags and range ends included, are Strings stored as
 * set. Nothing checks that prodAmtStart is below prodAmtEnd or that amounts parse as numbers.
 */
package com.priveno.wecash.andriod.bean;

public class SelectModel {
    private String goodsNo;
    private String goodsPrice;
    private String frontPrice;
    private String prodAmtStart;
    private String prodAmtEnd;
    /**
     * isFront and isChoice are Strings rather than booleans, so their accessors are getIsFront and
     * getIsChoice, and the meaning of each value is left to callers.
     */
    private String isFront;
    private String isChoice;

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getFrontPrice() {
        return frontPrice;
    }

    public void setFrontPrice(String frontPrice) {
        this.frontPrice = frontPrice;
    }

    public String getProdAmtStart() {
        return prodAmtStart;
    }

    public void setProdAmtStart(String prodAmtStart) {
        this.prodAmtStart = prodAmtStart;
    }

    public String getProdAmtEnd() {
        return prodAmtEnd;
    }

    public void setProdAmtEnd(String prodAmtEnd) {
        this.prodAmtEnd = prodAmtEnd;
    }

    public String getIsFront() {
        return isFront;
    }

    public void setIsFront(String isFront) {
        this.isFront = isFront;
    }

    public String getIsChoice() {
        return isChoice;
    }

    public void setIsChoice(String isChoice) {
        this.isChoice = isChoice;
    }
}
