/*
 * Replacement of OkGo 2.x PostRequest (com.lzy.okgo.request, not served by any registry): a POST request.
 */
package com.lzy.okgo.request;

import okhttp3.Request;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest(Request.Builder builder) {
        return builder.post(generateRequestBody()).build();
    }
}
