/*
 * Text-only adapter contract for a wheel: items are addressed by index from zero up to the item
 * count minus one, and getMaximumLength bounds item width.
 */
package com.priveno.wecash.andriod.view.wheel.widget;

public interface WheelAdapter {
    /**
     * 返回 adapter 中的项目(items)数.
     * 
     * @return 顶目(items)数
     */
    public int getItemsCount();
    
    /**
     * 返回在给定位置(position)的相关文本
     * @param index 项目(items)下标
     * @return 项目(items)中的文本，若下标不合法则返回null
     */
    public String getItem(int index);
    
    /**
     * 获取项目(items)的最大长度.
     * 如果返回-1，布局(view)将使用布局参数中的最大长度
     * @return the maximum length of items
     */
    public int getMaximumLength();
}
