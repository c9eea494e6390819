/*
 * Holds one private int, imgId, which starts at 0 and has no accessors.
 */
package com.priveno.wecash.andriod.bean;

public class BankListModel {

    private int imgId;

}
