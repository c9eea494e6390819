/*
 * Starts the Moxie SDK carrier-verification flow for the current customer. The customer number and
 * phone come from the "account_table" preferences. The outcome is reported only through a log line
 * and a short toast.
 */
package com.priveno.wecash.andriod.util;

import android.app.Activity;

import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieSDK;

/**
 * 魔蝎运营商认证，结果由服务端记录，页面 onResume 时重新查询认证状态
 */
public class MoxieUtil {

    /**
     * 启动魔蝎运营商认证
     *
     * @param activity 当前页面
     * @param apiKey   魔蝎 apiKey
     */
    public void StartMoxie(Activity activity, String apiKey) {
        String custNo = SPUtils.getInstance("account_table").getString("custNo", "");
        String phoneNo = SPUtils.getInstance("account_table").getString("phoneNo", "");
        // Empty strings are passed when either value has not been stored.
        MoxieSDK.getInstance().start(activity, apiKey, custNo, phoneNo, new MoxieCallBack() {
            @Override
            public void onSuccess(String taskId) {
                // Two arguments select the LogUtils overload that takes a custom tag, so "Moxie"
                // becomes the log tag.
                LogUtils.e("Moxie", "taskId=" + taskId);
                ToastUtils.showShort("运营商认证已提交");
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }
}
