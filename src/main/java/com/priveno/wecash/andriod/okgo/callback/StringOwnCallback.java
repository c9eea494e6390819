/*
 * Callback for this app's own server. Before the request goes out, it adds the stored login token
 * as a header. It then unwraps the code/msg/data envelope into a single requestSucess call. Text
 * that cannot be parsed, or parses to null, goes to onError instead, so callers' error handlers
 * also cover bad responses.
 */
package com.priveno.wecash.andriod.okgo.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.request.BaseRequest;
import com.priveno.wecash.andriod.util.SPUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @desc: DESC 本应用服务器接口回调：请求期间显示进度对话框(见 StringOtherCallback)，请求头带登录 User-Token，
 * 解析返回的 {"code","msg","data"}，code 为 "0000" 时成功
 */
public abstract class StringOwnCallback extends StringOtherCallback {

    private static final String SUCESS_CODE = "0000";

    public StringOwnCallback(Activity activity) {
        super(activity);
    }

    @Override
    public void onBefore(BaseRequest request) {
        // The token is read from the "account_table" preferences. The header is added only when
        // the token is non-empty, so requests made before login go out without it.
        String token = SPUtils.getInstance("account_table").getString("User-Token");
        if (!TextUtils.isEmpty(token)) {
            request.headers("User-Token", token);
        }
        // The header is set before super runs, so it is in place when the spinner appears and the
        // request is sent.
        super.onBefore(request);
    }

    @Override
    public void onSuccess(String s, Call call, Response response) {
        JSONObject json;
        try {
            json = JSON.parseObject(s);
        } catch (Exception e) {
            onError(call, response, e);
            return;
        }
        if (json == null) {
            onError(call, response, new IllegalStateException("服务器返回数据为空"));
            return;
        }
        Object data = json.get("data");
        // If data is a string, it passes through unchanged. Any other value is serialized back to
        // JSON text. For example, {"code":"0000","data":{"a":1},"msg":"ok"} gives backInfo
        // {"a":1}.
        String backInfo = data == null ? null : data instanceof String ? (String) data : JSON.toJSONString(data);
        // Only the exact code "0000" counts as success. A missing code makes getString return
        // null, which is reported as failure.
        requestSucess(SUCESS_CODE.equals(json.getString("code")), backInfo, json.getString("msg"));
    }

    /**
     * @param isSucess 业务是否成功
     * @param data     返回的 data（json 文本，可能为 null）
     * @param msg      服务器提示信息
     */
    public abstract void requestSucess(boolean isSucess, String data, String msg);
}
