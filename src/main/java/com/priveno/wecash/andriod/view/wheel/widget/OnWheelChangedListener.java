/*
 * Declares the single callback through which a WheelView reports that its current item moved,
 * passing both the previous and the new item values.
 */
package com.priveno.wecash.andriod.view.wheel.widget;

public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * 
     * @param wheel
     *            the wheel view whose state has changed
     * @param oldValue
     *            the old value of current item
     * @param newValue
     *            the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
