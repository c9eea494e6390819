/*
 * Replacement of OkGo 2.x StringCallback (com.lzy.okgo.callback, not served by any registry):
 * delivers the response body as a String.
 */
package com.lzy.okgo.callback;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
