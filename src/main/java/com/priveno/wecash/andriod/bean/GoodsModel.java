/*
 * Pairs validDay and groupPrice, both Strings, with a selected flag that starts false and changes
 * only through setSelected; nothing else here touches the flag.
 */
package com.priveno.wecash.andriod.bean;

public class GoodsModel {

    private String validDay;
    private String groupPrice;
    private boolean selected;

    public String getValidDay() {
        return validDay;
    }

    public void setValidDay(String validDay) {
        this.validDay = validDay;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
