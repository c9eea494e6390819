/*
 * Replacement of OkGo 2.x AbsCallback (com.lzy.okgo.callback, not served by any registry).
 * Life cycle of one request: onBefore (calling thread, before sending) -> convertSuccess (worker thread)
 * -> onSuccess or onError (main thread) -> onAfter (main thread).
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** 请求发出之前调用，可在此添加请求头 */
    public void onBefore(BaseRequest request) {
    }

    /** 在工作线程中把响应体转换成结果 */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** 网络失败、服务器错误码或转换失败时调用；response 可能为 null */
    public void onError(Call call, Response response, Exception e) {
    }

    /** 成功或失败之后都会调用；t 与 e 只有一个不为 null */
    public void onAfter(T t, Exception e) {
    }
}
