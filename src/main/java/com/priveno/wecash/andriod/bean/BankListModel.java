/*
 * Holds one private int, imgId, which starts at 0.
 */
package com.priveno.wecash.andriod.bean;

public class BankListModel {

    private int imgId;

    public int getImgId() {
        return imgId;
    }
}
