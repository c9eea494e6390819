package com.priveno.wecash.andriod.okgo;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc: DESC 请求参数集合，作为普通表单字段随请求提交
 */
public class RequestParams<K, V> extends HashMap<K, V> {

    /**
     * 把 map 中的参数放入请求参数
     *
     * @param map 参数
     */
    public void buildJson(Map<K, V> map) {
        if (map != null) {
            putAll(map);
        }
    }
}
