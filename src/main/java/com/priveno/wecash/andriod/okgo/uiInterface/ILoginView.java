/*
 * Lets a presenter hand a result back to its view, using a string flag to name the request.
 */
package com.priveno.wecash.andriod.okgo.uiInterface;

public interface ILoginView {
    //请求成功返回数据
    void onRequestSucess(String flag, Object obj);

    //请求成功,但未返回所需数据
    void onRequestFail(String flag, Object obj);
}
