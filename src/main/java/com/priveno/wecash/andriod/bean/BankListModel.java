/*
 * Holds one private int, imgId, the bank's picture (a placeholder image).
 */
package com.priveno.wecash.andriod.bean;

import com.priveno.wecash.andriod.R;

public class BankListModel {

    private int imgId = R.mipmap.icon_bank;

    public int getImgId() {
        return imgId;
    }
}
