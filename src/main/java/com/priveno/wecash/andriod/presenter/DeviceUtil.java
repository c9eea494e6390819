/*
 * Sends a tracking event (name and detail) to the anonymous buried-point endpoint, along with the
 * stored customer number. It passes no activity and has no error override, so it shows no dialog
 * and no toast. Business failures are only logged.
 */
package com.priveno.wecash.andriod.presenter;

import com.lzy.okgo.OkGo;
import com.priveno.wecash.andriod.constant.BaseApiService;
import com.priveno.wecash.andriod.okgo.callback.StringOwnCallback;
import com.priveno.wecash.andriod.util.LogUtils;
import com.priveno.wecash.andriod.util.SPUtils;

/**
 * @desc: DESC     :埋点上传
 */
public class DeviceUtil {

    /**
     * @param event  埋点事件
     * @param detail 事件详情
     */
    public void buriedPointUpload(String event, String detail) {
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.BURIED_POINT_API)
                .tag(this)
                .params("event", event)
                .params("detail", detail == null ? "" : detail)
                .params("custNo", SPUtils.getInstance("account_table").getString("custNo", ""))
                .execute(new StringOwnCallback(null) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (!isSucess) {
                            LogUtils.e("buriedPoint", msg);
                        }
                    }
                });
    }
}
