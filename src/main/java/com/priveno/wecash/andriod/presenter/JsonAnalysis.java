/*
 * Looks up the code list for one type in the code table cached in SPUtils under "code_table". That
 * table's "types" array holds entries, each with a type code and its codes.
 */
package com.priveno.wecash.andriod.presenter;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.bean.CodeTable;
import com.priveno.wecash.andriod.util.LogUtils;
import com.priveno.wecash.andriod.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * json解析的工具类
 */

public class JsonAnalysis {

    public static List<CodeTable.CodesBean> getType(String type) {
        try {
            String codeTable = SPUtils.getInstance().getString("code_table", "");
            String types = new JSONObject(codeTable).optString("types");
            List<CodeTable> mList = JSON.parseArray(types,CodeTable.class);
            List<CodeTable.CodesBean> list = new ArrayList<>();
            for (int i =0 ;i < mList.size(); i++){
                // Every matching entry is appended, so duplicate type codes give their codes
                // concatenated. No match gives an empty list, while any exception, such as an
                // absent or unparsable table, gives null.
                if (mList.get(i).getTypeCode().equals(type)){
                    list.addAll(mList.get(i).getCodes());
                }
            }
            return list;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return null;
    }
}
