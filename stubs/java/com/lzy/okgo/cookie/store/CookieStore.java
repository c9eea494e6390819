/*
 * Replacement of OkGo 2.x CookieStore (com.lzy.okgo.cookie.store, not served by any registry):
 * where OkGo keeps the cookies okhttp3 receives and sends.
 */
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void saveCookies(HttpUrl url, List<Cookie> cookies);

    /** 返回发往 url 时应带上的未过期 cookie */
    List<Cookie> loadCookies(HttpUrl url);
}
