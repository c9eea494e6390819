package com.priveno.wecash.andriod.view.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * 提供一个布局(view)用于一个给定的数据(item).
     * @param index 项目(item)的下标
     * @param cachedView 可复用的布局(view)，若没有则为空
     * @param parent 负责(parent)
     * @return 布局(views), 有索引
     */
    View getItem(int index, View cachedView, ViewGroup parent);
    
    /**
     * 提供一个空的项目(empty item)布局(view).
     * @param cachedView 可复用的布局(view)，若没有则为空
     * @param parent 负责(parent)
     * @return the cached view or creates new view object
     */
    View getEmptyItem(View cachedView, ViewGroup parent);
    
    /**
     * 注册一个数据变化观察者
     * @param observer the observer object
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * 注销一个观察者
     * @param observer the observer object
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
