package com.priveno.wecash.andriod.view.wheel.widget;

/**
 * 滚动事件监听者
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始监听
     * 
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动完成监听
     * 
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
